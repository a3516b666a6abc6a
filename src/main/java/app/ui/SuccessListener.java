/*
 * A success callback for two callers, chosen by index. With 0 it hands a Firestore query snapshot
 * to the conversation list; any other value hands a single document snapshot to the content
 * filter's blacklist update.
 */
package app.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import ads.ContentFilter;

public final class SuccessListener implements OnSuccessListener {
   public final Object target;
   public final int index;

   public SuccessListener(Object target, int index) {
      this.index = index;
      this.target = target;
   }

   @Override
   public final void onSuccess(Object result) {
      // The listener is raw, so result arrives as Object and is cast to the type the chosen branch
      // expects; a mismatched target or result throws ClassCastException.
      switch (this.index) {
         case 0:
            ConversationListFragment.handleConversationSnapshot((ConversationListFragment)this.target, (com.google.firebase.firestore.QuerySnapshot)result);
            break;
         default:
            ContentFilter.applyBlackList((ContentFilter)this.target, (DocumentSnapshot)result);
      }

   }
}
