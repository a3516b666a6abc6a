/*
 * Handles the conversation popup menu. For the delete item it shows a confirmation dialog and,
 * only on confirm, asks the owning fragment to delete the conversation with
 * ConversationListFragment.NO_TYPE. Cancel just closes the dialog, and other items do nothing.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Conversation;

public final class ConversationMenuListener implements PopupMenu.OnMenuItemClickListener {

        public final ConversationClickListener owner;
        public final Conversation conversation;

        public ConversationMenuListener(ConversationClickListener owner, Conversation conversation) {
            this.owner = owner;
            this.conversation = conversation;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.menu_delete) {
                ConversationListFragment fragment = owner.fragment;
                // Read before the dialog opens and captured by the confirm handler.
                int noType = ConversationListFragment.NO_TYPE;
                Dialog dialog = new Dialog(fragment.requireActivity());
                View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.dialog_error, null);
                TextView textViewConfirm = view.findViewById(R.id.button_confirm);
                TextView textViewCancel = view.findViewById(R.id.button_cancel);
                dialog.setContentView(view);
                // A transparent window background leaves only the inflated layout's own drawing
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                textViewConfirm.setOnClickListener(view1 -> {
                    // Deletion runs only after the confirm button; the dialog closes afterwards
                    // either way.
                    fragment.deleteConversation(conversation, noType);
                    dialog.dismiss();
                });
                textViewCancel.setOnClickListener(view2 -> dialog.cancel());
            }
            // Returns true for every item, so the menu click always counts as handled.
            return true;
        }
    }
