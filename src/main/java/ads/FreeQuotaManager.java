/*
 * Lazily created singleton that enforces daily free quotas for comments and messages, under
 * preference keys built from a caller-supplied prefix. Each check reads a stored day/month/year
 * string and a remaining count from the "HIHI" preferences. On a new calendar day it writes
 * today's date through PrefsHelper, resets the count to the full allowance (larger when index is
 * 2) and allows. On the same day it spends one unit until the count runs out. Message checks also
 * keep the count in memory, start a rewarded-ad load when fewer than 10 remain, and let
 * rewardMessages add 50.
 */
package ads;

import util.StringUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import vn.norneto.binh.foreveralone.R;

import java.util.Calendar;

public class FreeQuotaManager {
    private static FreeQuotaManager instance;
    /**
     * The message count from the latest checkMessageQuota. rewardMessages adds to this value, so
     * it assumes a check with the same prefix ran first; otherwise it adds to 0 or to another
     * prefix's count.
     */
    int remainingMessages = 0;

    private FreeQuotaManager() {}

    public static FreeQuotaManager getInstance() {
        if (instance == null) {
            instance = new FreeQuotaManager();
        }
        return instance;
    }

    /**
     * The stored month is 1-based, so Calendar's 0-based month is shifted by one before comparing.
     * Any differing field counts as a new day. A non-numeric part makes parseInt throw
     * NumberFormatException.
     */
    private boolean isDifferentDay(String[] dateParts, Calendar calendar) {
        int storedDay = Integer.parseInt(dateParts[0]);
        int storedMonth = Integer.parseInt(dateParts[1]);
        int storedYear = Integer.parseInt(dateParts[2]);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentYear = calendar.get(Calendar.YEAR);
        return (storedDay != currentDay
                || storedMonth != currentMonth
                || storedYear != currentYear);
    }

    public boolean checkCommentQuota(Context context, String prefPrefix, Calendar calendar, int index) {
        // The comment quota keeps its own date key; the message quota resets on "_time".
        String timeKey = StringUtil.concat(prefPrefix, "_comment_time");
        String storedDate = context.getSharedPreferences("HIHI", 0).getString(timeKey, "1/1/2000");
        String[] dateParts = storedDate.split("/");
        int quota;
        // Index 2 gets an allowance of 5000 comments per day; any other index gets 1000.
        if (index == 2) {
            String quotaKey = StringUtil.concat(prefPrefix, "_comment_free");
            quota = context.getSharedPreferences("HIHI", 0).getInt(quotaKey, 5000);
        } else {
            String quotaKey = StringUtil.concat(prefPrefix, "_comment_free");
            quota = context.getSharedPreferences("HIHI", 0).getInt(quotaKey, 1000);
        }
        // A stored date with fewer than three parts, or a null calendar, allows the comment
        // without spending any quota.
        if (dateParts.length >= 3 && calendar != null) {
            // A new day resets the count to the full allowance and allows this call without
            // counting it. The default stored date is a past day, so the first check on a device
            // takes this path.
            if (isDifferentDay(dateParts, calendar)) {
                String dateKey = StringUtil.concat(prefPrefix, "_comment_time");
                String dateValue =
                        calendar.get(Calendar.DATE) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/"
                                + calendar.get(Calendar.YEAR);
                PrefsHelper.putStringPref(dateKey, dateValue, context);
                if (index == 2) {
                    PrefsHelper.putIntPref(prefPrefix + "_comment_free", 5000, context);
                } else {
                    PrefsHelper.putIntPref(prefPrefix + "_comment_free", 1000, context);
                }
                return true;
            }
            if (quota <= 0) {
                return false;
            }
            // Example: a stored 1 is written as 0 and the call is allowed; the next same-day call
            // sees 0 and is refused.
            int newQuota = quota - 1;
            PrefsHelper.putIntPref(prefPrefix + "_comment_free", newQuota, context);
        }
        return true;
    }

    public boolean checkMessageQuota(Activity activity, String prefPrefix, Calendar calendar, int index) {
        String timeKey = StringUtil.concat(prefPrefix, "_time");
        String storedDate = activity.getSharedPreferences("HIHI", 0).getString(timeKey, "1/1/2000");
        String[] dateParts = storedDate.split("/");
        int quota;
        // Index 2 gets 15000 messages per day; any other index gets 150.
        if (index == 2) {
            String quotaKey = StringUtil.concat(prefPrefix, "_messages_free");
            quota = activity.getSharedPreferences("HIHI", 0).getInt(quotaKey, 15000);
            remainingMessages = quota;
        } else {
            String quotaKey = StringUtil.concat(prefPrefix, "_messages_free");
            quota = activity.getSharedPreferences("HIHI", 0).getInt(quotaKey, 150);
            remainingMessages = quota;
        }
        if (dateParts.length >= 3 && calendar != null) {
            if (isDifferentDay(dateParts, calendar)) {
                String dateKey = StringUtil.concat(prefPrefix, "_time");
                String dateValue =
                        calendar.get(Calendar.DATE) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/"
                                + calendar.get(Calendar.YEAR);
                PrefsHelper.putStringPref(dateKey, dateValue, activity);
                if (index == 2) {
                    PrefsHelper.putIntPref(prefPrefix + "_messages_free", 15000, activity);
                } else {
                    PrefsHelper.putIntPref(prefPrefix + "_messages_free", 150, activity);
                }
                return true;
            }
            // The count is decremented before the zero test. Stored 2 writes 1 and allows. Stored
            // 1 drops to 0 in memory, nothing is written and the call is refused.
            int newQuota = remainingMessages - 1;
            remainingMessages = newQuota;
            // Example: a stored 10 drops to 9, so a MAX rewarded load starts, even if this call is
            // then refused. Its reward callback runs rewardMessages with the same prefix.
            if (newQuota < 10) {
                AdManager
                        .getInstance()
                        .loadRewarded(activity, () -> rewardMessages(activity, prefPrefix));
            }
            if (remainingMessages <= 0) {
                return false;
            }
            String quotaKey = StringUtil.concat(prefPrefix, "_messages_free");
            PrefsHelper.putIntPref(quotaKey, remainingMessages, activity);
        }
        return true;
    }

    /**
     * Adds 50 to the in-memory count and saves it, so 5 remaining becomes 55. It then shows the
     * guide dialog as confirmation.
     */
    public void rewardMessages(Activity activity, String prefPrefix) {
        remainingMessages += 50;
        String quotaKey = StringUtil.concat(prefPrefix, "_messages_free");
        PrefsHelper.putIntPref(quotaKey, remainingMessages, activity);
        Dialog dialog = new Dialog(activity);
        // Feature 1 is Window.FEATURE_NO_TITLE. The transparent background set below leaves only
        // the inflated layout visible.
        dialog.requestWindowFeature(1);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_guide, null);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Outside taps do not close the dialog; a tap on container_guide does, through
        // DismissClickListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        LinearLayout container = dialog.findViewById(R.id.container_guide);
        container.setOnClickListener(new DismissClickListener(this, dialog));
    }
}
