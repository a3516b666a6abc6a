/*
 * Shows the signed-in user's profile and settings screen. onViewCreated looks up every view, then
 * bindUserInfo fills them from UserManager's cached UserInfo and wires the click listeners, many
 * of them to static helpers that take the fragment as their first argument. Account changes write
 * to Firestore's "user" collection: a diary password update, or an account wipe by merge. Their
 * completion handlers touch the UI only while the activity is alive. signOutUser signs out of
 * Google and Firebase, deletes the tokens_v2 document, clears local data and opens LoginActivity
 * on a fresh task.
 */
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class ProfileFragment extends Fragment {
    /**
     * Default for the "_dark_theme" preference. In bindUserInfo, 2 shows the dark label, 1 the
     * light label, and 0 or any other value the auto label.
     */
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
     * Registered in a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is created; openProfile launches through it.
     */
    ActivityResultLauncher<Intent> launcher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ForwardingResultCallback(this, 0));
    FrameLayout avatarFrame;
    /**
     * Holds the literal text "null" until bindUserInfo replaces it with the user's photo URL.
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
    /**
     * Avatar frame colour. A stored value of 0 is replaced by the default_avatar_frame colour,
     * both in bindUserInfo and in pickColor.
     */
    private int userColor;

    /**
     * Handles the result of the account-wipe write. Success signs out. PERMISSION_DENIED goes
     * straight to LoginActivity on a cleared task. Any other failure shows its message in a toast.
     * If the activity is gone, nothing runs, and the loading dialog is not dismissed either.
     */
    public static void onAccountDeleted(ProfileFragment profileFragment, Task task) {
        Activity activity = profileFragment.activity;
        if (activity != null && !activity.isDestroyed() && !profileFragment.activity.isFinishing()) {
            if (task.isSuccessful()) {
                profileFragment.signOutUser();
            } else {
                Exception exception = task.getException();
                // This branch only navigates: unlike signOutUser, it does not sign out of Google
                // or Firebase and does not clear preferences or the stored user.
                if (exception instanceof FirebaseFirestoreException && ((FirebaseFirestoreException) exception).getCode()
                        == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
                    Intent LaunchIntent = new Intent(profileFragment.getContext(), LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK makes LoginActivity the root of a new
                    // task, so Back cannot return to this screen; finish() below closes the
                    // current activity as well.
                    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startFragmentActivity(profileFragment, LaunchIntent);
                    profileFragment.requireActivity().overridePendingTransition(R.anim.anim_login_enter, R.anim.anim_login_exit);
                    profileFragment.requireActivity().finish();
                } else {
                    Toast.makeText(profileFragment.getContext(), exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // This is the dialog that deleteAccount stores in the field. It is dismissed after
            // both success and failure, but only inside the activity-alive check.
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

    public static void showConfirmDialog(ProfileFragment profileFragment, View view) {
        Objects.requireNonNull(profileFragment);
        // Builds the delete confirmation from dialog_delete_account. The positive button's
        // listener receives the fragment and this dialog, which match deleteAccount's first two
        // parameters.
        Dialog dialog = new Dialog(profileFragment.activity);
        View dialogView = LayoutInflater.from(profileFragment.activity).inflate(R.layout.dialog_delete_account, null);
        dialog.setContentView(dialogView);
        TextView popup_positive = dialog.findViewById(R.id.confirm_dialog_positive);
        TextView popup_negative = dialog.findViewById(R.id.confirm_dialog_negative);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        popup_negative.setOnClickListener(new ClickDispatcher(dialog, 2));
        popup_positive.setOnClickListener(new SignInClickListener(profileFragment, dialog, 0));
    }

    /**
     * Closes the confirmation and shows a loading dialog that cannot be cancelled by an outside
     * touch, kept in loadingDialog so the completion handler can dismiss it. It then overwrites
     * the user's profile fields with placeholder values and sets accountDeleted to true. Requires
     * user to be non-null.
     */
    public static void deleteAccount(ProfileFragment profileFragment, Dialog dialog, View view) {
        Objects.requireNonNull(profileFragment);
        dialog.dismiss();
        profileFragment.loadingDialog = new Dialog(profileFragment.activity);
        profileFragment.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profileFragment.loadingDialog.setContentView(R.layout.progress_dialog);
        TextBuilder.setWindowBackground(Color.TRANSPARENT, profileFragment.loadingDialog.getWindow());
        profileFragment.loadingDialog.setCanceledOnTouchOutside(false);
        profileFragment.loadingDialog.show();
        Map<String, Object> deleteInfo = new HashMap<>();
        deleteInfo.put("personName", "Deleted Account");
        deleteInfo.put("personEmail", "DELETED");
        deleteInfo.put("personPhoto", "DELETED");
        deleteInfo.put("dateOfBirth", "1/1/2000");
        deleteInfo.put("status", "Deleted");
        deleteInfo.put("wallpaper", "DELETED");
        deleteInfo.put("countryCodeName", "DELETED");
        deleteInfo.put("countryName", "DELETED");
        deleteInfo.put("countingStartDate", "1/1/2000");
        deleteInfo.put("about", "Deleted");
        deleteInfo.put("accountDeleted", true);
        // With SetOptions.merge(), only the listed keys are replaced and every other field of the
        // document is kept; a missing document is created.
        FirebaseFirestore.getInstance().collection("user").document(profileFragment.user.getUid()).set(deleteInfo, com.google.firebase.firestore.SetOptions.merge())
                .addOnCompleteListener(new TaskCompleteListener(profileFragment, 1));
    }

    public static void onEditProfileClick(ProfileFragment profileFragment, View view) {
        profileFragment.openProfile();
    }

    // Pushes the spacer below the status bar.
    public static WindowInsets applyTopInset(ProfileFragment profileFragment, View view, WindowInsets insets) {
        // The cast assumes the spacer sits in a LinearLayout. Its top margin becomes the top
        // system-window inset, so an inset of 72 px gives a 72 px margin. The insets are returned
        // unchanged.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) profileFragment.statusBarSpacer.getLayoutParams();
        layoutParams.topMargin = insets.getSystemWindowInsetTop();
        profileFragment.statusBarSpacer.setLayoutParams(layoutParams);
        return insets;
    }

    public static void openChat(ProfileFragment profileFragment, View view) {
        Objects.requireNonNull(profileFragment);
        // Opens MessageActivity with a fixed uid extra. The same literal is compared in
        // bindUserInfo to hide the logout and delete rows for that account.
        Intent intent = new Intent(profileFragment.activity, MessageActivity.class);
        intent.putExtra("uid", "VsInMF9606bpkk8jlJhINJz34IO2");
        startFragmentActivity(profileFragment, intent);
    }

    public static void pickColor(ProfileFragment profileFragment, UserInfo userInfo, View view) {
        Objects.requireNonNull(profileFragment);
        // Seeds the picker with the user's colour, or the default when it is 0. An exception from
        // building or showing the picker is logged and not passed on.
        profileFragment.userColor = userInfo.getColor();
        if (profileFragment.userColor == 0) {
            profileFragment.userColor = profileFragment.getResources().getColor(R.color.default_avatar_frame);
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

    public static void saveDiaryPassword(ProfileFragment profileFragment, EditText editText, UserInfo userInfo, Dialog dialog1, View view) {
        Objects.requireNonNull(profileFragment);
        // Writes only when the trimmed input is non-empty and differs from the stored password.
        // For example, "  abc " against a stored "abc" trims to equal, so no write happens.
        // dialog1 is dismissed right away in every case, before the write finishes.
        if (!editText.getText().toString().trim().equals(userInfo.getDiaryPassword()) && editText.getText().toString().trim().length() > 0) {
            Dialog dialog = new Dialog(profileFragment.getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Map<String, Object> diaryPasswordMap = new HashMap<>();
            diaryPasswordMap.put("diaryPassword", editText.getText().toString().trim());
            // update() changes only diaryPassword, and in Firestore it fails if the document does
            // not exist yet.
            FirebaseFirestore.getInstance().collection("user").document(profileFragment.user.getUid()).update(diaryPasswordMap).addOnCompleteListener(task -> {
                if (profileFragment.activity != null && !profileFragment.activity.isFinishing() && !profileFragment.activity.isDestroyed()) {
                    // The preference, the cached UserInfo and the toast change only after the
                    // server accepts the write, and only while the activity is alive.
                    if (task.isSuccessful()) {
                        PrefsHelper.putStringPref("diaryPassword", TextInputUtils.getTrimmedText(editText), profileFragment.activity);
                        userInfo.setDiaryPassword(editText.getText().toString().trim());
                        Toast.makeText(profileFragment.activity, profileFragment.getString(R.string.successfully), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(profileFragment.activity, profileFragment.getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
        }
        dialog1.dismiss();
    }

    public static void onSignOutClick(ProfileFragment profileFragment, View view) {
        profileFragment.signOutUser();
    }

    public static void onProfileResult(ProfileFragment profileFragment, ActivityResult activityResult) {
        Objects.requireNonNull(profileFragment);
        // Re-binds every view only on RESULT_OK; any other result leaves the screen as it was.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            profileFragment.bindUserInfo();
        }
    }

    private void openProfile() {
        Intent intent = new Intent(activity, ProfileActivity.class);
        // Passes the user's own uid. Launching through the launcher is what sends the result back.
        // The transition override must follow the launch so that it applies to this activity
        // change.
        intent.putExtra("uid", UserManager.getInstance().getUserInfo(activity).getUid());
        launcher.launch(intent);
        requireActivity().overridePendingTransition(R.anim.anim_open_enter, R.anim.anim_open_exit);
    }

    private void bindUserInfo() {
        // Fills every view from the cached UserInfo and attaches all listeners. Each
        // setOnClickListener replaces the listener from an earlier call, so calling this again, as
        // onProfileResult does, rebuilds the screen without stacking handlers.
        UserInfo userInfo = UserManager.getInstance().getUserInfo(getContext());
        this.userColor = userInfo.getColor();
        if (this.userColor == 0) {
            this.userColor = getResources().getColor(R.color.default_avatar_frame);
        }
        this.avatarFrame.setBackgroundColor(this.userColor);
        this.photoUrl = userInfo.getPersonPhoto();
        // circleCrop draws the photo as a circle, and avatar_placeholder is shown while loading
        // and when loading fails.
        RequestBuilder photoRequest = (RequestBuilder) Glide.with(requireContext()).load(this.photoUrl).circleCrop();
        photoRequest = (RequestBuilder) ((RequestBuilder) photoRequest.placeholder(R.mipmap.avatar_placeholder))
                .error(R.mipmap.avatar_placeholder);
        photoRequest.apply(RequestOptions.circleCropTransform()).into(this.avatarImage);
        this.nameText.setText(userInfo.getPersonName());
        this.statusText.setText(userInfo.getStatus());
        this.countryText.setText(userInfo.getCountryName());
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // Non-lenient parsing makes impossible dates such as 31/02/2020 fail instead of rolling
        // over. A failed parse leaves oldDate as the current time, which gives 0 days.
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
        // Integer division truncates to whole days: 36 hours is 129,600,000 ms, divided by
        // 86,400,000 gives 1, so the singular string is used. A start date in the future gives a
        // negative value, and the plural string is shown with 0.
        long elapsedMillis = calendar.getTimeInMillis() - oldMillis;
        if (elapsedMillis >= 0) {
            int days = (int) (elapsedMillis / 1000 / 60 / 60 / 24);
            if (days == 1) {
                this.daysText.setText(String.format(getString(R.string.days_alone_single), days));
            } else {
                this.daysText.setText(String.format(getString(R.string.days_alone_plural), days));
            }
        } else {
            this.daysText.setText(String.format(getString(R.string.days_alone_plural), 0));
        }
        String ofBrith = userInfo.getDateOfBirth();
        // This formatter stays lenient. If parsing fails, ofBrithDate stays as the current time
        // and is passed to zodiacSign.
        SimpleDateFormat fm = new SimpleDateFormat("dd/MM/yyyy");
        Date ofBrithDate = new Date();
        try {
            ofBrithDate = fm.parse(ofBrith);
        } catch (ParseException e2) {
            e2.printStackTrace();
        }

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
        // Codes 0, 1 and 2 pick the male, female and other icon and background. Any other value
        // leaves whatever they already show.
        switch (userInfo.getGender()) {
            case 2:
                this.genderIcon.setImageResource(R.drawable.profile_gender_other);
                this.genderBackground.setBackgroundResource(R.drawable.profile_gender_bg_other);
                break;
            case 1:
                this.genderIcon.setImageResource(R.drawable.profile_gender_female);
                this.genderBackground.setBackgroundResource(R.drawable.profile_gender_bg_female);
                break;
            case 0:
                this.genderIcon.setImageResource(R.drawable.profile_gender_male);
                this.genderBackground.setBackgroundResource(R.drawable.profile_gender_bg_male);
                break;
        }
        // The indicator is shown only when AuthUtils.isSpecialUser accepts the uid. This
        // dereferences user, so a signed-in user is required.
        if (AuthUtils.isSpecialUser(this.user.getUid())) {
            this.onlineIcon.setVisibility(View.VISIBLE);
        } else {
            this.onlineIcon.setVisibility(View.GONE);
        }
        int mode = PrefsHelper.getIntPref("_dark_theme", activity, NO_MODE);
        if (mode == 2) {
            themeText.setText(getString(R.string.theme_dark));
        } else if (mode == 1) {
            themeText.setText(getString(R.string.theme_light));
        } else {
            themeText.setText(getString(R.string.theme_auto));
        }

        updateMembershipBadge();
        // For the fixed uid, both the logout row and navigationLayout are hidden; navigationLayout
        // is the row that opens the delete confirmation at the end of this method.
        if (user.getUid().equals("VsInMF9606bpkk8jlJhINJz34IO2")) {

            logoutLayout.setVisibility(View.GONE);
            navigationLayout.setVisibility(View.GONE);
        } else {
            logoutLayout.setVisibility(View.VISIBLE);
            navigationLayout.setVisibility(View.VISIBLE);
        }
        logoutLayout.setOnClickListener(new ViewClickListener(this, 0));
        clickableView.setOnClickListener(v -> onProfileClick(this, v));
        // The label reads "<version_label> <versionName>". If the package lookup fails,
        // versionText keeps its layout text.
        PackageInfo pInfo = null;
        try {
            pInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e3) {
            e3.printStackTrace();
        }
        if (pInfo != null) {
            String version = pInfo.versionName;
            versionText.setText(String.format("%s %s", getString(R.string.version_label), version));

        }
        // Defaults when nothing is stored: wave off, message notifications on. On the first bind
        // no change listener is attached yet, so these setChecked calls write nothing back.
        boolean checkWave = PrefsHelper.getBooleanPref("on_off_wave", activity, false);
        boolean checkChat = PrefsHelper.getBooleanPref("message_notification", activity, true);
        messageSwitch.setChecked(checkChat);
        waveSwitch.setChecked(checkWave);
        messageSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> PrefsHelper.putBooleanPref("message_notification", isChecked, activity));
        waveSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning wave on or off also sets isChangeWave to true.
            PrefsHelper.putBooleanPref("on_off_wave", isChecked, activity);
            PrefsHelper.putBooleanPref("isChangeWave", true, activity);
        });
        feedbackLayout.setOnClickListener(new ThemeClickListener(this));
        coinsText.setText(String.valueOf(userInfo.getCoins()));
        navigationLayout.setOnClickListener(v -> showConfirmDialog(this, v));
    }

    /**
     * Google signOut and revokeAccess start without waiting for their results. Firebase sign-out,
     * deleting the tokens_v2 document and moving to LoginActivity happen only when user is
     * non-null. The local cleanup below runs either way, in the same call after finish().
     */
    private void signOutUser() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(this.getString(R.string.default_web_client_id)).requestEmail().build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(requireContext(), gso);
        mGoogleSignInClient.signOut();
        mGoogleSignInClient.revokeAccess();
        FirebaseAuth instance = FirebaseAuth.getInstance();
        if (this.user != null) {
            instance.signOut();
            // Deletes this user's tokens_v2 document; the result of the delete is not observed.
            FirebaseFirestore.getInstance().collection("tokens_v2").document(this.user.getUid()).delete();
            Intent intent = new Intent(this.getContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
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
        // Reads the cached UserInfo each time. It is called from both bindUserInfo and onResume,
        // so a membership change shows up when the fragment resumes.
        if (UserManager.getInstance().getUserInfo(getContext()).isMembership()) {
            this.membershipIcon.setVisibility(View.VISIBLE);
        } else {
            this.membershipIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Captured once, at creation. bindUserInfo, deleteAccount and saveDiaryPassword all call
        // user.getUid(), so the fragment needs a signed-in user.
        user = FirebaseAuth.getInstance().getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_profile, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMembershipBadge();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Cached here because the static helpers and completion handlers read this field, not
        // getActivity().
        this.activity = this.getActivity();
        this.themeText = view.findViewById(R.id.theme_text);
        this.contentLayout = view.findViewById(R.id.content_layout);
        this.adminView = view.findViewById(R.id.admin_view);
        this.navigationLayout = view.findViewById(R.id.navigation_layout);
        this.clickableView = view.findViewById(R.id.clickable_view);
        this.membershipIcon = view.findViewById(R.id.membership_icon);
        this.coinsText = view.findViewById(R.id.coins_text);
        this.bannerLayout = view.findViewById(R.id.banner_layout);
        this.onlineIcon = view.findViewById(R.id.online_icon);
        this.logoutLayout = view.findViewById(R.id.logout_layout);
        this.waveSwitch = view.findViewById(R.id.wave_switch);
        this.avatarFrame = view.findViewById(R.id.avatar_frame);
        this.editLayout = view.findViewById(R.id.edit_layout);
        this.accountLayout = view.findViewById(R.id.account_layout);
        this.chatLayout = view.findViewById(R.id.chat_layout);
        this.profileLayout = view.findViewById(R.id.profile_layout);
        this.editLayout = view.findViewById(R.id.edit_layout);
        this.chatItemLayout = view.findViewById(R.id.chat_item_layout);
        this.versionText = view.findViewById(R.id.version_text);
        this.memberLayout = view.findViewById(R.id.member_layout);
        this.genderIcon = view.findViewById(R.id.gender_icon);
        this.genderBackground = view.findViewById(R.id.gender_background);
        this.birthdayText = view.findViewById(R.id.birthday_text);
        this.daysText = view.findViewById(R.id.days_text);
        this.nameText = view.findViewById(R.id.name_text);
        this.avatarImage = view.findViewById(R.id.avatar_image);
        this.statusText = view.findViewById(R.id.status_text);
        this.colorLayout = view.findViewById(R.id.color_layout);
        this.countryText = view.findViewById(R.id.country_text);
        this.ageText = view.findViewById(R.id.age_text);
        this.messageSwitch = view.findViewById(R.id.message_switch);
        this.deleteLayout = view.findViewById(R.id.delete_layout);
        this.statusBarSpacer = view.findViewById(R.id.status_bar_spacer);
        this.feedbackLayout = view.findViewById(R.id.feedback_layout);
        // The insets listener is attached before binding, so the spacer's margin follows the
        // status bar once insets are dispatched.
        this.statusBarSpacer.setOnApplyWindowInsetsListener(new WindowInsetsHandler(this));
        this.bindUserInfo();
    }


    /**
     * Every navigation in this class goes through here. It logs a fixed trace line with Logger.d,
     * then starts the activity. A null intent returns silently, and the trace line is logged even
     * then.
     */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
