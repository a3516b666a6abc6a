package support;

// Supplies a value on each get(), as splitinstall.SplitInstallInfoFactory wraps one.
public interface Provider<T> {
    /**
     * Each call supplies the value; nothing here caches it.
     */
    T get();
}
