/*
 * A click listener that closes a dialog. The index given at construction selects one of three
 * branches (0, 1 or any other value), and every branch ends by dismissing the same dialog, so the
 * click always closes it whatever the index.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import vn.norneto.binh.foreveralone.ui.MessageActivity;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;

public final class DismissClickListener implements View.OnClickListener {
   public final Dialog dialog;
   public final int index;

   public DismissClickListener(Dialog dialog, int index) {
      this.index = index;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (this.index) {
         case 0:
            Dialog target = this.dialog;
            int value = ConversationListFragment.NO_TYPE;
            target.dismiss();
            break;
         case 1:
            target = this.dialog;
            value = MessageActivity.INITIAL_STATE;
            target.dismiss();
            break;
         default:
            target = this.dialog;
            value = ProfileActivity.DEFAULT_MODE;
            target.dismiss();
      }

   }
}
