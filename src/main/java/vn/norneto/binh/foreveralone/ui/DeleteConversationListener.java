/*
 * Soft-deletes a conversation after the user confirms. The click closes the confirm dialog, shows
 * a progress dialog that outside touches cannot close, and merges deleted=true into
 * conversations/{current uid}/list/{peer uid} in Firestore. The owner, the row position and the
 * progress dialog go to a CompleteDismissListener, which receives the write's result.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Conversation;

public final class DeleteConversationListener implements View.OnClickListener {
    public final ConversationItemListener owner;
    public final Dialog dialog;
    public final Conversation conversation;
    /**
     * List position of the conversation, passed unchanged to the completion listener.
     */
    public final int position;

    public DeleteConversationListener(ConversationItemListener owner, Dialog dialog, Conversation conversation, int i) {
        this.owner = owner;
        this.dialog = dialog;
        this.conversation = conversation;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        ConversationItemListener owner = this.owner;
        Dialog dialog = this.dialog;
        final Conversation conversation = this.conversation;
        final int i = position;
        // When the host activity is missing, finishing or destroyed, the click does nothing and
        // the confirm dialog stays open.
        if (owner.activity.hostActivity != null && !owner.activity.hostActivity.isFinishing() && !owner.activity.hostActivity.isDestroyed()) {
            dialog.dismiss();
            Dialog progressDialog = new Dialog(owner.activity.hostActivity);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progress_dialog_with_text);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            DocumentReference conversationDocument = FirebaseFirestore.getInstance().collection("conversations").document(FirebaseAuth.getInstance().getUid())
                    .collection("list").document(conversation.getPeopleUid());
            HashMap hashMap = new HashMap();
            hashMap.put("deleted", true);
            // Merging writes only the deleted flag, so the conversation document's other fields
            // stay and the document itself is not removed.
            conversationDocument.set(hashMap, SetOptions.merge()).addOnCompleteListener(new CompleteDismissListener(owner, i, progressDialog));
        }
    }
}
