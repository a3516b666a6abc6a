/*
 * Enforces per-user daily quotas kept in SharedPreferences: diary entries, likes, photo uploads
 * and a minimum gap between posts. The singleton's count field carries the diary allowance from
 * checkDiaryLimit to showRewardDialog, so the dialog must follow a diary check for the same user.
 * A day change is found by comparing a stored day/month/year stamp with the supplied Calendar.
 */
package ads;

import utils.KeyHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import vn.norneto.binh.foreveralone.R;

public class UsageLimiter {
    private int count;

    private UsageLimiter() {
    }

    private static UsageLimiter instance;

    public static UsageLimiter getInstance() {
        if (instance == null) {
            instance = new UsageLimiter();
        }
        return instance;
    }

    /**
     * True when the day, month or year differs. Calendar's month is 0-based, so one is added
     * before it is compared with the stored 1-based month.
     */
    private boolean isDifferentDay(String[] timeArray, Calendar calendar) {
        boolean isDifferentDay = false;
        int day = Integer.parseInt(timeArray[0]);
        int month = Integer.parseInt(timeArray[1]);
        int year = Integer.parseInt(timeArray[2]);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        int month1 = calendar.get(Calendar.MONTH) + 1;
        int year1 = calendar.get(Calendar.YEAR);
        if (day != day1 || month != month1 || year != year1) {
            isDifferentDay = true;
        }
        return isDifferentDay;
    }

