/*
 * Lazily created singleton with two spam checks. checkSpamStart blocks once more than 30 calls
 * arrive in a three-minute window and keeps the block for 30 minutes, using a start time stored in
 * the "spam_start_count" preference. isRepeatedMessage refuses exact repeats of earlier messages
 * and, after 21 distinct messages, refuses everything.
 */
package ads;

import android.content.Context;

import java.util.ArrayList;

public class SpamGuard {
    private static SpamGuard instance;
    /**
     * blocked and the call counter live only in memory. After a restart they start fresh, while
     * the stored start time remains.
     */
    private boolean blocked = false;
    private ArrayList<String> recentMessages;
    private long windowStart = 0L;

    private SpamGuard() {}

    public static SpamGuard getInstance() {
        if (instance == null) {
            instance = new SpamGuard();
        }
        return instance;
    }

    public boolean checkSpamStart(Context context) {
        // Any time more than 180000 ms (3 minutes) past the stored time opens a new window. This
        // clears the block and the counter, and stores the current time as the new start.
        long spamStartTime = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE).getLong("spam_start_count", 0L);
        if (System.currentTimeMillis() - spamStartTime > 180000L) {
            blocked = false;
            windowStart = 0L;
            PrefsHelper.putLongPref("spam_start_count", System.currentTimeMillis(), context);
        }
        // Example: the 31st call in one window blocks. Storing now + 1800000 ms puts the start 30
        // minutes ahead, so the window check passes again only 33 minutes later.
        if (!blocked && ++windowStart > 30L) {
            blocked = true;
            PrefsHelper.putLongPref(
                    "spam_start_count", System.currentTimeMillis() + 1800000L, context);
        }
        return blocked;
    }

    /**
     * The list is never cleared. At sizes 0 to 20 a new message is added and allowed, so 21
     * distinct messages pass and every later call returns true. Comparison uses equals, so an
     * exact repeat is refused.
     */
    public boolean isRepeatedMessage(String message) {
        if (recentMessages == null) {
            recentMessages = new ArrayList<>();
        }
        if (recentMessages.size() > 20) {
            return true;
        }
        for (String existing : recentMessages) {
            if (existing.equals(message)) {
                return true;
            }
        }
        recentMessages.add(message);
        return false;
    }
}
