/*
 * Holds the signed-in user's profile in a lazily created singleton and runs the startup sequence
 * after login. checkLoginStatus reads the current Firebase Auth uid and fetches that user's
 * document from the Firestore "user" collection. onUserInfoLoaded stores the result in the shared
 * userInfo field and caches it to shared preferences. While the MainActivity is still alive, it
 * then sets up billing, tabs, a daily reminder alarm, the messaging token and an update check.
 * getAge and getUserInfo fall back to the cached preferences copy while the field is still null,
 * and setMembership expects the field to be filled already.
 */
package vn.norneto.binh.foreveralone;

import ads.BillingHelper;
import ads.PrefsHelper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.receiver.ReminderReceiver;

public class UserManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static UserManager instance;

    /**
     * Profile shared by all callers. Whichever runs first fills it: getAge and getUserInfo read it
     * from preferences, and onUserInfoLoaded overwrites it with the Firestore document.
     */
    private UserInfo userInfo;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null)
            instance = new UserManager();
        return instance;
    }

    /**
     * Parses the stored birth date as day/month/year and subtracts the birth year from the current
     * year, taking one off while today's day of year is still before the birthday's. Example: born
     * 20/08/2000 and checked on 10 March 2024 gives 2024-2000=24, then day 70 < day 233 so the
     * result is 23.
     */
    public int getAge(Context context) {
        if (userInfo == null)
            userInfo = UserInfo.getFromShared(context);
        String birthDateStr = userInfo.getDateOfBirth();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date birthDate = sdf.parse(birthDateStr);

            Calendar curDateCal = Calendar.getInstance();

            if (birthDate != null) {
                curDateCal.setTimeInMillis(birthDate.getTime());

                Calendar birthDateCal = Calendar.getInstance();
                birthDateCal.setTime(birthDate);

                Calendar now = Calendar.getInstance();
                int diff = now.get(Calendar.YEAR) - birthDateCal.get(Calendar.YEAR);
                if (now.get(Calendar.DAY_OF_YEAR) < birthDateCal.get(Calendar.DAY_OF_YEAR)) {
                    diff--;
                }
                return diff;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public UserInfo getUserInfo(Context context) {
        if (userInfo == null)
            userInfo = UserInfo.getFromShared(context);
        return userInfo;
    }

    /**
     * With a signed-in uid, loads the user document asynchronously and hands it to
     * onUserInfoLoaded, while failures go to FailureHandler with mode 0. Without a uid it reports
     * onNoUser at once. On that path the callback must be a MainCallback because of the cast.
     */
    public void checkLoginStatus(Context context, LoadCallback loadCallback) {
        String userUid = FirebaseAuth.getInstance().getUid();

        if (userUid != null) {
            FirebaseFirestore.getInstance().collection("user").document(userUid).get().addOnSuccessListener(documentSnapshot -> onUserInfoLoaded(this, context, loadCallback, documentSnapshot)).addOnFailureListener(new FailureHandler(loadCallback, 0));
        } else if (loadCallback != null)
            ((MainCallback) loadCallback).onNoUser();
    }

    /**
     * Sets the in-memory flag and writes only the membership field to the user's document.
     * userInfo must already be loaded. Firestore update fails on the server when the document does
     * not exist.
     */
    public void setMembership(boolean membership) {
        userInfo.setNumberShip(membership);

        final String uid = userInfo.getUid();
        Map<String, Object> params = new HashMap<>();

        params.put("membership", membership);

        FirebaseFirestore.getInstance().collection("user").document(uid).update(params);
    }

    /**
     * Success handler for the user document. A document that maps to null reports onNoUser.
     * Otherwise the membership flag is taken from local preferences rather than the document, and
     * the profile is cached. The remaining setup runs only while the callback's activity is
     * neither finishing nor destroyed.
     */
    public static void onUserInfoLoaded(UserManager userManager, Context context, LoadCallback loadCallback, DocumentSnapshot documentSnapshot) {
        Objects.requireNonNull(userManager);
        // A null context stops everything, including the no-user callback.
        if (context == null)
            return;
        userManager.userInfo = documentSnapshot.toObject(UserInfo.class);
        if (userManager.userInfo == null)
            ((MainCallback) loadCallback).onNoUser();
        else {
            userManager.userInfo.setNumberShip(PrefsHelper.getBooleanPref("isMemberShip", context, false));
            userManager.userInfo.saveSharedUserInfo(context);

            MainCallback callback = (MainCallback) loadCallback;
            if (callback.activity.isFinishingOrDestroyed())
                return;
            final MainActivity mainActivity = callback.activity;

            //set uid
            if (getInstance().getUserInfo(mainActivity).getUid() == null) {
                // When the document has no uid field, the uid from the activity's user is set in
                // memory and merged into the document, so its other fields stay untouched.
                Map<String, Object> data = new HashMap<>();
                data.put("uid", mainActivity.user.getUid());
                getInstance().getUserInfo(mainActivity).setUid(mainActivity.user.getUid());
                FirebaseFirestore.getInstance().collection("user").document(mainActivity.user.getUid()).set(data, SetOptions.merge());
            }

            //check consent here
            if (!getInstance().getUserInfo(mainActivity).isMembership()) {
                // Consent is requested only for non-members.
                MainActivity.requestConsent(mainActivity);
            }

            new BillingHelper(mainActivity, new BillingListener(mainActivity)).startConnection();

            //disable swipe to change tab
            mainActivity.viewPager.setUserInputEnabled(false);

            //create and set tab adapter
            mainActivity.tabAdapter = new MainActivity.TabPagerAdapter(mainActivity);
            mainActivity.viewPager.setAdapter(mainActivity.tabAdapter);

            //setup tab
            MainActivity.setupTabs(mainActivity);

            //reset alarm
            final Activity activity = mainActivity;
            // Cancels the reminder, then registers it again. Both PendingIntents use request code
            // 111 and the same receiver, so they match and the cancel clears any alarm left from
            // an earlier launch.
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            Intent intentCancel = new Intent(activity, ReminderReceiver.class);
            int pending;
            // FLAG_IMMUTABLE exists from API 23, and older versions pass no flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pending = PendingIntent.FLAG_IMMUTABLE;
            } else {
                pending = 0;
            }
            PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(activity, 111, intentCancel, pending);
            alarmManager.cancel(pendingIntentCancel);

            AlarmManager alarmManager1 = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(activity, ReminderReceiver.class);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                pending = 0;
            } else {
                pending = PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 111, alarmIntent, pending);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 19);  // 19:30 every day
            calendar.set(Calendar.MINUTE, 30);
            // If 19:30 today has already passed, the first trigger moves to tomorrow. At 20:00 it
            // first fires around 19:30 the next day, then roughly daily, since the repeating alarm
            // is inexact.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_YEAR, 1);
            alarmManager1.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

            // Last saved token. A fetched token is stored only when it differs case-insensitively
            // from this one and is not the text "null".
            final String token = PrefsHelper.getStringPref("TOKEN_FIREBASE", "TOKEN", mainActivity);

            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(token_ -> {
                        if (!token_.equalsIgnoreCase("null") && !token.equalsIgnoreCase(token_)) {
                            //save token (tokens_v2, then the pref)
                            MainActivity.updateToken(mainActivity, token, token_);
                        }
                    });
            final MainActivity activity1 = mainActivity;

            PackageInfo packageInfo = null;
            try {
                // The installed version code is passed to checkForUpdate with the
                // app_settings/upgrade document. If the package lookup fails, no update check
                // runs.
                packageInfo = activity1.getPackageManager().getPackageInfo(activity1.getPackageName(), 0);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                final int versionCode = packageInfo.versionCode;
                FirebaseFirestore.getInstance().collection("app_settings").document("upgrade")
                        .get().addOnCompleteListener(task -> MainActivity.checkForUpdate(activity1, versionCode, task));
            }
        }
    }

    /**
     * Marker type with no methods. The code above casts it to MainCallback, so any other
     * implementation would fail those casts.
     */
    public interface LoadCallback {
    }

}
