/*
 * Immutable carrier for the manager, activity and init listener. AdManager.fetchConfig creates it,
 * and onConfigLoaded casts it back to call initAds.
 */
package ads;

import android.app.Activity;

public final class AdConfigHolder implements AdManager.AdConfigSource {
    public final AdManager adManager;
    public final Activity activity;
    public final AdManager.InitListener initListener;

    public AdConfigHolder(AdManager adManager, Activity activity, AdManager.InitListener initListener) {
        this.adManager = adManager;
        this.activity = activity;
        this.initListener = initListener;
    }
}
