/*
 * Lazily created singleton that keeps one AdMob rewarded ad in a field. loadRewardedAd requests an
 * ad with a fixed unit id. A successful load stores the ad and attaches a content callback; a
 * failed load leaves the field null. Once a shown ad is dismissed, the callback clears the field
 * and loads the next ad, so loading continues for as long as ads are dismissed.
 */
package ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdManager {
    private static RewardedAdManager instance;
    private RewardedAd rewardedAd;

    public static RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    public void loadRewardedAd(final Activity activity) {
        // Built on every call and captures this activity, which is reused for the next load after
        // a dismissal.
        FullScreenContentCallback callback = new FullScreenContentCallback() {
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
                loadRewardedAd(activity);
            }

            public void onAdShowedFullScreenContent() {}
        };
        RewardedAd.load(
                activity,
                "ca-app-pub-3940256099942544/5224354917",
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    // Nothing retries after a failure; the field stays null until loadRewardedAd
                    // is called again.
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        rewardedAd = null;
                    }

                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        // The callback is attached only to a loaded ad, since the ad object exists
                        // only from this point.
                        rewardedAd.setFullScreenContentCallback(callback);
                    }
                });
    }
}
