/*
 * Provider that builds a new SplitInstallInfo on every get, from the Context its wrapped provider
 * supplies; that provider must yield a Context or the cast fails.
 */
package splitinstall;

import android.content.Context;

import support.Provider;

public final class SplitInstallInfoFactory implements Provider {
   private final Provider contextProvider;

   public SplitInstallInfoFactory(Provider contextProvider) {
      this.contextProvider = contextProvider;
   }

   @Override
   public final Object get() {
      return new SplitInstallInfo((Context)this.contextProvider.get());
   }
}
