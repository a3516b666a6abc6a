package app.actions;

import android.content.Intent;

import adapters.UserInfoAdapter;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;
import vn.norneto.binh.foreveralone.ui.ReviewActivity;

/**
 * Listener shared by several screens; kind picks the screen that host must be. Kind 8
 * (ReviewActivity): a tap on a flagged user's row opens that user's profile.
 */
public final class RoomActionListener implements UserInfoAdapter.OnUserInfoClickListener {
    public final Object host;
    public final int kind;

    public RoomActionListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onItemClick(UserInfo userInfo, int position) {
        // Every kind is handled as ReviewActivity, so another host type throws ClassCastException.
        ReviewActivity activity = (ReviewActivity) host;
        Intent intent = new Intent(activity, ProfileActivity.class);
        // The profile to open is named by the user's uid in the "uid" extra.
        intent.putExtra("uid", userInfo.getUid());
        activity.startActivity(intent);
    }
}
