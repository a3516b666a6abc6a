/*
 * Implements three list callbacks over one stored activity, and each casts it to the screen it
 * serves. Report actions open a profile from CheckReportActivity. User clicks on ReviewActivity
 * ask for confirmation before a ban. Confession clicks reach CommentActivity.onLikeClick. Calling
 * a method whose screen differs from the stored activity throws ClassCastException.
 */
package app.listeners;

import adapters.UserInfoAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.safedk.android.utils.Logger;

import ads.ConfessionClickListener;
import ads.ReportActionListener;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.Report;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.ui.CheckReportActivity;
import vn.norneto.binh.foreveralone.ui.CommentActivity;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;
import vn.norneto.binh.foreveralone.ui.ReviewActivity;

public final class ReportReviewCallbacks implements ReportActionListener, ConfessionClickListener, UserInfoAdapter.OnUserInfoClickListener {
    public final Object activity;

    public ReportReviewCallbacks(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
    }

    @Override
    public void onAction(int i, Report report) {
        // Open the accuser's profile
        CheckReportActivity checkReportActivity = (CheckReportActivity) this.activity;
        Intent intent = new Intent(checkReportActivity, ProfileActivity.class);
        // The profile to open is passed as the uid extra, here the accuser's uid taken from the
        // report.
        intent.putExtra("uid", report.getAccuserUid());
        safeStartActivity(checkReportActivity, intent);
    }

    @Override
    public void onItemClick(UserInfo userInfo, int i) {
        ReviewActivity reviewActivity = (ReviewActivity) this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(reviewActivity);
        builder.setMessage("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn kh\u00f3a t\u00e0i kho\u1ea3n n\u00e0y");
        // The negative button runs banUser with the captured user and list position; the positive
        // button only dismisses, through the shared ReviewDismissListener.
        builder.setNegativeButton("C\u00f3", (dialog, which) -> ReviewActivity.banUser(reviewActivity, userInfo, i, dialog, which));
        builder.setPositiveButton("Kh\u00f4ng", ReviewDismissListener.INSTANCE);
        builder.create().show();
    }

    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // The debug log line is written first; a null intent then returns without starting
        // anything or throwing.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void onConfessionClick(int i, Confession confession) {
        CommentActivity.onLikeClick((CommentActivity) this.activity, i, confession);
    }
}
