package providers;

import provider.ValueProvider;

// Keeps the value of the provider it was last handed.
public class ProviderConsumer {
    /**
     * Volatile, so a value stored on one thread is seen by readers on other threads.
     */
    private volatile Object value;

    public static void onProviderAvailable(ProviderConsumer consumer, ValueProvider provider) {
        // The provider is read once, here; later changes are not followed.
        consumer.value = provider.get();
    }
}
