/*
 * Routes a row click by the kind fixed at construction. Kind 0 opens the comment screen for an
 * activity's content, kind 1 goes to CommentAdapter's reply handler, and any other kind goes to
 * ConfessionAdapter4's card handler. target and payload are cast per kind inside onClick, so the
 * constructor arguments must match the kind used.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;

import vn.norneto.binh.foreveralone.models.Activity;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.ui.CommentActivity;

public final class BranchClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public BranchClickListener(Object target, Object payload, int kind) {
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
                // The content id is passed under "docId" and the literal "activity" under
                // "layout".
                Intent intent = new Intent(holder.itemView.getContext(), CommentActivity.class);
                intent.putExtra("docId", activity.getContentId());
                intent.putExtra("layout", "activity");
                startContextActivity(holder.itemView.getContext(), intent);
                return;
            case 1:
                CommentAdapter.onReplyClick((CommentAdapter) this.target, (RecyclerView.ViewHolder) this.payload, view);
                return;
            default:
                ConfessionAdapter4.onCardClick((ConfessionAdapter4) this.target, (Confession) this.payload, view);
                return;
        }
    }

    /**
     * Same guard as in ActionClickListener2: it logs a debug line and skips starting when the
     * intent is null.
     */
    public static void startContextActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
