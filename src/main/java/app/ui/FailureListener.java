/*
 * A failure callback shared by two callers and chosen by i. With 0 it passes the error to the
 * conversation list's load-error handler. Any other value logs the message and still initializes
 * ads with the settings held in the target.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import ads.AdConfigHolder;
import ads.AdManager;

public final class FailureListener implements OnFailureListener {
   public final Object target;
   public final int i;

   public FailureListener(Object target, int i) {
      this.i = i;
      this.target = target;
   }

   @Override
   public final void onFailure(Exception e) {
      switch (this.i) {
         case 0:
            ConversationListFragment.showLoadError((ConversationListFragment)this.target, e);
            break;
         default:
            // Here target must be an AdConfigHolder, since it is cast to AdConfigSource and then
            // to AdConfigHolder.
            AdManager.AdConfigSource source = (AdManager.AdConfigSource)this.target;
            Log.d("___ads", "load configs: " + e.getMessage());
            AdConfigHolder holder = (AdConfigHolder)source;
            AdManager.initAds(holder.adManager, holder.activity , holder.initListener);
      }

   }
}
