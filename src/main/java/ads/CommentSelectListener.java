/*
 * Callback that receives a selected comment with its index.
 */
package ads;

import vn.norneto.binh.foreveralone.models.Comment;

public interface CommentSelectListener {
    void onCommentSelected(int index, Comment comment);
}
