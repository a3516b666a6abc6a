/*
 * Passes the view and its window insets to the conversation list's top-inset handler, then returns
 * the insets unchanged so child views still receive them.
 */
package app.ui;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsListener2 implements View.OnApplyWindowInsetsListener {
   public final ConversationListFragment fragment;

   public InsetsListener2(ConversationListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
      ConversationListFragment.applyTopInset(this.fragment, view, insets);
      return insets;
   }
}
