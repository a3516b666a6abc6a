/*
 * Holds the AdManager, its listener and the start time, and on AppLovin start-up passes them with
 * the SDK configuration to AdManager.onApplovinInit.
 */
package callbacks;

import ads.AdManager;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

/**
 * Hands the AppLovin start-up result to AdManager.onApplovinInit with the start time.
 */
public final class ApplovinInitCallback implements AppLovinSdk.SdkInitializationListener {
    private final AdManager adManager;
    private final AdManager.InitListener initListener;
    /**
     * Passed on unchanged when initialisation completes.
     */
    private final long startTime;

    public ApplovinInitCallback(AdManager adManager, AdManager.InitListener initListener, long startTime) {
        this.adManager = adManager;
        this.initListener = initListener;
        this.startTime = startTime;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        AdManager.onApplovinInit(adManager, initListener, startTime, configuration);
    }
}
