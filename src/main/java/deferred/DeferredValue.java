package deferred;

import provider.ValueProvider;

// A value that becomes available later; its Handler is told with a provider of it.
public interface DeferredValue {
    interface Handler {
        /**
         * Receives a provider of the value rather than the value itself.
         */
        void onItemSelected(ValueProvider destination);
    }
}
