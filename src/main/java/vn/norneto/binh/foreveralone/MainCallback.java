package vn.norneto.binh.foreveralone;

import android.content.Intent;

import ads.PrefsHelper;
import vn.norneto.binh.foreveralone.login.LoginActivity;

/**
 * MainActivity's side of UserManager.checkLoginStatus: the activity it loads for, and what happens
 * when there is no signed-in user or no profile for them.
 */
public class MainCallback implements UserManager.LoadCallback {
    final MainActivity activity;

    public MainCallback(MainActivity activity) {
        this.activity = activity;
    }

    /** No user (or no profile document): back to the sign-in screen, which routes on from there. */
    void onNoUser() {
        // The load can finish after the activity has closed; no screen is started then.
        if (activity.isFinishingOrDestroyed()) {
            return;
        }
        // Cleared first, so the stored state no longer says signed in once the login screen opens.
        PrefsHelper.putBooleanPref("login", false, activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so back from the login screen cannot return
        // here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MainActivity.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
        activity.finish();
    }
}
