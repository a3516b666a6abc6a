package provider;

// Supplies a value on each get(); app.ui.ForwardingCallback is one, and DeferredValue.Handler receives one.
public interface ValueProvider {
    /**
     * May be called more than once; each call supplies the current value.
     */
    Object get();
}
