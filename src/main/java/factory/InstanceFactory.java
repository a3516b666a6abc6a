package factory;

// Builds an instance on demand; kind picks what to build.
public interface InstanceFactory {
    Object newInstance(int kind);

    /**
     * Static form of newInstance; kind passes through unchanged.
     */
    static Object create(InstanceFactory factory, int kind) {
        return factory.newInstance(kind);
    }
}
