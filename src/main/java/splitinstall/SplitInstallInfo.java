/*
 * Built from a Context whose package name it reads; loading the class creates a logger tagged
 * "SplitInstallInfoProvider".
 */
package splitinstall;

import android.content.Context;

import support.Logger;

public final class SplitInstallInfo {
   static {
      new Logger("SplitInstallInfoProvider");
   }

   SplitInstallInfo(Context context) {
      context.getPackageName();
   }
}
