package events;

import android.os.Bundle;

// Logs one analytics event (name and params); app.ui.callbacks.CallbackAdapter is one.
public interface EventLogger {
    /**
     * Called once per event with its name and parameter bundle.
     */
    void onEvent(String name, Bundle params);
}
