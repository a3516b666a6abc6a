/*
 * Routes a view click to one of four actions chosen by an int kind fixed at construction. Kind 0
 * opens ReviewPhotoActivity for a user row, kinds 1 and 2 hand the click to static methods on
 * ConfessionAdapter4 and CommentAdapter, and any other kind hands it to UserAdapter. The target
 * and data fields are typed Object and cast inside onClick, so each creator must pass the types
 * its kind expects or the click throws ClassCastException.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;

import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.ui.ReviewPhotoActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; UserAdapter2 rows pass 0.
     */
    public final int kind;
    /**
     * Holder or adapter the branch acts on; for kind 0 it is a UserAdapter2.UserHolder whose item
     * view supplies the Context.
     */
    public final Object target;
    public final Object data;

    public ActionClickListener(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                UserAdapter2.UserHolder userHolder = (UserAdapter2.UserHolder) this.target;
                UserInfo userInfo = (UserInfo) this.data;
                Intent reviewPhotoIntent = new Intent(userHolder.itemView.getContext(), ReviewPhotoActivity.class);
                // The row's uid goes under the extra key "uid", and the activity is started from
                // the row's own Context through the logging wrapper below.
                reviewPhotoIntent.putExtra("uid", userInfo.getUid());
                safedk_Context_startActivity(userHolder.itemView.getContext(), reviewPhotoIntent);
                return;
            }
            case 1: {
                ConfessionAdapter4.onLoadMoreClick((ConfessionAdapter4) this.target, (ConfessionAdapter4.LoadMoreViewHolder) this.data, view);
                return;
            }
            case 2: {
                CommentAdapter.onMenuClick((CommentAdapter) this.target, (RecyclerView.ViewHolder) this.data, view);
                return;
            }
            // Any kind other than 0 to 2 (UserAdapter rows use 3) forwards the row's user to the
            // adapter's listener, so an unexpected kind is not rejected.
            default: {
                UserAdapter.onProfileClick((UserAdapter) this.target, (UserInfo) this.data, view);
                return;
            }
        }
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
