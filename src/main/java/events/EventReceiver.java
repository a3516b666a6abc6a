package events;

import android.os.Bundle;

// Takes one analytics event (name and params), as app.ui.callbacks.AnalyticsListener hands them on.
public interface EventReceiver {
    /**
     * Same shape as EventLogger.onEvent, under another name.
     */
    void handleEvent(String name, Bundle params);
}