    /**
     * Returns false only when the remaining count is zero or below. A null calendar or a malformed
     * stamp skips every check and returns true.
     */
    public boolean checkDiaryLimit(Activity activity, String userId, Calendar calendar, boolean isMember) {
        boolean isUsageAcceptable = true;
        String lastResetCountTime = KeyHelper.buildKey(userId, "_time_diary_count");
        String lastResetCountTimeValue = activity.getSharedPreferences("HIHI", Context.MODE_PRIVATE).getString(lastResetCountTime, "1/1/2000");
        String[] lastResetCountTimeArray = lastResetCountTimeValue.split("/");
        if (lastResetCountTimeArray.length == 3 && calendar != null) {
            // On a new day the allowance is reset to 100 for members or 5 otherwise, and today's
            // stamp is saved, so the first check of a day starts full.
            if (isDifferentDay(lastResetCountTimeArray, calendar)) {
                // update new count for new day
                if (isMember) {
                    count = 100;
                } else {
                    count = 5;
                }
                PrefsHelper.putIntPref(KeyHelper.buildKey(userId, "_diary_count"), count, activity);


                PrefsHelper.putStringPref(userId + "_time_diary_count", calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR), activity);
            }

            if (isMember) {
                String countKey= KeyHelper.buildKey(userId, "_diary_count");
                count = activity.getSharedPreferences("HIHI", Context.MODE_PRIVATE).getInt(countKey, 100);
            } else {
                String countKey= KeyHelper.buildKey(userId, "_diary_count");
                count = activity.getSharedPreferences("HIHI", Context.MODE_PRIVATE).getInt(countKey, 5);
            }

            // With one or none left, an interstitial is shown and its completion opens the reward
            // dialog, which adds one. Example: a count of 1 returns true, and 2 is stored once the
            // dialog opens.
            if (count < 2) {
                AdManager.getInstance().showInterstitial(activity, () -> showRewardDialog(activity, userId));

            }
            if (count <= 0) {
                isUsageAcceptable = false;
            }
        }
        return isUsageAcceptable;
    }

    /**
     * Counts one like per call and returns true once today's total exceeds 100. Example: a stored
     * 100 becomes 101 and returns true, while the first like of a new day stores 1 and returns
     * false. A null calendar returns false without counting.
     */
    public boolean checkLikeLimit(Context context, String userId, Calendar calendar) {
        boolean noNeedRewardAd = false;
        String lastResetCountTimeValue = PrefsHelper.getStringPref(userId + "_time_like_count", "1/1/2000", context);
        String[] lastResetCountTimeArray = lastResetCountTimeValue.split("/");
        String likeKey = KeyHelper.buildKey(userId, "_like_count");
        int likeCount = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE).getInt(likeKey, 0);
        if (lastResetCountTimeArray.length == 3 && calendar != null) {
            if (isDifferentDay(lastResetCountTimeArray, calendar)) {
                if (likeCount > 0) {
                    PrefsHelper.putIntPref(userId + "_like_count", 0, context);
                    likeCount = 0;

                }
                PrefsHelper.putStringPref(KeyHelper.buildKey(userId, "_time_like_count"), calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR), context);

            }
            PrefsHelper.putIntPref(userId + "_like_count", likeCount + 1, context);
            Log.d("__count", "checkLikes: " + (likeCount + 1));
            if (likeCount + 1 > 100) {
                // over the daily quota
                noNeedRewardAd = true;
            }
        }
        return noNeedRewardAd;
    }

    /**
     * Allows uploads while the stored count is at most 30. It resets the window once more than 24
     * whole hours have passed; the integer division makes 24 hours 59 minutes count as 24. With no
     * saved time the difference is near zero, so no reset happens. The count is never incremented
     * here.
     */
    public boolean checkPhotoUploadLimit(Context context, String userId, long nowTime) {
        String lastUploadKey = KeyHelper.buildKey(userId, "_last_photo_upload_time");
        long lastTimeUploaded = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE).getLong(lastUploadKey, System.currentTimeMillis());
        long timeDifference = nowTime - lastTimeUploaded;
        String countKey = KeyHelper.buildKey(userId, "_upload_photo_count");
        Log.d("__photo_upload", "checkPhotoUpload: " + timeDifference + " " + context.getSharedPreferences("HIHI", Context.MODE_PRIVATE).getInt(countKey, 0));
        boolean isUsageAcceptable = false;
        if (timeDifference / 1000 / 60 / 60 > 24) {
            PrefsHelper.putLongPref(KeyHelper.buildKey(userId, "_last_photo_upload_time"), System.currentTimeMillis(), context);
            PrefsHelper.putIntPref(userId + "_upload_photo_count", 0, context);
            isUsageAcceptable = true;
        } else {
            isUsageAcceptable = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE).getInt(KeyHelper.buildKey(userId, "_upload_photo_count"), 0) <= 30;
        }
        return isUsageAcceptable;
    }

    /**
     * A new confession is allowed once enough time has passed since the user's last successful
     * post (pref userId + "late_time_post_count", written by CreateConfessionActivity): 5 minutes
     * for members, 30 minutes for others. These gaps are an assumption; no value for them is
     * known from the app.
     */
    public boolean canPost(Activity activity, String userId, boolean isMember) {
        long lastPostTime = PrefsHelper.getLongPref(userId + "late_time_post_count", activity, 0L);
        // Example: a non-member who posted 20 minutes ago is refused, since 20 is under 30. A
        // stored 0 means no post yet, so posting is allowed.
        long minGap = (isMember ? 5L : 30L) * 60L * 1000L;
        return System.currentTimeMillis() - lastPostTime >= minGap;
    }

    /**
     * Adds one to the count from the latest diary check and saves it before the dialog shows, so
     * the extra entry counts even if OK is never pressed; OK only dismisses.
     */
    public void showRewardDialog(Activity activity, String userId) {
        count++;
        PrefsHelper.putIntPref(KeyHelper.buildKey(userId, "_diary_count"), count, activity);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = LayoutInflater.from(activity).inflate(R.layout.dialog_reward, null);
        dialog.setContentView(decorView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        TextView tv = dialog.findViewById(R.id.textView33);
        tv.setText("+1");
        dialog.show();
        LinearLayout tvMeToo = dialog.findViewById(R.id.ll_ok);
        tvMeToo.setOnClickListener(v -> dialog.dismiss());

    }

}
