/*
 * Acts on a choice from a conversation's popup menu. Only the delete item does anything: it builds
 * and shows a custom confirmation dialog. Its cancel button gets an ActionClickListener, and its
 * delete button gets a DeleteConversationListener carrying the owner listener, the dialog, the
 * conversation and the row position. Any item, delete or not, reports the click as handled.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Conversation;

public final class ConversationMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ConversationItemListener owner;
    public final Conversation conversation;
    public final int position;
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ConversationItemListener conversationItemListener = this.owner;
        Conversation conversation = this.conversation;
        int i = this.position;
        if (item.getItemId() == R.id.delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(conversationItemListener.activity.hostActivity);
            // The layout is inflated with no parent because the dialog's own window becomes its
            // container once setView is applied.
            View dialogView = LayoutInflater.from(conversationItemListener.activity.hostActivity).inflate(R.layout.remove_partner_conversation, null);
            TextView deleteBtn = dialogView.findViewById(R.id.deleteBtn);
            TextView cancelBtn = dialogView.findViewById(R.id.cancelBtn);
            builder.setView(dialogView);
            Dialog dialog = builder.create();
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            // The button listeners are attached after show; clicks can only arrive once the dialog
            // is visible, so the order is harmless.
            cancelBtn.setOnClickListener(new ActionClickListener(dialog, 0));
            deleteBtn.setOnClickListener(new DeleteConversationListener(conversationItemListener, dialog, conversation, i));
        }
        // Returns true for every item id, so no other handler sees the click even when nothing was
        // done.
        return true;
    }

    public ConversationMenuListener(ConversationItemListener conversationItemListener, Conversation conversation, int i) {
        this.owner = conversationItemListener;
        this.conversation = conversation;
        this.position = i;
    }
}
