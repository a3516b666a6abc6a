package ads;

/**
 * Eagerly created singleton with no state.
 */
public final class SharedSingleton {
    public static final SharedSingleton INSTANCE = new SharedSingleton();

    private SharedSingleton() {}
}
