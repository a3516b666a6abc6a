/*
 * Finishes a conversation delete: when the task completes and the activity is still alive, a
 * successful task removes the row at the stored position from the conversation adapter, and the
 * confirmation dialog is dismissed whether or not the task succeeded.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Dialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CompleteDismissListener implements OnCompleteListener {
    public final ConversationItemListener owner;
    public final int position;
    public final Dialog dialog;
    @Override
    public final void onComplete(Task task) {
        ConversationItemListener conversationItemListener = this.owner;
        int i = this.position;
        Dialog dialog = this.dialog;
        // Once the activity is destroyed, nothing runs at all, so neither the adapter nor the
        // dialog is touched.
        if (!conversationItemListener.activity.isActivityDestroyed()) {
            if (task.isSuccessful()) {
                conversationItemListener.activity.conversationAdapter.removeAt(i);
            }
            dialog.dismiss();
        }
    }

    public CompleteDismissListener(ConversationItemListener conversationItemListener, int i, Dialog dialog) {
        this.owner = conversationItemListener;
        this.position = i;
        this.dialog = dialog;
    }
}
