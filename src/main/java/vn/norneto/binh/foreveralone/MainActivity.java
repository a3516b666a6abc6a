/*
 * Main tabbed screen. onCreate sends a user with no Firebase session, or with the "login" pref
 * unset, to LoginActivity; otherwise it builds a six-page ViewPager2 with a TabLayout, stores the
 * uid and starts the login-status check. onStart repeats the session check, asks for an in-app
 * review on the second start, and either hides ads for members or loads a splash interstitial. The
 * static methods are entry points for the listener classes: consent results pass through
 * requestConsent, onConsentInfoUpdated, handleConsentStatus and the error and dismiss handlers,
 * several of which end in initAds. Badge state is held in three fields that updateBadge combines
 * into the inbox tab's count.
 */
package vn.norneto.binh.foreveralone;

import ads.AdManager;
import ads.PrefsHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.safedk.android.utils.Logger;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import app.ui.HomeFragment;
import app.ui.ConversationListFragment;
import app.ui.CounterFragment;
import app.ui.NoteListFragment;
import app.ui.ProfileFragment;
import app.ui.RandomUserFragment;

import handlers.ConsentCallback;
import handlers.ConsentFormDismissListener;
import handlers.TabConfigurator;
import handlers.TokenSavedListener;
import handlers.UpdateLaterClickListener;

import listeners.ReviewRequestListener;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;

import vn.norneto.binh.foreveralone.login.LoginActivity;
import vn.norneto.binh.foreveralone.models.Settings;
import vn.norneto.binh.foreveralone.models.TabActiveViewModel;
import vn.norneto.binh.foreveralone.models.TabItem;
import vn.norneto.binh.foreveralone.ui.BaseActivity;

public class MainActivity  extends BaseActivity {
  
    /**
     * Null until AppLovin reports ready in initAds and the banner is created, so each use checks
     * it first.
     */
    MaxAdView adView;
    FrameLayout adContainer;
    TabPagerAdapter tabAdapter;
    ViewPager2 viewPager;
    FirebaseUser user;
    private TabLayout tabLayout;
    private ConsentInformation consentInformation;
    /**
     * PageChangeListener and TabSelectionListener write positions into it, so it must be assigned
     * before either listener fires.
     */
    TabActiveViewModel tabViewModel;
    /**
     * Each flag that is true adds one to the inbox badge, on top of badgeCount.
     */
    private boolean hasMessages = false;
    private boolean hasNotifications = false;
    /**
     * Last count passed to updateBadge, without the two flags, so the setters can recompute the
     * total from it.
     */
    private int badgeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = FirebaseAuth.getInstance().getCurrentUser();
        // Equals the six pages of TabPagerAdapter, so the offscreen limit covers every page.
        int tabCount = 6;

