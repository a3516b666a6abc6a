package app.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;

import vn.norneto.binh.foreveralone.models.Comment;
import vn.norneto.binh.foreveralone.ui.CommentActivity;

/**
 * Success of the comments/{id} write: hands the posted comment to CommentActivity.onCommentAdded
 * (comment count, activity entry, new row). The kind is kept as given by the caller.
 */
public final class CommentSuccessListener implements OnSuccessListener<Void> {
    public final CommentActivity activity;
    public final Comment comment;
    /**
     * Kept as given; onSuccess does not read it.
     */
    public final int kind;

    public CommentSuccessListener(CommentActivity activity, Comment comment, int kind) {
        this.activity = activity;
        this.comment = comment;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Void result) {
        // This runs only after the write succeeded, so the count and the row change only for a
        // stored comment. For a Void task, result is null.
        CommentActivity.onCommentAdded(activity, comment, result);
    }
}
