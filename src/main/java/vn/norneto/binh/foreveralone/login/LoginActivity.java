/*
 * Sign-in screen offering Google sign-in and an email/password dialog, both through Firebase Auth.
 * After authentication, the user's document in the Firestore "user" collection decides the route.
 * A document flagged accountDeleted shows a blocking dialog, and any other existing document sets
 * the login preference and opens MainActivity. A missing document sends a new user to
 * FirstOpenActivity with a name, a photo and a random six-digit diary password. The static
 * handlers take the activity as a parameter and return early once it is finishing or destroyed,
 * and a single loading dialog covers each network step.
 */
package vn.norneto.binh.foreveralone.login;

import app.util.TextBuilder;

import app.ui.DialogPositiveClickListener;
import app.ui.SignInClickListener;
import app.ui.SuccessRouter;
import app.ui.TextInputUtils;

import adapters.LoginClickListener;

import auth.GoogleAuthSuccessListener;
import auth.LoadFailureListener;
import app.ui.DismissClickListener2;

import ads.PrefsHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.safedk.android.utils.Logger;

import java.security.SecureRandom;
import java.util.Locale;

import vn.norneto.binh.foreveralone.MainActivity;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.FirstOpenActivity;

public class LoginActivity extends BaseActivity {
    public static final int NO_ERROR = 0;

