/*
 * Chooses between AppLovin MAX (adNetwork 1) and AdMob (adNetwork 2) and runs interstitial, banner
 * and rewarded ads through one lazily created instance. fetchConfig first seeds adNetwork, the
 * interstitial gap and the AdMob splash rate from cached preferences, then reads the Firestore
 * document configs/adNetwork. onConfigLoaded applies and re-saves any values found, then calls
 * initAds, which starts each SDK the settings need. onApplovinInit and the AdMob init callback set
 * applovinReady and admobReady, and the interstitial and rewarded load methods return early until
 * their network's flag is set. lastShownTime and intersGapMinutes form one cooldown shared by
 * interstitials from both networks.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.safedk.android.internal.special.SpecialsBridge;

import callbacks.ApplovinInitCallback;
import app.ui.FailureListener;
import app.util.TextBuilder;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;

import java.util.Arrays;
import java.util.Random;

public class AdManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static AdManager instance;
    /**
     * 1 selects MAX and 2 selects AdMob for interstitials; any other value makes
     * loadInterstitialForSplash and showInterstitial do nothing.
     */
    private int adNetwork = 1;
    private boolean admobLoading;
    /**
     * Percent chance, from 0 to 100, that loadAdmobInterstitialForSplash requests an AdMob ad. Any
     * value above 0 also makes initAds start AdMob when adNetwork is 1.
     */
    private int admobInterstitialRate = 0;
    /**
     * Minimum gap between interstitials, in minutes. isInterstitialCooldown converts it to
     * milliseconds.
     */
    private int intersGapMinutes = 15;
    /**
     * Epoch millis of the last interstitial shown by either network. It starts at 0, so there is
     * no cooldown before the first show.
     */
    private long lastShownTime;
    /**
     * Holds at most one loaded AdMob ad. The ad is single-use, so it is cleared when it is shown
     * or fails to show, and that lets loadAdmobInterstitial fetch another.
     */
    private InterstitialAd interstitial;
    private MaxInterstitialAd maxInterstitial;
    /**
     * True from loadAd until the load succeeds or fails; it keeps the same MAX ad from being
     * requested twice.
     */
    private boolean maxInterstitialLoading;
    private MaxRewardedAd maxRewarded;
    /**
     * Set while a rewarded load is in flight, so loadRewarded does not start a second one.
     */
    private boolean rewardLoading;
    private boolean applovinReady = false;
    /**
     * Run once the MAX interstitial shown by showInterstitial(activity, afterAd) is closed.
     */
    private Runnable afterMaxInterstitial;
    /**
     * Set only by the MobileAds init callback in initAds. Until then loadAdmobInterstitial returns
     * without requesting.
     */
    private boolean admobReady = false;

    private AdManager() {}

    /**
     * Completion handler for MAX init. It marks MAX ready, then notifies the listener and logs how
     * long init took since startTime.
     */
    public static void onApplovinInit(
            AdManager adManager, InitListener initListener, long startTime, AppLovinSdkConfiguration appLovinSdkConfiguration) {
        adManager.applovinReady = true;
        initListener.onApplovinReady();
        Log.d("__ads", "applovin init: " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Runs when the Firestore read succeeds. If the document is missing, the values fetchConfig
     * took from preferences stay in place and the ads are still initialized. adConfigSource must
     * be an AdConfigHolder, or the cast fails.
     */
    public static void onConfigLoaded(
            AdManager adManager, long startTime, Context context, AdConfigSource adConfigSource, DocumentSnapshot snapshot) {
        if (snapshot.exists()) {
            Log.d("__ads", TextBuilder.of("load config: ").append(System.currentTimeMillis() - startTime).toString());
            // A key absent from the document falls back to type 1, a 15-minute gap and a 100
            // percent splash rate. The fetchConfig preference fallback for that rate is 0.
            adManager.adNetwork = adManager.readConfigInt("type", snapshot, 1);
            adManager.intersGapMinutes = adManager.readConfigInt("inters_gap", snapshot, 15);
            adManager.admobInterstitialRate =
                    adManager.readConfigInt("admob_inters_after_splash_rate", snapshot, 100);
            // The values are saved under the same key names fetchConfig reads back on a later
            // start. With a null context they apply for this run only.
            if (context != null) {
                PrefsHelper.putIntPref("ad_net", adManager.adNetwork, context);
                PrefsHelper.putIntPref("gap_time", adManager.intersGapMinutes, context);
                PrefsHelper.putIntPref(
                        "admob_inters_after_splash_rate", adManager.admobInterstitialRate, context);
            }
        }
        initAds(
                ((AdConfigHolder) adConfigSource).adManager,
                ((AdConfigHolder) adConfigSource).activity,
                ((AdConfigHolder) adConfigSource).initListener);
    }

    /**
     * Both SDKs can start in one call: for example, adNetwork 1 with a rate of 30 starts MAX and
     * AdMob. adNetwork 2 with a rate of 0 starts only AdMob.
     */
    public static void initAds(
            AdManager adManager, Activity activity, InitListener initListener) {
        if (adManager.adNetwork == 1) {
            // The privacy flag and the "max" mediation provider are set before initializeSdk runs.
            AppLovinPrivacySettings.setDoNotSell(true, activity);
            AppLovinSdk.getInstance(activity).setMediationProvider("max");
            long startTime = System.currentTimeMillis();
            AppLovinSdk.initializeSdk(activity, new ApplovinInitCallback(adManager, initListener, startTime));
        }
        if (adManager.adNetwork == 2 || adManager.admobInterstitialRate > 0) {
            // Worked values: age 12 gives child-directed 1 and under-age 1; age 14 gives 0 and 1;
            // age 16 or more gives 0 and 0. The values 1 and 0 are the library's TRUE and FALSE
            // tags.
            int age = UserManager.getInstance().getAge(activity);
            int tagTreatment = age < 13 ? 1 : 0;
            int underAge = age >= 16 ? 0 : 1;
            // Devices in this list receive test ads from AdMob.
            RequestConfiguration.Builder requestConfiguration =
                    new RequestConfiguration.Builder()
                            .setTestDeviceIds(
                                    Arrays.asList(
                                            "63B5DAB44257C44A6EE5B2521B8C6E16",
                                            "7C8FF6F44370BC0010860303C65AFA19",
                                            "26778F20ECDBC4D9C075B8487696351C",
                                            "46F8CCF9C652BBD484F5089417F79D54",
                                            "1D1FCE11321D5C2169E94D6C72F19CD6",
                                            "E1648CE8F929A368FCFE659A2EEEE5A0",
                                            "4B08F327C90C1339F114E73E223C0CBA",
                                            "D323855E19AF6EFE947D87E6C991F43B",
                                            "C0A3ADB1B20BCA9540898180BA8E8B55"))
                            .setTagForChildDirectedTreatment(tagTreatment)
                            .setTagForUnderAgeOfConsent(underAge);
            // Applied globally before initialize, so every later AdMob request carries these tags.
            MobileAds.setRequestConfiguration(requestConfiguration.build());
            long startTime = System.currentTimeMillis();
            // The callback marks AdMob ready, notifies the listener and logs the init time.
            MobileAds.initialize(
                    activity,
                    initializationStatus -> {
                        adManager.admobReady = true;
                        initListener.onAdmobReady();
                        Log.d("__ads", "admob init: " + (System.currentTimeMillis() - startTime));
                    });
        }
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * A key that is present must hold a number. Its long value is narrowed to int.
     */
    private int readConfigInt(String key, DocumentSnapshot snapshot, int defaultValue) {
        if (snapshot.contains(key)) {
            return snapshot.getLong(key).intValue();
        }
        return defaultValue;
    }

    /**
     * Requests only when AdMob is ready, no request is in flight, no ad is already held and the
     * isMemberShip preference is false.
     */
    private void loadAdmobInterstitial(Activity activity) {
        if (!admobReady
                || admobLoading
                || interstitial != null
                || PrefsHelper.getBooleanPref("isMemberShip", activity, false)) {
            return;
        }
        admobLoading = true;
        long startTime = System.currentTimeMillis();
        AdRequest adRequest = new AdRequest.Builder().build();
        // Success stores the ad for showAdmobInterstitial. Failure leaves the field null and
        // clears the flag, so the next call tries again; nothing retries on its own.
        InterstitialAd.load(
                activity,
                activity.getString(R.string.admob_inter_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    public void onAdFailedToLoad(LoadAdError error) {
                        interstitial = null;
                        admobLoading = false;
                        long currentTime = System.currentTimeMillis();
                        Log.d(
                                "__ads",
                                TextBuilder.of("admob inters error: ")
                                        .append(error.getMessage())
                                        .append(" time: ")
                                        .append(currentTime - startTime)
                                        .toString());
                    }

                    public void onAdLoaded(InterstitialAd ad) {
                        interstitial = ad;
                        admobLoading = false;
                        Log.d("__ads", "admob onAdLoaded: " + (System.currentTimeMillis() - startTime));
                    }
                });
    }

    /**
     * Cached values are applied first so the manager has settings even if the server read never
     * succeeds. Source.SERVER bypasses the Firestore cache, so an offline device goes to
     * FailureListener.
     */
    public void fetchConfig(Activity activity, InitListener initListener) {
        adNetwork = activity.getSharedPreferences("HIHI", Context.MODE_PRIVATE).getInt("ad_net", 1);
        intersGapMinutes = activity.getSharedPreferences("HIHI", Context.MODE_PRIVATE).getInt("gap_time", 15);
        admobInterstitialRate =
                activity.getSharedPreferences("HIHI", Context.MODE_PRIVATE).getInt("admob_inters_after_splash_rate", 0);
        // The holder carries the activity and listener into the asynchronous success path.
        AdConfigHolder holder = new AdConfigHolder(this, activity, initListener);
        long startTime = System.currentTimeMillis();
        FirebaseFirestore.getInstance()
                .collection("configs")
                .document("adNetwork")
                .get(Source.SERVER)
                .addOnSuccessListener(
                        documentSnapshot ->
                                onConfigLoaded(
                                        this, startTime, activity, holder, documentSnapshot))
                .addOnFailureListener(new FailureListener(holder, 1));
    }

    public boolean isAdmobLoading() {
        return admobLoading;
    }

    /**
     * The 60L factor makes the product a long. Example: with a 15-minute gap the window is 900000
     * ms, so a call 10 minutes after a show returns true.
     */
    public boolean isInterstitialCooldown() {
        return System.currentTimeMillis() - lastShownTime < intersGapMinutes * 60L * 1000L;
    }

    /**
     * Makes no request while the cooldown runs, so a fresh ad is not loaded that could not be
     * shown yet.
     */
    public void loadAdmobInterstitialForSplash(Activity activity) {
        if (isInterstitialCooldown()) {
            Log.d("__ads", "loadAdmobIntersForSplash: isIntersShownTooMuch");
            return;
        }
        // nextInt(100) yields 0 to 99. With rate 30, only the 30 values 0 to 29 pass, so 100
        // always loads and 0 never does. A pass still faces the gates in loadAdmobInterstitial.
        int rand = new Random().nextInt(100);
        Log.d(
                "__ads",
                TextBuilder.of("admobIntersAfterSplashRate ")
                        .append(admobInterstitialRate)
                        .append("random int: ")
                        .append(rand)
                        .toString());
        if (rand < admobInterstitialRate) {
            loadAdmobInterstitial(activity);
        }
    }

    /**
     * Adds a MAX banner to viewGroup and starts its load. The banner stays hidden until an ad
     * arrives, then becomes visible.
     */
    public final MaxAdView createBanner(
            final Activity activity, String adUnitId, ViewGroup viewGroup) {
        final MaxAdView banner = new MaxAdView(adUnitId, activity);
        // The adaptive banner height in dp is converted to pixels. The layout below uses it as the
        // height, and -1 (match parent) as the width.
        int bottomPadding =
                AppLovinSdkUtils.dpToPx(
                        activity,
                        MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(-1, bottomPadding);
        banner.setLayoutParams(params);
        banner.setExtraParameter("adaptive_banner", "true");
        // Color 0 is fully transparent, so nothing shows behind an unfilled banner.
        banner.setBackgroundColor(0);
        viewGroup.addView(banner);
        banner.loadAd();
        // Hidden until the listener shows it on load.
        banner.setVisibility(View.GONE);
        banner.setListener(
                new MaxAdViewAdListener() {
                    public void onAdClicked(MaxAd ad) {}

                    public void onAdCollapsed(MaxAd ad) {}

                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

                    public void onAdDisplayed(MaxAd ad) {}

                    public void onAdExpanded(MaxAd ad) {}

                    public void onAdHidden(MaxAd ad) {}

                    public void onAdLoadFailed(String adUnitId, MaxError error) {}

                    public void onAdLoaded(MaxAd ad) {
                        banner.setVisibility(View.VISIBLE);
                    }
                });
        return banner;
    }

    /**
     * Builds a new MAX interstitial only when MAX is ready, no load is in flight, no held ad is
     * ready and the user is not a member. The listener then reloads it after each close.
     */
    public void loadApplovinInterstitial(Activity activity) {
        if (!applovinReady
                || maxInterstitialLoading
                || (maxInterstitial != null && maxInterstitial.isReady())
                || PrefsHelper.getBooleanPref("isMemberShip", activity, false)) {
            return;
        }
        maxInterstitialLoading = true;
        maxInterstitial = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", activity);
        maxInterstitial.setListener(
                new MaxAdListener() {
                    public void onAdClicked(MaxAd ad) {}

                    // A failed display also reloads and releases any pending afterAd, so a caller
                    // waiting on that callback is not left hanging.
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        maxInterstitialLoading = true;
                        maxInterstitial.loadAd();
                        runAfterMaxInterstitial();
                    }

                    public void onAdDisplayed(MaxAd ad) {}

                    // Reloads straight after the ad closes, so the next showInterstitial can find
                    // a ready ad. It then runs the callback stored by showInterstitial(activity,
                    // afterAd).
                    public void onAdHidden(MaxAd ad) {
                        maxInterstitialLoading = true;
                        maxInterstitial.loadAd();
                        runAfterMaxInterstitial();
                    }

                    // Clearing the flag lets a later loadApplovinInterstitial retry; nothing
                    // retries on its own.
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        maxInterstitialLoading = false;
                        if (error != null) {
                            Log.d("__ads", TextBuilder.of("applovin failed").append(error.getMessage()).toString());
                        } else {
                            Log.d("__ads", "applovin failed");
                        }
                    }

                    public void onAdLoaded(MaxAd ad) {
                        maxInterstitialLoading = false;
                        Log.d("__ads", "applovin onAdLoaded");
                    }
                });
        maxInterstitial.loadAd();
    }

    /**
     * Preloads on whichever network adNetwork selects. AdMob is loaded here without the random
     * splash-rate test.
     */
    public final void loadInterstitialForSplash(Activity activity) {
        if (adNetwork == 1) {
            loadApplovinInterstitial(activity);
        } else if (adNetwork == 2) {
            loadAdmobInterstitial(activity);
        }
    }

    /**
     * The listener captures this call's rewardListener. Calls made while a load is in flight or an
     * ad is ready change nothing, so a reward goes to the listener given when the current ad's
     * load began.
     */
    public void loadRewarded(Activity activity, RewardListener rewardListener) {
        if (applovinReady
                && !rewardLoading
                && (maxRewarded == null || !maxRewarded.isReady())) {
            rewardLoading = true;
            maxRewarded = MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", activity);
            maxRewarded.setListener(
                    new MaxRewardedAdListener() {
                        public void onAdClicked(MaxAd ad) {}

                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

                        public void onAdDisplayed(MaxAd ad) {}

                        // Loads the next rewarded ad after one closes, so a later showRewarded can
                        // find it.
                        public void onAdHidden(MaxAd ad) {
                            maxRewarded.loadAd();
                        }

                        public void onAdLoadFailed(String adUnitId, MaxError error) {
                            rewardLoading = false;
                            Log.d(
                                    "___reward",
                                    TextBuilder.of("onAdLoadFailed").append(error.getMessage()).toString());
                        }

                        public void onAdLoaded(MaxAd ad) {
                            rewardLoading = false;
                            Log.d("___reward", "onAdLoaded");
                        }

                        public void onRewardedVideoCompleted(MaxAd ad) {}

                        public void onRewardedVideoStarted(MaxAd ad) {}

                        // Called once MAX grants the reward, which is what lets the caller credit
                        // the user.
                        public void onUserRewarded(MaxAd ad, MaxReward reward) {
                            rewardListener.onRewarded();
                            Log.d("___reward", "onUserRewarded");
                        }
                    });
            maxRewarded.loadAd();
        }
    }

    /**
     * Returns false, showing nothing, for members, during the cooldown or when no AdMob ad is
     * held. The wrapper clears the held ad and forwards each event to the caller's callback, which
     * may be null.
     */
    public boolean showAdmobInterstitial(Activity activity, FullScreenContentCallback fullScreenContentCallback) {
        if (activity.getSharedPreferences("HIHI", 0).getBoolean("isMemberShip", false)
                || isInterstitialCooldown()
                || interstitial == null) {
            return false;
        }
        interstitial.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    public void onAdDismissedFullScreenContent() {
                        if (fullScreenContentCallback != null) {
                            fullScreenContentCallback.onAdDismissedFullScreenContent();
                        }
                    }

                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show also discards the ad, so loadAdmobInterstitial can fetch a
                        // fresh one.
                        interstitial = null;
                        if (fullScreenContentCallback != null) {
                            fullScreenContentCallback.onAdFailedToShowFullScreenContent(adError);
                        }
                    }

                    public void onAdImpression() {
                        if (fullScreenContentCallback != null) {
                            fullScreenContentCallback.onAdImpression();
                        }
                    }

                    public void onAdShowedFullScreenContent() {
                        // The ad is dropped as soon as it appears, since an AdMob interstitial
                        // shows only once.
                        interstitial = null;
                        if (fullScreenContentCallback != null) {
                            fullScreenContentCallback.onAdShowedFullScreenContent();
                        }
                    }
                });
        // The cooldown starts when the show is requested, not at impression. true tells the caller
        // a show was attempted.
        SpecialsBridge.interstitialAdShow(interstitial, activity);
        lastShownTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Shows the interstitial of the configured network. The MAX path skips members, the cooldown
     * period and an ad that is missing or not ready. AdMob goes through showAdmobInterstitial with
     * no callback.
     */
    public final void showInterstitial(Activity activity) {
        if (adNetwork == 1) {
            if (PrefsHelper.getBooleanPref("isMemberShip", activity, false)
                    || isInterstitialCooldown()
                    || maxInterstitial == null
                    || !maxInterstitial.isReady()) {
                return;
            }
            maxInterstitial.showAd();
            // Starts the shared cooldown that both networks' show paths check.
            lastShownTime = System.currentTimeMillis();
            return;
        }
        if (adNetwork == 2) {
            showAdmobInterstitial(activity, null);
        }
    }

    /**
     * Like showInterstitial(activity); afterAd runs once the ad is closed, and not at all when none
     * is shown (its caller rewards the ad watched).
     */
    public final void showInterstitial(Activity activity, Runnable afterAd) {
        if (adNetwork == 2) {
            // Dismissal and a failed show both run afterAd. The impression and showed events keep
            // the base class's empty bodies.
            boolean shown = showAdmobInterstitial(activity, new FullScreenContentCallback() {
                public void onAdDismissedFullScreenContent() {
                    afterAd.run();
                }

                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    afterAd.run();
                }
            });
            return;
        }
        // lastShownTime changes only when maxInterstitial.showAd is reached, so comparing it
        // before and after tells whether an ad was shown.
        long shownBefore = lastShownTime;
        // Stored before the show so the MAX listener's onAdHidden or onAdDisplayFailed can find
        // it.
        afterMaxInterstitial = afterAd;
        showInterstitial(activity);
        if (lastShownTime == shownBefore) {
            // Nothing was shown, so the callback is dropped; otherwise the close of some later ad
            // would run it.
            afterMaxInterstitial = null;
        }
    }

    /**
     * The field is cleared before running, so a callback runs at most once, even if hide and
     * display-failure both fire or afterAd starts another show.
     */
    private void runAfterMaxInterstitial() {
        Runnable afterAd = afterMaxInterstitial;
        afterMaxInterstitial = null;
        if (afterAd != null) {
            afterAd.run();
        }
    }

    /**
     * Returns false when no rewarded ad is loaded and ready. This path checks neither membership
     * nor the interstitial cooldown, and it leaves lastShownTime unchanged.
     */
    public boolean showRewarded() {
        if (maxRewarded == null || !maxRewarded.isReady()) {
            return false;
        }
        maxRewarded.showAd();
        return true;
    }

    /**
     * Marker type only; onConfigLoaded requires the AdConfigHolder implementation.
     */
    public interface AdConfigSource {}

    /**
     * Each method fires when its SDK finishes init. A network that initAds does not start never
     * calls back.
     */
    public interface InitListener {
        void onApplovinReady();

        void onAdmobReady();
    }

    public interface RewardListener {
        void onRewarded();
    }
}
