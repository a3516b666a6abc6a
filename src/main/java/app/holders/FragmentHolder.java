package app.holders;

import android.content.Intent;

import ads.CommentSelectListener;
import vn.norneto.binh.foreveralone.models.Comment;
import vn.norneto.binh.foreveralone.ui.CommentActivity;
import vn.norneto.binh.foreveralone.ui.ReportActivity;

/**
 * Holds the comment screen for CommentAdapter's comment "more" button: the chosen comment is
 * reported through ReportActivity (type 5 = comment, which reads the "comment" extra).
 */
public final class FragmentHolder implements CommentSelectListener {
    public final CommentActivity activity;

    public FragmentHolder(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentSelected(int index, Comment comment) {
        Intent intent = new Intent(activity, ReportActivity.class);
        // The accused uid and photo are taken from the comment's author.
        intent.putExtra("accusedPersonUid", comment.getCommenterUid());
        intent.putExtra("accusedPersonPhoto", comment.getCommenterPhoto());
        // Type 5 marks a comment report; the comment itself travels in the "comment" extra.
        intent.putExtra("type", 5);
        intent.putExtra("comment", comment);
        CommentActivity.startActivitySafely(activity, intent);
    }
}
