/*
 * Routes a click to one of three actions chosen by the kind fixed at construction. Kind 0 opens
 * the profile screen for an activity's sender, and kind 1 hands off to CommentAdapter's check-box
 * handler. Other kinds go to ConfessionAdapter4's comment handler. target and payload are untyped
 * and are cast per kind inside onClick, so a mismatched pair fails with ClassCastException only
 * when the view is clicked.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;

import vn.norneto.binh.foreveralone.models.Activity;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;

public final class ActionClickListener2 implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ActionClickListener2(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                RecyclerView.ViewHolder holder = (ActivityAdapter.ActivityViewHolder) this.target;
                Activity activity = (Activity) this.payload;
                // Both extras are strings: the sender id goes under "uid" and the literal "0"
                // under "layout".
                Intent intent = new Intent(holder.itemView.getContext(), ProfileActivity.class);
                intent.putExtra("uid", activity.getSenderId());
                intent.putExtra("layout", "0");
                startContextActivity(holder.itemView.getContext(), intent);
                return;
            case 1:
                CommentAdapter.onToggleCheckBoxClick((CommentAdapter) this.target, (CommentAdapter.ConfessionHeaderHolder) this.payload, view);
                return;
            // Every kind other than 0 and 1 falls here, so an unexpected kind is cast as
            // ConfessionAdapter4 and Confession.
            default:
                ConfessionAdapter4.onCommentClick((ConfessionAdapter4) this.target, (Confession) this.payload, view);
                return;
        }
    }

    /**
     * Logs a fixed debug line, then starts the intent from the given context; a null intent is
     * logged but not started.
     */
    public static void startContextActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
