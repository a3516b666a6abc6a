/*
 * Serves two callbacks for two screens from one stored activity: picking a user in search opens
 * that user's profile, and an action on a confession in a profile shows a popup menu. Each
 * callback casts the activity to its own screen type, so onUserSelected needs a SearchActivity and
 * onConfessionAction needs a ProfileActivity. Menu item clicks are handed to
 * ConfessionMenuListener together with the confession and its list position.
 */
package app.listeners;

import ads.ConfessionActionListener;
import ads.UserSelectListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import com.safedk.android.utils.Logger;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;
import vn.norneto.binh.foreveralone.ui.SearchActivity;

public final class ConfessionActionHandler implements UserSelectListener, ConfessionActionListener {
  public final Object activity;
  public ConfessionActionHandler(BaseActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onUserSelected(UserInfo userInfo) {
    SearchActivity activity = (SearchActivity) this.activity;
    int i = SearchActivity.INITIAL_VALUE;
        Intent intent = new Intent(activity, ProfileActivity.class);
        // The profile screen is given the selected user's id under uid, and layout is sent as the
        // string "0", not a number.
        intent.putExtra("uid", userInfo.getUid());
        intent.putExtra("layout", "0");
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
  }
  @Override
  public void onConfessionAction(int position, Confession confession, View anchor) {
    final ProfileActivity activity = (ProfileActivity) this.activity;
    int i = ProfileActivity.DEFAULT_MODE;
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.OverflowMenuStyle);
        PopupMenu popup = new PopupMenu(wrapper, anchor);
        // Admins and the confession's creator get the full action menu; everyone else gets only
        // the report menu. The user info is fetched once for each check.
        if (UserManager.getInstance().getUserInfo(activity).getAdmin() || UserManager.getInstance().getUserInfo(activity).getUid().equals(confession.getCreatorUid()))
            popup.getMenuInflater().inflate(R.menu.confession_actions, popup.getMenu());
        else popup.getMenuInflater().inflate(R.menu.report_confession, popup.getMenu());
        // setForceShowIcon exists only from API 29, so on older releases the menu appears without
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) popup.setForceShowIcon(true);
        popup.setOnMenuItemClickListener(new ConfessionMenuListener(activity, confession, position));
        popup.show();
  }
  public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
