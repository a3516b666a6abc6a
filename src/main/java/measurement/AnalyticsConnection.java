package measurement;

import android.os.Bundle;

// A connection to the analytics service; MessageListener gets the messages it sends (id and extras).
public interface AnalyticsConnection {
    interface MessageListener {
        /**
         * Called for each message, with its numeric id and its extras.
         */
        void onMessageReceived(int messageId, Bundle extras);
    }
}
