/*
 * Routes view clicks with the same pattern: the kind given at construction picks a case, and
 * target is cast to that case's screen type, so a mismatched pair throws ClassCastException. Cases
 * launch screens, forward to static handlers or close the profile screen, and the default opens an
 * external web page. Two loggedStartActivity overloads log a debug line and start an intent from
 * an Activity or a Fragment, skipping a null intent.
 */
package app.ui;

import vn.norneto.binh.foreveralone.R;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.safedk.android.utils.Logger;

import vn.norneto.binh.foreveralone.ui.AdminActivity;
import vn.norneto.binh.foreveralone.ui.ChatRoomActivity;
import vn.norneto.binh.foreveralone.ui.CheckReportActivity;
import vn.norneto.binh.foreveralone.ui.CreateActivity;
import vn.norneto.binh.foreveralone.ui.CreateConfessionActivity;
import vn.norneto.binh.foreveralone.ui.FilterDiscoverActivity;
import vn.norneto.binh.foreveralone.ui.MemberPlusActivity;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;
import vn.norneto.binh.foreveralone.ui.SettingChatRoomActivity;
import vn.norneto.binh.foreveralone.ui.WallpaperActivity;

public final class ClickRouter implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                RandomUserFragment fragment = (RandomUserFragment) target;
                // Goes through the fragment's filterLauncher rather than startActivity, so the
                // filter screen's result returns to that launcher's callback.
                fragment.filterLauncher.launch(new Intent(fragment.requireActivity(), FilterDiscoverActivity.class));
                break;
            case 1:
                Fragment profileFragment = (ProfileFragment) target;
                loggedStartActivity(profileFragment, new Intent(profileFragment.getContext(), WallpaperActivity.class));
                // Called straight after starting the activity, so the open animations replace the
                // default transition for that launch.
                profileFragment.requireActivity().overridePendingTransition(R.anim.anim_open_enter, R.anim.anim_open_exit);
                break;
            case 2:
                AdminActivity activity = (AdminActivity) target;
                Intent intent = new Intent(activity, CheckReportActivity.class);
                // Any type but 0 lists the unseen user reports in "reports_v2", where ReportActivity
                // files them (type 0 reads the older "report" collection).
                intent.putExtra("type", 1);
                loggedStartActivity(activity, intent);
                break;
            case 3:
                ChatRoomActivity.onSendClick((ChatRoomActivity) target, view);
                break;
            case 4:
                CreateActivity.onBackClick((CreateActivity) target, view);
                break;
            case 5:
                CreateConfessionActivity.onSelectPhotoClick((CreateConfessionActivity) target, view);
                break;
            case 6:
                MemberPlusActivity.onPolicyClicked((MemberPlusActivity) target, view);
                break;
            case 7:
                ProfileActivity activity2 = (ProfileActivity) target;
                // Closes the profile screen, returning to whatever lies beneath it on the back
                // stack.
                activity2.finish();
                break;
            default:
                SettingChatRoomActivity settingActivity = (SettingChatRoomActivity) target;
                // ACTION_VIEW on a web URI needs an installed app that handles it. Without one,
                // startActivity throws ActivityNotFoundException, which is caught and printed so
                // the click does not crash the app.
                try {
                    loggedStartActivity(settingActivity, new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/example.page/")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public static void loggedStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Fragment counterpart of the Activity overload: it logs, then lets the fragment start the
     * intent, skipping a null intent.
     */
    public static void loggedStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