    private FirebaseAuth firebaseAuth;
    /**
     * Replaced on every showLoading call, so hideLoading only dismisses the most recent dialog.
     */
    private Dialog loadingDialog;
    /**
     * Signs out before the lifecycle check, so the Firebase session is dropped even when the
     * screen is already gone.
     */
    public static void onAuthFailure(LoginActivity activity, Exception e){
        FirebaseAuth.getInstance().signOut();

        if (activity.isFinishingOrDestroyed()) return;

        activity.hideLoading();
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Routes a Google login by the user's document. A missing document starts onboarding with the
     * Google display name and photo URL, using the text "null" when no photo is set.
     */
    public static void handleNewGoogleUser(LoginActivity activity, GoogleSignInAccount account, DocumentSnapshot documentSnapshot) {
        if (activity.isFinishingOrDestroyed()) {
            return;
        }
        if (documentSnapshot.exists()) {
            // contains is checked first because getBoolean yields a null Boolean for an absent
            // field, and unboxing null in the condition would throw.
            if (documentSnapshot.contains("accountDeleted") && documentSnapshot.getBoolean("accountDeleted")) {
                activity.showDeletedAccountDialog();
            } else {
                activity.goToMainActivity();
            }
            Log.d("___uid", documentSnapshot.getString("uid"));
            activity.hideLoading();
        } else {
            activity.hideLoading();
            String str = "null";
            String photoUrl = account.getPhotoUrl() == null ? str : account.getPhotoUrl().toString();
            Intent intent = new Intent(activity, FirstOpenActivity.class);
            // Together the three flags start onboarding in a fresh task, so back navigation does
            // not return to this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("personName", account.getDisplayName());
            intent.putExtra("personPhoto", photoUrl);
            intent.putExtra("diaryPassword", newDiaryPassword());
            startActivityWithLog(activity, intent);
            activity.finish();
        }
    }

    /**
     * Same routing as handleNewGoogleUser, used after email sign-in. A missing document starts
     * onboarding with a fixed placeholder name and the text "null" as the photo.
     */
    public static void handleExistingUser(LoginActivity activity, DocumentSnapshot documentSnapshot) {
        if (activity.isFinishingOrDestroyed()) {
            return;
        }
        if (documentSnapshot.exists()) {
            if (documentSnapshot.contains("accountDeleted") && documentSnapshot.getBoolean("accountDeleted")) {
                activity.showDeletedAccountDialog();
            } else {
                activity.goToMainActivity();
            }
            Log.d("___uid", documentSnapshot.getString("uid"));
            activity.hideLoading();
        } else {
            activity.hideLoading();

            Intent intent = new Intent(activity, FirstOpenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("personName", "AloneDemo123");
            intent.putExtra("personPhoto", "null");
            intent.putExtra("diaryPassword", newDiaryPassword());

            startActivityWithLog(activity, intent);
            activity.finish();
        }
    }

    /**
     * Closes the input dialog first, so a blank field means the user has to reopen it. The blank
     * check trims both fields, and the values sent to Firebase are trimmed again through
     * TextInputUtils. After a successful sign-in, the user document is read from the server,
     * bypassing the local cache, and passed to SuccessRouter with mode 1. A failed sign-in only
     * shows a generic toast.
     */
    public static void signInWithEmail(LoginActivity activity,
                                AlertDialog alertDialog,
                                EditText editTextAccountName,
                                EditText editTextAccountPass,
                                View view
    ) {
        alertDialog.dismiss();

        if (editTextAccountName.getText().toString().trim().isEmpty() ||
                editTextAccountPass.getText().toString().trim().isEmpty()
        ) {
            Toast.makeText(activity, "Account and password cannot be blank.", Toast.LENGTH_SHORT).show();
            return;
        }

        String accountName = TextInputUtils.getTrimmedText(editTextAccountName);
        String accountPass = TextInputUtils.getTrimmedText(editTextAccountPass);
        activity.showLoading();
        activity.firebaseAuth.signInWithEmailAndPassword(accountName, accountPass)
                .addOnCompleteListener(activity, task -> {
                    if (activity.isFinishingOrDestroyed()) {
                        return;
                    }
                    activity.hideLoading();
                    if (task.isSuccessful()) {
                        FirebaseUser user = activity.firebaseAuth.getCurrentUser();
                        FirebaseFirestore.getInstance()
                                .collection("user")
                                .document(user.getUid())
                                .get(Source.SERVER)
                                .addOnSuccessListener(new SuccessRouter(activity, 1))
                                .addOnFailureListener(new LoadFailureListener(activity, 1));
                    } else {
                        Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same steps as onAuthFailure: sign out first, then hide the loading dialog and show the error
     * if the screen is still alive.
     */
    public static void onEmailSignInFailed(LoginActivity activity, Exception e) {
        FirebaseAuth.getInstance().signOut();

        if (activity.isFinishingOrDestroyed()) return;

        activity.hideLoading();
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Unlike the two handlers above, it does not sign out of Firebase.
     */
    public static void onGoogleSignInFailed(LoginActivity activity, Exception e) {
        if (activity.isFinishingOrDestroyed()) return;
        activity.hideLoading();
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
    }
    /**
     * Not cancelable, so the user has to pick report or cancel. The callers hide the loading
     * dialog after this returns.
     */
    private void showDeletedAccountDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.deleted_account_msg);
        builder.setPositiveButton(R.string.report, new DialogPositiveClickListener(this, 1));
        builder.setNegativeButton(R.string.cancel, DismissClickListener2.INSTANCE);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);

        firebaseAuth = FirebaseAuth.getInstance();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();

        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, gso);

        LinearLayout linearLayout = findViewById(R.id.btn_google);
        linearLayout.setOnClickListener(new SignInClickListener(this, googleSignInClient, 1));
        TextView textView = findViewById(R.id.text_term_policy);
        // The two-argument fromHtml exists from API 24, and older versions use the one-argument
        // form with the same markup. LinkMovementMethod below makes both anchors clickable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(TextBuilder.of("<p>")
                    .append(getString(R.string.agree_terms_warning_message))
                    .append(" " +"<br><font color=\"#2980b9\"><a href=\"https://policy-host.example/lonely_day/privacy%20policy.html\">")
                    .append(getString(R.string.privacy_policy))
                    .append("</a></font> ")
                    .append(getString(R.string.agree_terms_and))
                    .append(" " +"<font color=\"#2980b9\"><a href=\"https://policy-host.example/lonely_day/terms%20of%20service.html\">")
                    .append(getString(R.string.terms_of_use))
                    .append("</a></font></p>").toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(TextBuilder.of("<p>")
                    .append(getString(R.string.agree_terms_warning_message))
                    .append(" " +"<br><font color=\"#2980b9\"><a href=\"https://policy-host.example/lonely_day/privacy%20policy.html\">")
                    .append(getString(R.string.privacy_policy))
                    .append("</a></font> ")
                    .append(getString(R.string.agree_terms_and))
                    .append(" " +"<font color=\"#2980b9\"><a href=\"https://policy-host.example/lonely_day/terms%20of%20service.html\">")
                    .append(getString(R.string.terms_of_use))
                    .append("</a></font></p>").toString()));
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        String title =  getString(R.string.welcome_to);
        TextView tvAppName = findViewById(R.id.tv_app_name);
        // welcome_to is a format string whose placeholder receives the app name.
        tvAppName.setText(String.format(title, getString(R.string.app_name)));
        // Any existing Firebase session is cleared each time the screen is created, so sign-in
        // starts fresh here.
        FirebaseAuth.getInstance().signOut();
        TextView register = findViewById(R.id.btn_register);
        register.setPaintFlags(register.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        register.setOnClickListener(new LoginClickListener(this, 3));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100, the Google sign-in result, is handled.
        if (requestCode == 100) {
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the Google sign-in fails or is cancelled, and
                // the catch below shows its message.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    showLoading();
                    // The access token argument is null, so only the ID token is used.
                    AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);

                    FirebaseAuth.getInstance().signInWithCredential(credential)
                            .addOnSuccessListener(new GoogleAuthSuccessListener(this, account))
                            .addOnFailureListener(new LoadFailureListener(this, 0));
                } else {
                    Toast.makeText(this, "Login failed", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a new untitled dialog on each call with a transparent window background. Touching
     * outside does not dismiss it, so it stays until hideLoading.
     */
    private void showLoading() {
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_loading);
        TextBuilder.setWindowBackground(Color.TRANSPARENT, loadingDialog.getWindow());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so every failure path can call
     * it.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Records login=true in preferences, then opens MainActivity in a fresh task and finishes this
     * screen.
     */
    private void goToMainActivity() {
        PrefsHelper.putBooleanPref("login", true, this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivityWithLog(this, intent);
        finish();
    }

    /**
     * Uniform value from 0 to 999999, zero-padded to six digits, so 4217 becomes "004217".
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    private static String newDiaryPassword() {
        return String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));
    }

    /**
     * Writes a fixed debug log line, then starts the activity. A null intent is ignored after the
     * log line.
     */
    public static void startActivityWithLog(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
