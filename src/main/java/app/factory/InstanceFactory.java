package app.factory;

public interface InstanceFactory<T> {
    /**
     * Takes no arguments, so implementations must build the T from their own state.
     */
    T newInstance();
}
