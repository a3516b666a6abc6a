/*
 * Routes view clicks to per-screen actions, so one listener class serves many screens. The int
 * kind chosen at construction decides both the type the stored target is cast to and what runs on
 * click. Most kinds forward to a static handler on the target's class. A few act inline: they
 * dismiss a dialog, open a screen, show a time picker or build a profile popup menu. Each case
 * casts target to its own type, so kind and target must be paired to match or a ClassCastException
 * is thrown.
 */
package app.ui;

import app.listeners.ProfileMenuListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import com.safedk.android.utils.Logger;

import java.util.Calendar;

import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.ui.AdminActivity;
import vn.norneto.binh.foreveralone.ui.CreateActivity;
import vn.norneto.binh.foreveralone.ui.CreateConfessionActivity;
import vn.norneto.binh.foreveralone.ui.EditInformationActivity;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;
import vn.norneto.binh.foreveralone.ui.ReviewActivity;
import vn.norneto.binh.foreveralone.ui.SettingChatRoomActivity;
import vn.norneto.binh.foreveralone.ui.WallpaperCropActivity;
import vn.norneto.binh.foreveralone.R;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Screen object the click acts on; its runtime type must be the one that the chosen kind casts
     * to.
     */
    public final Object target;
    /**
     * Selects the switch case in onClick; any value other than 0 through 8 falls through to the
     * wallpaper-crop cancel handler.
     */
    public final int kind;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                RandomUserFragment.onSearchClick((RandomUserFragment) target, view);
                break;
            case 1:
                ProfileFragment.openAdmin((ProfileFragment) target, view);
                break;
            case 2:
                ((Dialog) target).dismiss();
                break;
            case 3:
                AdminActivity activity = (AdminActivity) target;
                loggedStartActivity(activity, new Intent(activity, ReviewActivity.class));
                break;
            case 4:
                CreateActivity activity2 = (CreateActivity) target;
                Calendar instance = Calendar.getInstance();
                // The picker opens at the current hour and minute, and the final false asks for
                // the 12-hour clock. The chosen time is passed on to CreateActivity.onTimeSet
                // together with the activity.
                new TimePickerDialog(activity2, (timePicker, hourOfDay, minute) -> CreateActivity.onTimeSet(activity2, timePicker, hourOfDay, minute), instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE), false).show();
                break;
            case 5:
                CreateConfessionActivity.onBackClick((CreateConfessionActivity) target, view);
                break;
            case 6:
                EditInformationActivity.onBackClick((EditInformationActivity) target, view);
                break;
            case 7:
                ProfileActivity profileActivity = (ProfileActivity) target;
                // Wrapping the activity in OverflowMenuStyle themes only the popup, leaving the
                // activity's own theme unchanged.
                ContextThemeWrapper wrapper = new ContextThemeWrapper(profileActivity, R.style.OverflowMenuStyle);
                PopupMenu menu = new PopupMenu(wrapper, view);
                menu.getMenuInflater().inflate(R.menu.popup_report, menu.getMenu());
                // another user's profile: admins get the lock entry instead of the default first item title
                if (!profileActivity.getIntent().getStringExtra("uid").equals(UserManager.getInstance().getUserInfo(profileActivity).getUid())) {
                    if (UserManager.getInstance().getUserInfo(profileActivity).getAdmin()) {
                        menu.getMenu().getItem(0).setTitle("Kh\u00f3a t\u00e0i kho\u1ea3n");
                    } else {
                        menu.getMenu().getItem(0).setTitle(profileActivity.getString(R.string.report_user));
                    }
                }
                // setForceShowIcon exists only from API 29, so older devices show the menu without
                // item icons.
                if (Build.VERSION.SDK_INT >= 29) {
                    menu.setForceShowIcon(true);
                }
                // ProfileMenuListener receives the chosen item along with the profile activity.
                menu.setOnMenuItemClickListener(new ProfileMenuListener(profileActivity));
                menu.show();
                break;
            case 8:
                SettingChatRoomActivity.showAvatarPicker((SettingChatRoomActivity) target, view);
                break;
            default:
                WallpaperCropActivity.onCancelClick((WallpaperCropActivity) target, view);
                break;
        }
    }

    /**
     * Writes a fixed debug line first, then starts the activity unless the intent is null, in
     * which case nothing is launched.
     */
    public static void loggedStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