        // Kiểm tra nếu người dùng đã đăng nhập
        if (user == null || !PrefsHelper.getBooleanPref("login", this, false)) {
            // Nếu người dùng chưa đăng nhập, chuyển hướng đến màn hình đăng nhập
            Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, loginIntent);
            // finish and return keep the rest of onCreate from running; otherwise it would
            // dereference a null user below.
            finish();
            return; // Dừng lại tại đây
        }

        tabViewModel = new ViewModelProvider(this).get(TabActiveViewModel.class);

        // user is non-null here because of the early return above.
        PrefsHelper.putStringPref("uid", user.getUid(), getApplicationContext());

        // Thiết lập giao diện
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Content is laid out behind the translucent, transparent status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_main);

        // Khởi tạo các view
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        adContainer = findViewById(R.id.adContainer);
        captionView = findViewById(R.id.txt_caption);
        snackBarView = findViewById(R.id.snackBar);

        // With a limit of six and six pages, no page is torn down when the user switches tabs.
        viewPager.setOffscreenPageLimit(tabCount); // Đảm bảo số trang được tạo sẵn
        // MainCallback receives the result, and FailureHandler kind 0 expects it as its target so
        // it can offer a retry dialog.
        UserManager.getInstance().checkLoginStatus(this, new MainCallback(this));

        // Yêu cầu quyền bộ nhớ nếu cần
        int permissionCheckWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheckRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // If either permission is missing, both are requested together with request code 1.
        if (permissionCheckWrite != PackageManager.PERMISSION_GRANTED ||
                permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }

        setupBaseViews();

        // Lưu thời gian mở ứng dụng
        PrefsHelper.putLongPref("app_background_time", System.currentTimeMillis(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Counts onStart calls for this instance only, and starts from zero again whenever the
     * activity is recreated.
     */
    private int startCount;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity comes back into view, so a session lost since
        // onCreate is caught here as well.
        if (FirebaseAuth.getInstance().getUid() == null){
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533( this,new Intent( this,LoginActivity.class));
            finish();
        }else {
            startCount++;
            // Only the second start asks for a review: the first start, then leaving and
            // returning, reaches 2, and later starts skip it.
            if (startCount == 2) {
                ReviewManager manager = ReviewManagerFactory.create(this);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(new ReviewRequestListener(this, manager));
            }
            // Members get the banner hidden, with a guard because adView may not exist yet;
            // everyone else gets a splash interstitial load on every start.
            if (PrefsHelper.getBooleanPref("isMemberShip", this, false)) {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                    adView.stopAutoRefresh();
                }
                adContainer.setVisibility(View.GONE);
            } else {
                AdManager.getInstance().loadInterstitialForSplash(MainActivity.this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Private, and called only from the consent handlers below once consent is settled; it fetches
     * the ad config and loads ads for whichever network reports ready.
     */
    private void initAds() {
        // Khởi tạo AppLovin cũng như load interstitial nếu sử dụng.
        AdManager.getInstance().fetchConfig(this, new AdManager.InitListener() {
            @Override
            public void onApplovinReady() {
                // The listener can fire after the activity is gone, and in that case no ads are
                // loaded into it.
                if (MainActivity.this.isFinishingOrDestroyed()){
                    return;
                }
                AdManager.getInstance().loadApplovinInterstitial(MainActivity.this);
                // The banner is placed in adContainer and kept in adView so that membership code
                // can hide it and stop its refresh.
                adView = AdManager.getInstance().createBanner(MainActivity.this, "YOUR_AD_UNIT_ID", adContainer);
            }

            @Override
            public void onAdmobReady() {

                AdManager.getInstance().loadAdmobInterstitialForSplash(MainActivity.this);
            }
        });
    }

    /**
     * startActivity throws when no app can handle the link; the toast is shown instead of
     * crashing.
     */
    private void openPlayStore() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.foreveralone");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error: 404!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Total is newCount plus one for each flag that is true, and totals above 5 display as "5+".
     * Example: newCount 4 with both flags gives 6, shown as "5+"; newCount 0 with only hasMessages
     * shows "1"; 0 with neither flag hides the badge.
     */
    public void updateBadge(int newCount) {
        this.badgeCount = newCount;
        int totalBadge = newCount;

        if (hasMessages) {
            totalBadge++;
        }

        if (hasNotifications) {
            totalBadge++;
        }

        // Index 2 is the inbox tab (TabPagerAdapter); its custom view must contain a badge view.
        if (tabLayout != null && tabLayout.getTabAt(2) != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(2);
            View customView = tab.getCustomView();
            TextView badgeView = customView.findViewById(R.id.badge);
            if (totalBadge > 0) {
                badgeView.setVisibility(View.VISIBLE);
                if (totalBadge > 5){
                    badgeView.setText("5+");
                }else {
                    badgeView.setText(MessageFormat.format("{0}", totalBadge));
                }
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recomputes from the stored base count, so toggling a flag never counts it twice.
     */
    public void setHasMessages(boolean hasMessages) {
        this.hasMessages = hasMessages;
        updateBadge(badgeCount);
    }

    public void setHasNotifications(boolean hasNotifications) {
        this.hasNotifications = hasNotifications;
        updateBadge(badgeCount);
    }

    // Initialize all tabs with icons and titles
    static void setupTabs(MainActivity activity) {
        // Define the tabs (icon resources and titles)
        TabItem[] tabItems = {
                new TabItem(R.string.tab_counter, R.drawable.ic_tab_counter),
                new TabItem(R.string.tab_diary, R.drawable.ic_tab_diary),
                new TabItem(R.string.tab_messages, R.drawable.ic_tab_messages),
                new TabItem(R.string.tab_discover, R.drawable.ic_tab_discover),
                new TabItem(R.string.tab_confessions, R.drawable.ic_tab_confessions),
                new TabItem(R.string.tab_blank, R.drawable.ic_tab_profile)
        };

        // Connect TabLayout with ViewPager2 and set the tab icons and titles
        final TabLayoutMediator mediator = new TabLayoutMediator(activity.tabLayout, activity.viewPager,
                new TabConfigurator(activity, tabItems));
        // attach fills the tabs and keeps tab and page selection in step; the two listeners added
        // next report positions to tabViewModel.
        mediator.attach();
        activity.viewPager.registerOnPageChangeCallback(new PageChangeListener(activity));
        activity.tabLayout.addOnTabSelectedListener(new TabSelectionListener(activity));
    }

    // Adapter for ViewPager2
    public static class TabPagerAdapter extends FragmentStateAdapter {
        public TabPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Positions must follow the tabItems order in setupTabs, where index 2 is the messages
            // tab that updateBadge decorates.
            switch (position) {
                case 0:
                    return new CounterFragment();
                case 1:
                    return new NoteListFragment();
                case 2:
                    return new ConversationListFragment();
                case 3:
                    return new RandomUserFragment();
                case 4:
                    return new HomeFragment();
                case 5:
                    return new ProfileFragment();
                default:
                    // Not reached while getItemCount returns 6.
                    return new Fragment(); // Default Fragment
            }
        }

        @Override
        public int getItemCount() {
            // Must equal the tabItems length in setupTabs and the offscreen limit set in onCreate.
            return 6; // Number of tabs
        }
    }

    /**
     * Index of the counter page in createFragment.
     */
    public static final int defaultTab = 0;

    /**
     * Users under 16, by UserManager's age, are flagged as age-restricted for AppLovin and as
     * under the age of consent for UMP. The ConsentInformation stored here is read by
     * onConsentInfoUpdated and handleConsentStatus, so this must run before them.
     */
    static void requestConsent(MainActivity activity){
        AppLovinPrivacySettings.setIsAgeRestrictedUser(UserManager.getInstance().getAge(activity) < 16 , activity);
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        builder.setTagForUnderAgeOfConsent(UserManager.getInstance().getAge(activity) < 16);
        ConsentRequestParameters params = builder.build();
        activity.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        activity.consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentCallback(activity),
                new ConsentCallback(activity));
    }

    /**
     * Launches the review flow only when the request succeeded and the activity is still alive;
     * otherwise the result is dropped.
     */
    public static void onReviewRequestComplete(MainActivity activity, ReviewManager manager, Task task) {
        if (!activity.isFinishingOrDestroyed() && task.isSuccessful()) {
            manager.launchReviewFlow(activity, (ReviewInfo) task.getResult());
        }
    }

    /**
     * savedToken must be non-null because equals is called on it. When the token has changed,
     * {"token": newToken} replaces the "tokens_v2" document named by the user's uid, and
     * TokenSavedListener runs only on success. activity.user must already be set by onCreate.
     */
    public static void updateToken(MainActivity activity, String savedToken, String newToken) {
        if (newToken != null && !savedToken.equals(newToken)) {
            HashMap map = new HashMap<>();
            map.put("token", newToken);
            FirebaseFirestore.getInstance().collection("tokens_v2").document(activity.user.getUid()).set(map)
                    .addOnSuccessListener(new TokenSavedListener(activity, newToken));
        }
    }

    /**
     * A failed consent update still starts ads if an earlier run saved consent_obtained, as
     * handleConsentStatus does.
     */
    public static void handleConsentError(MainActivity activity, FormError formError) {
        if (PrefsHelper.getBooleanPref("consent_obtained", activity, false)) {
            Log.d("__consent", "initAdsSdk 2");
            activity.initAds();
        }
    }

    /**
     * If a form is available it is loaded; if not, no form is needed and ads start now.
     */
    public static void onConsentInfoUpdated(MainActivity activity) {
        if (activity.consentInformation.isConsentFormAvailable()) {
            ConsentCallback formLoadListener = new ConsentCallback(activity);
            ConsentCallback consentCallback = new ConsentCallback(activity);
            UserMessagingPlatform.loadConsentForm(activity, formLoadListener, consentCallback);
        } else {
            Log.d("__consent", "initAdsSdk 1");
            activity.initAds();
        }
    }

    /**
     * Acts only for a live activity and a successful read of the settings document, and only when
     * the remote version is above versionCode.
     */
    public static void checkForUpdate(MainActivity activity, int versionCode, Task task) {
        if (!activity.isFinishingOrDestroyed() && task.isSuccessful()) {
            Settings settings = ((DocumentSnapshot) task.getResult()).toObject(Settings.class);
            if (settings != null && settings.getVersion() > versionCode) {
                // Looks up the description for the device language in lower case, for example
                // "vi", and falls back to the "default" entry.
                String description = settings.getDescriptions().get(Locale.getDefault().getLanguage().toLowerCase());
                if (description == null) {
                    description = settings.getDescriptions().get("default");
                }
                // A required upgrade shows a dialog that cannot be cancelled; its button opens the
                // store and finishes the activity.
                if (settings.getUpgradeRequired()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.update_dialog_title)).setMessage(description).setCancelable(false)
                            .setPositiveButton(activity.getString(R.string.update_button), (dialog, which) -> {
                                activity.openPlayStore();
                                activity.finish();
                            });
                    builder.create().show();
                } else if (settings.getUpgradeRecommended()) {
                    // A missing pref yields 0, so the first recommended prompt always shows.
                    // Example: a prompt 10 h ago is 36000000 ms, below 43200000, so nothing is
                    // shown.
                    long lastPrompt = PrefsHelper.getLongPref("update", activity, 0L);
                    // At most one recommended-upgrade prompt each 12 hours (43200 s).
                    if (System.currentTimeMillis() - lastPrompt > 43200L * 1000L) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(activity.getString(R.string.update_dialog_title)).setMessage(description).setCancelable(false)
                                .setNegativeButton(activity.getString(R.string.update_later), new UpdateLaterClickListener(activity))
                                .setPositiveButton(activity.getString(R.string.update_button), (dialog, which) -> {
                                    activity.openPlayStore();
                                    dialog.dismiss();
                                });
                        builder.create().show();
                    }
                }
            }
        }
    }

    /**
     * Any status other than 2 counts as obtained: the flag is saved for later runs and ads start
     * at once.
     */
    public static void handleConsentStatus(MainActivity activity, ConsentForm consentForm) {
        // 2: consent still has to be collected
        if (activity.consentInformation.getConsentStatus() == 2) {
            consentForm.show(activity, new ConsentFormDismissListener(activity));
        } else {
            PrefsHelper.putBooleanPref("consent_obtained", true, activity);
            Log.d("__consent", "initAdsSdk 3");
            activity.initAds();
        }
    }

    /**
     * After the form closes, ads start only if consent_obtained was saved earlier.
     */
    public static void handleConsentFormDismissed(MainActivity activity, FormError formError) {
        if (PrefsHelper.getBooleanPref("consent_obtained", activity, false)) {
            Log.d("__consent", "initAdsSdk 4");
            activity.initAds();
        }
    }

    /**
     * Logs the call, then starts the activity; a null intent is ignored and never reaches
     * startActivity.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
