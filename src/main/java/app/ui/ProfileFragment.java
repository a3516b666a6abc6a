package app.ui;

import vn.norneto.binh.foreveralone.R;
import adapters.CommonUtils;
import adapters.LoginClickListener;
import ads.PrefsHelper;
import app.util.TextBuilder;
import auth.AuthUtils;
import app.util2.AgeCalculator;
import app.date.DateUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.safedk.android.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.login.LoginActivity;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.ui.AdminActivity;
import vn.norneto.binh.foreveralone.ui.MemberPlusActivity;
import vn.norneto.binh.foreveralone.ui.MessageActivity;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Profile and settings screen. Every view is looked up in onViewCreated before bindUserInfo reads
 * them, and bindUserInfo wires all click handlers from cached UserInfo.
 */
public class ProfileFragment extends Fragment {
    public static final int NO_MODE = 0;
    private SwitchCompat messageSwitch;
    private SwitchCompat waveSwitch;
    TextView themeText;
    Activity activity;
    FirebaseUser user;
    private Dialog loadingDialog;
    private RelativeLayout profileLayout, editLayout, memberLayout, feedbackLayout, deleteLayout,
            chatItemLayout, accountLayout, navigationLayout;
    /**
     * Registered as a field initializer because registration has to happen before the fragment is
     * started. Results go to ForwardingResultCallback with kind 0.
     */
    ActivityResultLauncher<Intent> launcher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ForwardingResultCallback(this, 0));
    FrameLayout avatarFrame;
    /**
     * Holds the literal string "null" until bindUserInfo loads the stored photo URL.
     */
    String photoUrl = "null";
    private View adminView, statusBarSpacer, clickableView;
    private LinearLayout bannerLayout, colorLayout, chatLayout;
    private RelativeLayout logoutLayout;
    private ConstraintLayout contentLayout;

    private TextView daysText, nameText, birthdayText, ageText, statusText;

    private TextView coinsText;
    private ImageView genderIcon, avatarImage;
    private LinearLayout genderBackground;
    private ImageView onlineIcon, membershipIcon;
    private TextView versionText, countryText;
    private int userColor;

    /**
     * Result of the account-wipe write. Nothing runs, not even the dialog dismissal, if the
     * activity is already gone. Success signs out. PERMISSION_DENIED reopens LoginActivity and
     * finishes this activity. Other errors show their message.
     */
    public static void onAccountDeleted(ProfileFragment profileFragment, Task task) {
        Activity activity = profileFragment.activity;
        if (activity != null && !activity.isDestroyed() && !profileFragment.activity.isFinishing()) {
            if (task.isSuccessful()) {
                profileFragment.signOutUser();
            } else {
                Exception exception = task.getException();
                if (exception instanceof FirebaseFirestoreException && ((FirebaseFirestoreException) exception).getCode()
                        == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
                    Intent LaunchIntent = new Intent(profileFragment.getContext(), LoginActivity.class);
                    LaunchIntent.addFlags(268435456);
                    LaunchIntent.addFlags(32768);
                    startFragmentActivity(profileFragment, LaunchIntent);
                    profileFragment.requireActivity().overridePendingTransition(R.anim.anim_login_enter, R.anim.anim_login_exit);
                    profileFragment.requireActivity().finish();
                } else {
                    Toast.makeText(profileFragment.getContext(), exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // Dismissed after every outcome, as long as the activity was still alive.
            Dialog dialog = profileFragment.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                profileFragment.loadingDialog.dismiss();
            }
        }
    }

    public static void openMemberPlus(ProfileFragment profileFragment, View view) {
        Objects.requireNonNull(profileFragment);
        startFragmentActivity(profileFragment, new Intent(profileFragment.activity, MemberPlusActivity.class));
    }

    public static void openAdmin(ProfileFragment profileFragment, View view) {
        Objects.requireNonNull(profileFragment);
        startFragmentActivity(profileFragment, new Intent(profileFragment.activity, AdminActivity.class));
    }

    /**
     * Confirmation before deleting the account. The negative button closes it via ClickDispatcher
     * kind 2, and the positive one goes to SignInClickListener kind 0.
     */
    public static void showConfirmDialog(ProfileFragment profileFragment, View view) {
        Objects.requireNonNull(profileFragment);
        Dialog dialog = new Dialog(profileFragment.activity);
        View dialogView = LayoutInflater.from(profileFragment.activity).inflate(2131558485, null);
        dialog.setContentView(dialogView);
        TextView popup_positive = (MaterialTextView) dialog.findViewById(2131362751);
        TextView popup_negative = (MaterialTextView) dialog.findViewById(2131362727);
        // Makes the window background transparent (ARGB 0), so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        popup_negative.setOnClickListener(new ClickDispatcher(dialog, 2));
        popup_positive.setOnClickListener(new SignInClickListener(profileFragment, dialog, 0));
    }

    /**
     * Overwrites profile fields with placeholders and sets accountDeleted instead of removing the
     * document. Merge keeps every field not listed here. The progress dialog ignores outside
     * touches and is dismissed in onAccountDeleted.
     */
    public static void deleteAccount(ProfileFragment profileFragment, Dialog dialog, View view) {
        Objects.requireNonNull(profileFragment);
        dialog.dismiss();
        profileFragment.loadingDialog = new Dialog(profileFragment.activity);
        profileFragment.loadingDialog.requestWindowFeature(1);
        profileFragment.loadingDialog.setContentView(2131558650);
        TextBuilder.setWindowBackground(0, profileFragment.loadingDialog.getWindow());
        profileFragment.loadingDialog.setCanceledOnTouchOutside(false);
        profileFragment.loadingDialog.show();
        Map<String, Object> deleteInfo = new HashMap<>();
        deleteInfo.put("personName", "Deleted Account");
        deleteInfo.put("personEmail", "DELETED");
        deleteInfo.put("personPhoto", "DELETED");
        // This placeholder still parses with the dd/MM/yyyy formatters in bindUserInfo, because
        // single-digit day and month are accepted when parsing.
        deleteInfo.put("dateOfBirth", "1/1/2000");
        deleteInfo.put("status", "Deleted");
        deleteInfo.put("wallpaper", "DELETED");
        deleteInfo.put("countryCodeName", "DELETED");
        deleteInfo.put("countryName", "DELETED");
        deleteInfo.put("countingStartDate", "1/1/2000");
        deleteInfo.put("about", "Deleted");
        deleteInfo.put("accountDeleted", true);
        FirebaseFirestore.getInstance().collection("user").document(profileFragment.user.getUid()).set(deleteInfo, com.google.firebase.firestore.SetOptions.merge())
                .addOnCompleteListener(new TaskCompleteListener(profileFragment, 1));
    }

    public static void onEditProfileClick(ProfileFragment profileFragment, View view) {
        profileFragment.openProfile();
    }

    // Pushes the spacer below the status bar.
    public static WindowInsets applyTopInset(ProfileFragment profileFragment, View view, WindowInsets insets) {
        // The cast requires the spacer's parent to be a LinearLayout. Insets are returned as
        // received, so they are reapplied on every dispatch and still reach other views.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) profileFragment.statusBarSpacer.getLayoutParams();
        layoutParams.topMargin = insets.getSystemWindowInsetTop();
        profileFragment.statusBarSpacer.setLayoutParams(layoutParams);
        return insets;
    }

    public static void openChat(ProfileFragment profileFragment, View view) {
        Objects.requireNonNull(profileFragment);
        Intent intent = new Intent(profileFragment.activity, MessageActivity.class);
        intent.putExtra("uid", "VsInMF9606bpkk8jlJhINJz34IO2");
        startFragmentActivity(profileFragment, intent);
    }

    /**
     * A stored color of 0 means unset and falls back to the resource color. Failures while
     * building the picker are only logged.
     */
    public static void pickColor(ProfileFragment profileFragment, UserInfo userInfo, View view) {
        Objects.requireNonNull(profileFragment);
        profileFragment.userColor = userInfo.getColor();
        if (profileFragment.userColor == 0) {
            profileFragment.userColor = profileFragment.getResources().getColor(2131100340);
        }
        try {
            yuku.ambilwarna.AmbilWarnaDialog colorPicker = new yuku.ambilwarna.AmbilWarnaDialog(profileFragment.getContext(), profileFragment.userColor, new ColorPickListener(profileFragment, userInfo));
            colorPicker.show();
        } catch (Exception e) {
            Log.d("TAG", "onClick: " + e);
        }
    }

    public static void onProfileClick(ProfileFragment profileFragment, View v) {
        profileFragment.openProfile();
    }

    /**
     * Writes only when the trimmed text is non-empty and differs from the current password. The
     * input dialog always closes right away, while the write runs behind a progress dialog that
     * ignores outside touches.
     */
    public static void saveDiaryPassword(ProfileFragment profileFragment, EditText editText, UserInfo userInfo, Dialog dialog1, View view) {
        Objects.requireNonNull(profileFragment);
        if (!editText.getText().toString().trim().equals(userInfo.getDiaryPassword()) && editText.getText().toString().trim().length() > 0) {
            Dialog dialog = new Dialog(profileFragment.getContext());
            dialog.requestWindowFeature(1);
            dialog.setContentView(2131558650);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Map<String, Object> diaryPasswordMap = new HashMap<>();
            diaryPasswordMap.put("diaryPassword", editText.getText().toString().trim());
            FirebaseFirestore.getInstance().collection("user").document(profileFragment.user.getUid()).update(diaryPasswordMap).addOnCompleteListener(task -> {
                if (profileFragment.activity != null && !profileFragment.activity.isFinishing() && !profileFragment.activity.isDestroyed()) {
                    if (task.isSuccessful()) {
                        // Prefs and in-memory UserInfo change only after the server accepts the
                        // update. A failed write leaves the old password everywhere.
                        PrefsHelper.putStringPref("diaryPassword", TextInputUtils.getTrimmedText(editText), profileFragment.activity);
                        userInfo.setDiaryPassword(editText.getText().toString().trim());
                        Toast.makeText(profileFragment.activity, profileFragment.getString(2131886215), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(profileFragment.activity, profileFragment.getString(2131886124), Toast.LENGTH_SHORT).show();
                    }
                    // Skipped if the activity died meanwhile, since the whole callback is guarded.
                    dialog.dismiss();
                }
            });
        }
        dialog1.dismiss();
    }

    public static void onSignOutClick(ProfileFragment profileFragment, View view) {
        profileFragment.signOutUser();
    }

    /**
     * Rebinds only on RESULT_OK. A cancelled profile screen leaves the shown values unchanged.
     */
    public static void onProfileResult(ProfileFragment profileFragment, ActivityResult activityResult) {
        Objects.requireNonNull(profileFragment);
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            profileFragment.bindUserInfo();
        }
    }

    /**
     * Launched through launcher rather than startActivity, so the returned result can refresh this
     * screen. The transition is set after the launch.
     */
    private void openProfile() {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("uid", UserManager.getInstance().getUserInfo(activity).getUid());
        launcher.launch(intent);
        requireActivity().overridePendingTransition(R.anim.anim_open_enter, R.anim.anim_open_exit);
    }

    /**
     * Reads the locally cached UserInfo, not Firestore. Each call replaces every click and switch
     * listener set by the previous call.
     */
    private void bindUserInfo() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo(getContext());
        this.userColor = userInfo.getColor();
        if (this.userColor == 0) {
            this.userColor = getResources().getColor(2131100340);
        }
        this.avatarFrame.setBackgroundColor(this.userColor);
        this.photoUrl = userInfo.getPersonPhoto();
        RequestBuilder photoRequest = (RequestBuilder) Glide.with(requireContext()).load(this.photoUrl).circleCrop();
        photoRequest = (RequestBuilder) ((RequestBuilder) photoRequest.placeholder(2131689472))
                .error(2131689472);
        photoRequest.apply(RequestOptions.circleCropTransform()).into(this.avatarImage);
        this.nameText.setText(userInfo.getPersonName());
        this.statusText.setText(userInfo.getStatus());
        this.countryText.setText(userInfo.getCountryName());
        // Non-lenient, so a date like 32/01/2020 fails instead of rolling over. A failed parse
        // leaves oldDate as now, which shows 0 days.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        formatter.setLenient(false);
        String oldTime = userInfo.getCountingStartDate();
        Date oldDate = new Date();
        try {
            oldDate = formatter.parse(oldTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long oldMillis = oldDate.getTime();
        Calendar calendar = Calendar.getInstance();
        long elapsedMillis = calendar.getTimeInMillis() - oldMillis;
        if (elapsedMillis >= 0) {
            // Whole days, truncated. For example, 36 hours (129,600,000 ms) gives 1. The singular
            // string is used only for exactly 1.
            int days = (int) (elapsedMillis / 1000 / 60 / 60 / 24);
            if (days == 1) {
                this.daysText.setText(String.format(getString(2131886095), days));
            } else {
                this.daysText.setText(String.format(getString(2131886094), days));
            }
        } else {
            this.daysText.setText(String.format(getString(2131886094), 0));
        }
        String ofBrith = userInfo.getDateOfBirth();
        // Unlike the formatter above, this one stays lenient. A failed parse leaves today's date
        // for the zodiac sign.
        SimpleDateFormat fm = new SimpleDateFormat("dd/MM/yyyy");
        Date ofBrithDate = new Date();
        try {
            ofBrithDate = fm.parse(ofBrith);
        } catch (ParseException e2) {
            e2.printStackTrace();
        }

        // birthdayText receives the computed age and ageText the zodiac sign.
        this.birthdayText.setText(AgeCalculator.calculateAge(userInfo.getDateOfBirth()));
        this.ageText.setText(DateUtils.zodiacSign(ofBrithDate));
        if (userInfo.getAdmin()) {
            this.adminView.setVisibility(View.VISIBLE);
        } else {
            this.adminView.setVisibility(View.GONE);
        }
        profileLayout.setOnClickListener(v -> onProfileClick(this, v));
        editLayout.setOnClickListener(new ClickRouter(this, 1));
        adminView.setOnClickListener(new ClickDispatcher(this, 1));
        chatItemLayout.setOnClickListener(v -> openChat(this, v));
        this.accountLayout.setOnClickListener(new LoginClickListener(this, 2));
        this.avatarFrame.setOnClickListener(v -> pickColor(this, userInfo, v));
        bannerLayout.setOnClickListener(new FragmentClickListener(this, 1));
        contentLayout.setOnClickListener(new PolicyClickListener(this, 1));
        colorLayout.setOnClickListener(new DiaryClickListener(this, userInfo, 0));
        chatLayout.setOnClickListener(v -> openChat(this, v));
        memberLayout.setOnClickListener(new FragmentClickListener(this, 0));
        deleteLayout.setOnClickListener(new PolicyClickListener(this, 0));
        // Gender codes 0, 1 and 2 each pick an icon and a background. Any other value leaves the
        // views as they were.
        switch (userInfo.getGender()) {
            case 2:
                this.genderIcon.setImageResource(2131231443);
                this.genderBackground.setBackgroundResource(2131230919);
                break;
            case 1:
                this.genderIcon.setImageResource(2131231442);
                this.genderBackground.setBackgroundResource(2131230921);
                break;
            case 0:
                this.genderIcon.setImageResource(2131231441);
                this.genderBackground.setBackgroundResource(2131230920);
                break;
        }
        // Shown only when AuthUtils.isSpecialUser accepts the signed-in uid. user must be non-null
        // here.
        if (AuthUtils.isSpecialUser(this.user.getUid())) {
            this.onlineIcon.setVisibility(View.VISIBLE);
        } else {
            this.onlineIcon.setVisibility(View.GONE);
        }
        // Modes 2 and 1 have their own labels. Anything else, including the default NO_MODE 0,
        // uses the third.
        int mode = PrefsHelper.getIntPref("_dark_theme", activity, NO_MODE);
        if (mode == 2) {
            themeText.setText(getString(2131886337));
        } else if (mode == 1) {
            themeText.setText(getString(2131886363));
        } else {
            themeText.setText(getString(2131886301));
        }

        updateMembershipBadge();
        // For this one fixed uid, which openChat also targets, the logout row and the
        // delete-confirmation row (navigationLayout) are hidden.
        if (user.getUid().equals("VsInMF9606bpkk8jlJhINJz34IO2")) {

            logoutLayout.setVisibility(View.GONE);
            navigationLayout.setVisibility(View.GONE);
        } else {
            logoutLayout.setVisibility(View.VISIBLE);
            navigationLayout.setVisibility(View.VISIBLE);
        }
        logoutLayout.setOnClickListener(new ViewClickListener(this, 0));
        clickableView.setOnClickListener(v -> onProfileClick(this, v));
        PackageInfo pInfo = null;
        try {
            pInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e3) {
            e3.printStackTrace();
        }
        // If package info is missing, versionText keeps its layout text.
        if (pInfo != null) {
            String version = pInfo.versionName;
            versionText.setText(String.format("%s %s", getString(2131886244), version));

        }
        // Defaults apply when nothing is stored: wave off, message notifications on.
        boolean checkWave = PrefsHelper.getBooleanPref("on_off_wave", activity, false);
        boolean checkChat = PrefsHelper.getBooleanPref("message_notification", activity, true);
        messageSwitch.setChecked(checkChat);
        waveSwitch.setChecked(checkWave);
        messageSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> PrefsHelper.putBooleanPref("message_notification", isChecked, activity));
        waveSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PrefsHelper.putBooleanPref("on_off_wave", isChecked, activity);
            // Every toggle also stores isChangeWave as true. Nothing in this class clears it.
            PrefsHelper.putBooleanPref("isChangeWave", true, activity);
        });
        feedbackLayout.setOnClickListener(new ThemeClickListener(this));
        coinsText.setText(String.valueOf(userInfo.getCoins()));
        navigationLayout.setOnClickListener(v -> showConfirmDialog(this, v));
    }

    /**
     * Google sign-out and revoke are started without waiting for them. Firebase sign-out, token
     * removal and navigation need a non-null user. Local data is cleared in every case, after
     * finish() has been requested.
     */
    private void signOutUser() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(this.getString(2131886340)).requestEmail().build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(requireContext(), gso);
        mGoogleSignInClient.signOut();
        mGoogleSignInClient.revokeAccess();
        FirebaseAuth instance = FirebaseAuth.getInstance();
        if (this.user != null) {
            instance.signOut();
            // Deletes the tokens_v2 document keyed by this uid. The result is not awaited, so a
            // failed delete goes unnoticed.
            FirebaseFirestore.getInstance().collection("tokens_v2").document(this.user.getUid()).delete();
            Intent intent = new Intent(this.getContext(), LoginActivity.class);
            intent.addFlags(268435456);
            intent.addFlags(32768);
            startFragmentActivity(this, intent);
            requireActivity().overridePendingTransition(R.anim.anim_login_enter, R.anim.anim_login_exit);
            requireActivity().finish();
        }
        UserInfo.deleteUser(activity);
        PrefsHelper.removePref("_IS_MESSAGE", activity);
        PrefsHelper.removePref("login", activity);
        PrefsHelper.removePref("TOKEN_FIREBASE", activity);
    }

    private void updateMembershipBadge() {
        if (UserManager.getInstance().getUserInfo(getContext()).isMembership()) {
            this.membershipIcon.setVisibility(View.VISIBLE);
        } else {
            this.membershipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the current Firebase user, which is null when no one is signed in. bindUserInfo and
     * deletion call getUid() on it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        user = FirebaseAuth.getInstance().getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(2131558509, viewGroup, false);
    }

    /**
     * Only the membership badge is refreshed here. Other fields update through the activity result
     * or a new view.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateMembershipBadge();
    }

    /**
     * activity is captured here for the click handlers. All views must be found before
     * bindUserInfo, which dereferences each one.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.activity = this.getActivity();
        this.themeText = (TextView) view.findViewById(2131362743);
        this.contentLayout = (ConstraintLayout) view.findViewById(2131362249);
        this.adminView = view.findViewById(2131362294);
        this.navigationLayout = (RelativeLayout) view.findViewById(2131362318);
        this.clickableView = view.findViewById(2131362306);
        this.membershipIcon = (ImageView) view.findViewById(2131362482);
        this.coinsText = (TextView) view.findViewById(2131362703);
        this.bannerLayout = (LinearLayout) view.findViewById(2131362304);
        this.onlineIcon = (ImageView) view.findViewById(2131362062);
        this.logoutLayout = (RelativeLayout) view.findViewById(2131362307);
        this.waveSwitch = (SwitchCompat) view.findViewById(2131362626);
        this.avatarFrame = (FrameLayout) view.findViewById(2131362329);
        this.editLayout = (RelativeLayout) view.findViewById(2131362370);
        this.accountLayout = (RelativeLayout) view.findViewById(2131362323);
        this.chatLayout = (LinearLayout) view.findViewById(2131362305);
        this.profileLayout = (RelativeLayout) view.findViewById(2131362348);
        this.editLayout = (RelativeLayout) view.findViewById(2131362370);
        this.chatItemLayout = (RelativeLayout) view.findViewById(2131362324);
        this.versionText = (TextView) view.findViewById(2131362369);
        this.memberLayout = (RelativeLayout) view.findViewById(2131362335);
        this.genderIcon = (ImageView) view.findViewById(2131362326);
        this.genderBackground = (LinearLayout) view.findViewById(2131361977);
        this.birthdayText = (TextView) view.findViewById(2131362697);
        this.daysText = (TextView) view.findViewById(2131362316);
        this.nameText = (TextView) view.findViewById(2131362340);
        this.avatarImage = (ImageView) view.findViewById(2131362297);
        this.statusText = (TextView) view.findViewById(2131362742);
        this.colorLayout = (LinearLayout) view.findViewById(2131362333);
        this.countryText = (TextView) view.findViewById(2131362346);
        this.ageText = (TextView) view.findViewById(2131362800);
        this.messageSwitch = (SwitchCompat) view.findViewById(2131362625);
        this.deleteLayout = (RelativeLayout) view.findViewById(2131362510);
        this.statusBarSpacer = view.findViewById(2131362091);
        this.feedbackLayout = (RelativeLayout) view.findViewById(2131362311);
        this.statusBarSpacer.setOnApplyWindowInsetsListener(new WindowInsetsHandler(this));
        this.bindUserInfo();
    }


    /**
     * A null intent is ignored instead of being passed to startActivity.
     */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
