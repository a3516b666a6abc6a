/*
 * Shows a user's profile screen: avatar, name, badges, dates, gender, country, an accepted-photo
 * grid and a paged list of that user's approved confessions. onCreate wires the views and either
 * binds the signed-in user's cached UserInfo or fetches the profile document from the "user"
 * collection. Once a profile arrives it goes through bindBadges, then bindProfile, then
 * loadConfessions, which pages with the lastSnapshot cursor. The static handlers take the activity
 * explicitly and act on its shared fields: userInfo, currentUser, the adapters and the dialogs.
 * Each asynchronous Firestore or Storage callback checks isClosing before it touches the views.
 */
package vn.norneto.binh.foreveralone.ui;

import app.listeners.ActivityActionClickListener;
import app.listeners.ConfessionActionHandler;
import app.listeners.ConfessionListener;
import app.listeners.DialogDismissClickListener;
import app.listeners.DismissSingletonListener;
import app.listeners.FinishActivityListener;
import app.listeners.FinishProfileListener;
import app.listeners.PhotoViewerListener;
import app.listeners.ProfileCreateCallbacks;
import app.listeners.ProfileTaskListener;
import app.listeners.TaskCompleteListener;

import app.ui.ClickDispatcher;
import app.ui.ClickRouter;
import app.ui.DiaryClickListener;
import app.ui.ForwardingResultCallback;
import app.ui.InflaterUtils;

import adapters.CommonUtils;
import adapters.ConfessionAdapter4;
import adapters.PhotoAdapter2;

import ads.UsageLimiter;
import app.util.TextBuilder;
import auth.AuthUtils;
import app.util2.AgeCalculator;
import app.date.DateUtils;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.safedk.android.utils.Logger;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.Photo;
import vn.norneto.binh.foreveralone.models.UserInfo;

public class ProfileActivity extends BaseActivity {

    public static final int DEFAULT_MODE  = 0;
    /**
     * Profile being shown; set in onCreate, onUserLoaded or onEditProfileResult, and read by the
     * menu, ban and paging code, so it must be non-null before any of them run.
     */
    private UserInfo userInfo;

    private ImageView genderIcon;

    private ImageView avatarView;
    private ImageView friendIcon;
    private TextView daysCountText;
    private TextView zodiacText;
    private TextView countryText;
    private TextView nameText;
    private TextView statusText;
    private TextView emptyText;
    private TextView birthDateText;
    private TextView aboutText;
    private TextView lunarDateText;
    private TextView reportCountText;
    private View followContainer;
    private View ownerActionsView;
    private View photosHeader;
    private TextView photosLabel;

    private View genderBackground;
    private View messageButton;
    private View diaryButton;
    private View aboutContainer;

    private ImageView membershipBadge;

    private FirebaseUser currentUser;

    private ProgressBar progressBar;

    private NestedScrollView contentScroll;

    private Dialog loadingDialog;

    private RecyclerView postList;
    private RecyclerView photoList;
    private ConfessionAdapter4 confessionAdapter;
    /**
     * Recreated by each showProgressDialog call, so only the most recent instance is held here for
     * later dismissal.
     */
    private Dialog progressDialog;
    /**
     * Paging cursor: the last document of the most recent non-empty page, passed to startAfter
     * when more confessions are loaded.
     */
    private DocumentSnapshot lastSnapshot;
    private PhotoAdapter2 photoAdapter;

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED; registering later, from a click, would
     * throw.
     */
    ActivityResultLauncher<Intent> editProfileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ForwardingResultCallback(this, 1));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user the layout stays on screen but nothing is bound or loaded.
        if (currentUser == null) return;

        ImageButton back = findViewById(R.id.backButton);
        ImageButton edit = findViewById(R.id.edit_button);
        ownerActionsView = findViewById(R.id.owner_actions);
        aboutContainer = findViewById(R.id.about_card);
        zodiacText = findViewById(R.id.zodiac_value);
        daysCountText = findViewById(R.id.time_together_value);
        nameText = findViewById(R.id.name);
        statusText = findViewById(R.id.status);
        avatarView = findViewById(R.id.avatar);
        genderIcon = findViewById(R.id.gender);
        genderBackground = findViewById(R.id.gender_container);
        countryText = findViewById(R.id.country);
        postList = findViewById(R.id.post_list);
        lunarDateText = findViewById(R.id.lunarDate);
        progressBar = findViewById(R.id.progressBar);
        friendIcon = findViewById(R.id.arsenal_badge);
        emptyText = findViewById(R.id.emptyResults);
        messageButton = findViewById(R.id.message);
        diaryButton = findViewById(R.id.diary_button);
        membershipBadge = findViewById(R.id.membership_icon);
        ConstraintLayout topInfo = findViewById(R.id.top_section);
        birthDateText = findViewById(R.id.birth_date_value);
        aboutText = findViewById(R.id.about_text);
        contentScroll = findViewById(R.id.content_scroll);
        followContainer = findViewById(R.id.follow_container);
        reportCountText = findViewById(R.id.rpt_count);
        photosHeader = findViewById(R.id.album_header);
        photosLabel = findViewById(R.id.album_label);
        photoList = findViewById(R.id.album_list);

        back.setOnClickListener(new ClickRouter(this, 7));
        edit.setOnClickListener(new ClickDispatcher(this, 7));

        // Requires a "uid" extra in the launching intent. The edit button is hidden on the
        // viewer's own profile and shown on anyone else's.
        if (getIntent().getStringExtra("uid").equals(currentUser.getUid())) {
            edit.setVisibility(View.GONE);
        } else {
            edit.setVisibility(View.VISIBLE);
        }

        confessionAdapter = new ConfessionAdapter4(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        postList.setLayoutManager(linearLayoutManager);
        postList.setAdapter(confessionAdapter);

        // The adapter's like, menu, report and click callbacks are attached before any data
        // arrives, so the first bound rows already have them.
        confessionAdapter.setLikeListener(new ProfileCreateCallbacks(this));
        confessionAdapter.setMenuListener(new ConfessionActionHandler(this));
        confessionAdapter.setReportListener(ConfessionListener.INSTANCE);
        confessionAdapter.setClickListener(new ProfileClickListener(this, 0));

        Intent intent = getIntent();
        if (!isClosing()) {
            if (intent != null) {
                String uid = intent.getStringExtra("uid");

                Log.d("__uid", "getData: " + uid);

                // The viewer's own profile is bound straight from the UserManager cache with no
                // network read; any other uid costs one Firestore get.
                if (uid.equals(UserManager.getInstance().getUserInfo(ProfileActivity.this).getUid())) {
                    userInfo = UserManager.getInstance().getUserInfo(ProfileActivity.this);
                    bindBadges(userInfo);

                    bindProfile(userInfo);
                    loadConfessions(false);
                } else {
                    FirebaseFirestore.getInstance()
                            .collection("user").document(uid)
                            .get().addOnCompleteListener(new ProfileTaskListener(this, 1));
                }
            }
        }
    }

    /**
     * Runs when the admin confirms a ban. It deletes the profile's avatar from Storage, then
     * merges banned=true into the user document and closes the screen; SetOptions.merge leaves
     * every other field intact.
     */
    public static void onBanConfirmed(ProfileActivity activity, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.showProgressDialog();
        try {
            // getReferenceFromUrl throws IllegalArgumentException for a string that is not a
            // Storage URL, such as the literal "null"; the catch block then does the same ban
            // write.
            FirebaseStorage.getInstance().getReferenceFromUrl(activity.userInfo.getPersonPhoto()).delete()
                    .addOnCompleteListener(task -> {
                        if (!activity.isClosing()) {
                            // The avatar field is reset to the string "null" only when its file
                            // was actually deleted; if the delete fails, only the ban flag is
                            // written.
                            if (task.isSuccessful()) {
                                HashMap<String, Object> updates = new HashMap<>();
                                updates.put("banned", true);
                                updates.put("personPhoto", "null");
                                FirebaseFirestore.getInstance().collection("user").document(activity.userInfo.getUid())
                                        .set(updates, SetOptions.merge());
                                activity.finish();
                            } else {
                                Log.d("__tag", TextBuilder.of("onComplete: ").append(task.getException().toString()).toString());
                                HashMap<String, Object> updates = new HashMap<>();
                                updates.put("banned", true);
                                FirebaseFirestore.getInstance().collection("user").document(activity.userInfo.getUid())
                                        .set(updates, SetOptions.merge());
                                activity.finish();
                            }
                        }
                    });
        } catch (Exception e) {
            HashMap<String, Object> updates = new HashMap<>();
            updates.put("banned", true);
            updates.put("personPhoto", "null");
            FirebaseFirestore.getInstance().collection("user").document(activity.userInfo.getUid())
                    .set(updates, SetOptions.merge());
            activity.finish();
        }
        activity.progressDialog.dismiss();
    }

    /**
     * Handles the profile menu and returns true for every item, so the click always counts as
     * consumed. Only the report item acts: admins get a ban confirmation, and everyone else is
     * sent to ReportActivity.
     */
    public static boolean onMenuItemClick(ProfileActivity activity, MenuItem item) {
        if (item.getItemId() == R.id.report) {
            if (UserManager.getInstance().getUserInfo(activity).getAdmin()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setMessage("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn kh\u00f3a t\u00e0i kho\u1ea3n n\u00e0y");
                // The negative button runs the ban and the positive one only dismisses, so the
                // button roles are the reverse of the usual order.
                alertDialog.setNegativeButton("C\u00f3", (dialog, which) -> onBanConfirmed(activity, dialog, which));
                alertDialog.setPositiveButton("Kh\u00f4ng", DismissSingletonListener.instance);
                alertDialog.create().show();
            } else {
                // The accused uid comes from the intent extra and the photo from the loaded
                // userInfo, so this path needs userInfo to be bound already. type is set to 2.
                Intent report = new Intent(activity, ReportActivity.class);
                report.putExtra("accusedPersonUid", activity.getIntent().getStringExtra("uid"));
                report.putExtra("accusedPersonPhoto", activity.userInfo.getPersonPhoto());
                report.putExtra("type", 2);
                startActivityLogged(activity, report);
            }
        }
        return true;
    }

    /**
     * Completion handler for the profile fetch started in onCreate. A successful, non-null
     * document is mapped to UserInfo and run through the same bind and load sequence as the
     * own-profile path.
     */
    public static void onUserLoaded(ProfileActivity activity, Task<DocumentSnapshot> task) {
        if (!activity.isClosing()) {
            if (task.isSuccessful()) {
                DocumentSnapshot result = task.getResult();
                if (result != null) {
                    UserInfo info = result.toObject(UserInfo.class);
                    activity.userInfo = info;
                    // toObject returns null for a snapshot that does not exist, so a missing
                    // profile leaves the screen unbound without any message.
                    if (info != null) {
                        activity.bindBadges(info);
                        activity.bindProfile(activity.userInfo);
                        activity.loadConfessions(false);
                    }
                } else {
                    Toast.makeText(activity, "Null", Toast.LENGTH_SHORT).show();
                }
            } else {
                Exception exception = task.getException();
                // A Firestore PERMISSION_DENIED error goes to the base activity's
                // onPermissionDenied handler; any other failure shows its localized message.
                if (exception instanceof FirebaseFirestoreException && ((FirebaseFirestoreException) exception).getCode()
                        == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
                    activity.onPermissionDenied(true);
                } else {
                    Toast.makeText(activity, exception != null ? exception.getLocalizedMessage() : null, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Opens the password prompt for the profile's diary. Each Login press re-reads the stored
     * diaryPassword from Firestore and compares it with the trimmed input, opening DiaryActivity
     * only on an exact match. uid, name and photo are captured here, so later changes to userInfo
     * do not affect this dialog.
     */
    public static void showDiaryPasswordDialog(ProfileActivity activity, UserInfo userInfo, View view) {
        String uid = userInfo.getUid();
        String name = userInfo.getPersonName();
        String photo = userInfo.getPersonPhoto();

        // The shared loadingDialog is replaced on every call, and the Login handler shows
        // whichever instance is current.
        activity.loadingDialog = new Dialog(activity);
        Dialog dialog = new Dialog(activity);
        View viewDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_input_password, null);
        dialog.setContentView(viewDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        MaterialTextView btnCancel = viewDialog.findViewById(R.id.cancel);
        MaterialTextView btnLogin = viewDialog.findViewById(R.id.login);
        EditText passwordET = viewDialog.findViewById(R.id.password);

        passwordET.requestFocus();
        passwordET.addTextChangedListener(new NameLengthWatcher(activity));
        btnCancel.setOnClickListener(new DialogDismissClickListener(dialog, 1));
        btnLogin.setOnClickListener(v1 -> {
            activity.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.loadingDialog.setContentView(R.layout.progress_dialog);
            TextBuilder.setWindowBackground(Color.TRANSPARENT, activity.loadingDialog.getWindow());
            activity.loadingDialog.setCanceledOnTouchOutside(false);
            activity.loadingDialog.show();
            FirebaseFirestore.getInstance().collection("user").document(uid).get().addOnCompleteListener(task -> {
                if (!activity.isClosing()) {
                    if (task.isSuccessful()) {
                        Objects.requireNonNull(task.getResult());
                        UserInfo info = task.getResult().toObject(UserInfo.class);
                        // A null stored password never matches, so that branch always falls
                        // through to the wrong-password path.
                        if (info.getDiaryPassword() != null
                                && info.getDiaryPassword().equals(passwordET.getText().toString().trim())) {
                            Intent diary = new Intent(activity, DiaryActivity.class);
                            diary.putExtra("uid", uid);
                            diary.putExtra("name", name);
                            diary.putExtra("photo", photo);
                            startActivityLogged(activity, diary);
                            activity.loadingDialog.dismiss();
                        } else {
                            if (info.getDiaryPassword() == null) {
                                HashMap<String, Object> userData = new HashMap<>();
                                SecureRandom random = new SecureRandom();
                                // six-digit password
                                int passwordValue = 100000 + random.nextInt(899999);
                                // nextInt(899999) yields 0 to 899998, so the stored value falls
                                // between 100000 and 999998. The generated password is written
                                // with update and never shown; this attempt still ends with the
                                // wrong-password toast.
                                userData.put("diaryPassword", String.valueOf(passwordValue));
                                FirebaseFirestore.getInstance().collection("user").document(uid).update(userData);
                            }
                            activity.loadingDialog.dismiss();
                            Toast.makeText(activity, activity.getText(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        InflaterUtils.logTaskFailure(task, TextBuilder.of("onComplete: "), "TAG");
                        activity.loadingDialog.dismiss();
                    }
                }
            });

            // The prompt is dismissed as soon as the read starts, leaving loadingDialog alone on
            // screen until the callback dismisses it.
            dialog.dismiss();

        });
    }

    /**
     * Completion handler for deleting a confession's image: the soft-delete of the post document
     * happens only after the Storage delete succeeds.
     */
    public static void onConfessionImageDeleted(ProfileActivity activity, Confession confession, int pos, Task<Void> task) {
        if (!activity.isClosing()) {
            activity.progressDialog.dismiss();
            if (task.isSuccessful()) {
                activity.markConfessionDeleted(confession, pos);
            } else {
                Toast.makeText(activity, "L\u1ed7i r\u1ed3i p\u1ea1n \u01a1i!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Completion handler for a confessions page. It marks each post as liked when the document
     * holds a true field keyed by the viewer's uid. A fresh load replaces the list and an extra
     * page is appended; the cursor then moves to the page's last document.
     */
    public static void onConfessionsLoaded(ProfileActivity activity, boolean loadmore, Task<QuerySnapshot> task) {
        if (!activity.isClosing()) {
            if (task.isSuccessful()) {
                ArrayList<Confession> confessions = new ArrayList<>();
                QuerySnapshot result = task.getResult();
                Objects.requireNonNull(result);
                for (QueryDocumentSnapshot document : result) {
                    boolean liked = false;
                    Confession confession = document.toObject(Confession.class);
                    // Documents that fail to map are skipped, but size below still counts them, so
                    // the page-full check uses the raw result size.
                    if (confession == null) {
                        continue;
                    }
                    String uid = activity.currentUser.getUid();
                    // each liking user is stored as a boolean field named by the uid
                    if (document.contains(uid)) {
                        // getBoolean is unboxed straight into a primitive, so this relies on the
                        // uid field being stored as a boolean.
                        liked = document.getBoolean(uid);
                    }
                    confession.setLike(liked);
                    confessions.add(confession);
                }
                int size = task.getResult().size();
                // a full page may have more; null is the load-more item
                if (size == 10) {
                    confessions.add(null);
                }
                InflaterUtils.logConcat("loadPost: ", size, "__size");
                if (!loadmore) {
                    activity.confessionAdapter.setConfessions(confessions);
                    // The empty-state text is updated only on a fresh load, so an empty extra page
                    // leaves the existing list and message as they were.
                    if (confessions.isEmpty()) {
                        activity.emptyText.setVisibility(View.VISIBLE);
                    } else {
                        activity.emptyText.setVisibility(View.GONE);
                    }
                } else {
                    activity.confessionAdapter.addConfessions(confessions);
                }
                activity.progressBar.setVisibility(View.GONE);
                activity.contentScroll.setVisibility(View.VISIBLE);
                // Compares the intent uid with the cached user, not currentUser, to decide whether
                // to show the owner actions or the follow controls.
                if (activity.getIntent().getStringExtra("uid")
                        .equals(UserManager.getInstance().getUserInfo(activity).getUid())) {
                    activity.followContainer.setVisibility(View.GONE);
                    activity.ownerActionsView.setVisibility(View.VISIBLE);
                } else {
                    activity.followContainer.setVisibility(View.VISIBLE);
                    activity.ownerActionsView.setVisibility(View.GONE);
                }
                // An empty page keeps the previous cursor, so pressing load-more again repeats the
                // same query.
                if (size > 0) {
                    List<DocumentSnapshot> documents = task.getResult().getDocuments();
                    int last = task.getResult().size() - 1;
                    activity.lastSnapshot = documents.get(last);
                }
                return;
            }
            InflaterUtils.logTaskFailure(task, TextBuilder.of("onComplete: "), "__index");
        }
    }

    public static void onLoadMoreClick(ProfileActivity activity, View view) {
        activity.loadConfessions(true);
    }

    /**
     * Result of the edit-profile screen. Only RESULT_OK rebinds the header from the UserManager
     * cache, which the editor is expected to have refreshed; the confession list is not reloaded.
     * RESULT_OK is passed on to this activity's own caller.
     */
    public static void onEditProfileResult(ProfileActivity activity, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.userInfo = UserManager.getInstance().getUserInfo(activity);
            activity.bindBadges(activity.userInfo);
            activity.bindProfile(activity.userInfo);
            activity.setResult(Activity.RESULT_OK, new Intent());
        }
    }

    /**
     * Confirms deleting one of the owner's confessions. The local flags are set first. A post with
     * an image waits for the Storage delete and keeps the progress dialog up; a post without one
     * is soft-deleted at once.
     */
    public static void onDeleteConfessionConfirmed(ProfileActivity activity, Dialog dialog, Confession confession, int pos, View view) {
        dialog.dismiss();
        confession.setConfirm(false);
        confession.setDeleted(true);
        if (confession.getImageConfession() != null) {
            activity.showProgressDialog();
            FirebaseStorage.getInstance().getReferenceFromUrl(confession.getImageConfession()).delete()
                    .addOnCompleteListener(task -> onConfessionImageDeleted(activity, confession, pos, task));
        } else {
            activity.markConfessionDeleted(confession, pos);
        }
    }

    /**
     * Toggles the viewer's like. The row is updated locally first, then Firestore is written only
     * when checkLikeLimit returns false. FieldValue.increment changes countLike atomically on the
     * server, so likes from other users at the same moment are not overwritten.
     */
    public static void onLikeToggled(ProfileActivity activity, int pos, Confession confession) {
        HashMap<String, Object> updates = new HashMap<>();
        DocumentReference reference = FirebaseFirestore.getInstance().collection("confessions").document(confession.getDocId());
        // A like sets the viewer's uid field to true and adds 1; an unlike sets it to false and
        // subtracts 1. The field stays present, which is what the contains check in
        // onConfessionsLoaded reads.
        if (!confession.getLike()) {
            updates.put(activity.currentUser.getUid(), true);
            updates.put("countLike", FieldValue.increment(1L));
            confession.setCountLike(confession.getCountLike() + 1);
            confession.setLike(true);
        } else {
            updates.put(activity.currentUser.getUid(), false);
            updates.put("countLike", FieldValue.increment(-1L));
            confession.setCountLike(confession.getCountLike() - 1);
            confession.setLike(false);
        }
        activity.confessionAdapter.updateConfession(pos, confession);
        if (!UsageLimiter.getInstance().checkLikeLimit(activity, FirebaseAuth.getInstance().getUid(), Calendar.getInstance())) {
            reference.update(updates);
        }
    }

    /**
     * Shows or hides the two badges from the profile's uid and membership flag. The friend-icon
     * click handler is attached whether or not the icon is visible.
     */
    private void bindBadges(UserInfo userInfo) {

        if (AuthUtils.hasBadge(userInfo.getUid()))
            friendIcon.setVisibility(View.VISIBLE);
        else
            friendIcon.setVisibility(View.GONE);

        friendIcon.setOnClickListener(new ActivityActionClickListener(this, 9));

        if (userInfo.isMembership())
            membershipBadge.setVisibility(View.VISIBLE);
        else
            membershipBadge.setVisibility(View.GONE);
    }

    /**
     * Binds every header field from userInfo. A banned profile stops at once with a dialog that
     * cannot be cancelled. A deleted account stops after the photos and report count are bound, so
     * those are set even when the dialog appears. Repeated calls, as from onEditProfileResult,
     * create a new photo adapter each time, so the grid does not duplicate.
     */
    private void bindProfile(UserInfo userInfo) {

        if (userInfo.getBanned()) {
            progressBar.setVisibility(View.GONE);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            alertDialog.setMessage(getString(R.string.ban_account));
            alertDialog.setPositiveButton("Ok", new FinishActivityListener(this));
            alertDialog.create().show();
            return;
        }

        // other users only see accepted photos
        List<Photo> list_photo;
        // The owner gets the raw list, which may be null and is passed to the adapter unchanged.
        // Other viewers get a new list holding only ACCEPT photos.
        if (userInfo.getUid().equals(currentUser.getUid())) {
            list_photo = userInfo.getList_photos();
        } else {
            List<Photo> temp = userInfo.getList_photos();
            list_photo = new ArrayList<>();
            if (temp != null) {
                for (Photo pt : temp) {
                    if (pt.getStatus() == Photo.Status.ACCEPT.value())
                        list_photo.add(pt);
                }
            }
            // The album header is toggled only for other viewers; on the owner's own profile it
            // keeps its layout visibility.
            if (list_photo.size() > 0) {
                photosHeader.setVisibility(View.VISIBLE);
                photosLabel.setVisibility(View.VISIBLE);
            } else {
                photosHeader.setVisibility(View.GONE);
                photosLabel.setVisibility(View.GONE);
            }
        }

        photoAdapter = new PhotoAdapter2(ProfileActivity.this);
        photoList.setLayoutManager(new GridLayoutManager(ProfileActivity.this, 3));
        photoList.setHasFixedSize(true);
        photoList.setAdapter(photoAdapter);
        photoAdapter.addPhotos(list_photo);

        photoAdapter.setListener(new PhotoViewerListener(this, list_photo, 0));

        // The report count is shown only when the viewer, read from the UserManager cache, is an
        // admin.
        if (UserManager.getInstance().getUserInfo(ProfileActivity.this).getAdmin()) {
            reportCountText.setVisibility(View.VISIBLE);
            reportCountText.setText(String.valueOf(userInfo.getReportCount()));
        } else {
            reportCountText.setText("0");
            reportCountText.setVisibility(View.GONE);
        }

        if (userInfo.isAccountDeleted()) {
            progressBar.setVisibility(View.GONE);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProfileActivity.this);
            alertDialog.setCancelable(false);
            alertDialog.setMessage(getString(R.string.delete_account));
            alertDialog.setPositiveButton("Ok", new FinishProfileListener(this));
            alertDialog.create().show();
            return;
        }

        // a photo awaiting review is hidden from other users
        String url = userInfo.getPersonPhoto();

        // The owner always sees their own photo. For anyone else, a photo pending review is
        // swapped for the literal "null", which Glide cannot load, so the stay_home error drawable
        // is shown.
        if (userInfo.getUid().equals(UserManager.getInstance().getUserInfo(ProfileActivity.this).getUid())) {
            url = userInfo.getPersonPhoto();
        } else {
            if (userInfo.getNeedReview()) {
                url = "null";
            } else {
                url = userInfo.getPersonPhoto();
            }
        }

        Glide.with(ProfileActivity.this).load(url).circleCrop().placeholder(R.drawable.stay_home)
                .error(R.drawable.stay_home).apply(RequestOptions.circleCropTransform())
                .into(avatarView);

        nameText.setText(userInfo.getPersonName());
        Log.d("__uid", "onCreate: " + userInfo.getUid());
        // Non-lenient parsing rejects impossible dates such as day 31 of February; the failure is
        // swallowed and leaves the start date as now, which displays 0 days.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        dateFormat.setLenient(false);

        if (userInfo.getCountingStartDate() != null) {
            String date = userInfo.getCountingStartDate();
            Date _countingStartDate = new Date();
            try {
                _countingStartDate = dateFormat.parse(date);
            } catch (ParseException | NullPointerException ignored) {
            }
            long gstartCountingDate = _countingStartDate.getTime();
            long gCountingDate = Calendar.getInstance().getTimeInMillis() - gstartCountingDate;

            // Days are whole periods of 86,400,000 ms with integer division. For example,
            // 172,800,000 ms gives 2 and the plural string, and 1.9 days truncates to 1 and the
            // singular string. A start date in the future makes the difference negative and shows
            // 0 with the plural string.
            if (gCountingDate >= 0) {
                int temp = (int) (gCountingDate / 1000 / 60 / 60 / 24);
                if (temp == 1) {
                    daysCountText.setText(String.format(getString(R.string.days), temp));
                } else {
                    daysCountText.setText(String.format(getString(R.string.dayss), temp));
                }
            } else {
                daysCountText.setText(String.format(getString(R.string.dayss), 0));
            }
        }
        if (userInfo.getDateOfBirth() != null) {
            String date = userInfo.getDateOfBirth();

            // This formatter keeps the default lenient parsing, so out-of-range days roll over
            // instead of failing; an unparsable string leaves birthDate as today.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date birthDate = new Date();
            try {
                birthDate = simpleDateFormat.parse(date);
            } catch (ParseException | NullPointerException ignored) {

            }

            DateFormat generalDateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
            String generalDate = generalDateFormat.format(birthDate);

            birthDateText.setText(generalDate);
            // The age text is computed from the raw date string, while the long-format date and
            // the zodiac text use the parsed Date.
            zodiacText.setText(AgeCalculator.calculateAge(date));
            lunarDateText.setText(DateUtils.zodiacSign(birthDate));
        }

        statusText.setText(userInfo.getStatus());
        int gender = userInfo.getGender();
        // Gender values other than 0, 1 and 2 leave the icon and background as the layout defines
        // them.
        switch (gender) {
            case 0:
                genderIcon.setImageResource(R.drawable.man);
                genderBackground.setBackgroundResource(R.drawable.men);
                break;
            case 1:
                genderIcon.setImageResource(R.drawable.female);
                genderBackground.setBackgroundResource(R.drawable.women);
                break;
            case 2:
                genderIcon.setImageResource(R.drawable.other);
                genderBackground.setBackgroundResource(R.drawable.random);
                break;
        }
        countryText.setText(userInfo.getCountryName());

        // Both buttons capture this userInfo instance, so they are reattached on every bind to
        // follow the newest profile.
        diaryButton.setOnClickListener(v -> showDiaryPasswordDialog(this, userInfo, v));

        messageButton.setOnClickListener(new DiaryClickListener(this, userInfo, 2));
        // A null or empty about text hides the whole card; setText still runs on the hidden view.
        if (userInfo.getAbout() != null && !userInfo.getAbout().isEmpty()) {
            aboutContainer.setVisibility(View.VISIBLE);
        } else {
            aboutContainer.setVisibility(View.GONE);
        }
        aboutText.setText(userInfo.getAbout());
        ownerActionsView.setOnClickListener(new ProfileClickListener(this, 1));
    }

    /**
     * Builds the confessions query for the profile's uid: confirmed, not deleted, newest first,
     * and also not incognito unless the viewer is the owner. Each call reads one page of 10.
     */
    private void loadConfessions(boolean loadmore) {
        Query faCount;
        if (currentUser.getUid().equals(userInfo.getUid())) {
            faCount = FirebaseFirestore.getInstance().collection("confessions")
                    .whereEqualTo("creatorUid", userInfo.getUid())
                    .whereEqualTo("confirm", true) //bai viet
                    .whereEqualTo("deleted", false) //bai viet
                    .orderBy("timeStamp", Query.Direction.DESCENDING);
        } else {
            faCount = FirebaseFirestore.getInstance().collection("confessions")
                    .whereEqualTo("creatorUid", userInfo.getUid())
                    .whereEqualTo("confirm", true) //bai viet
                    .whereEqualTo("deleted", false) //bai viet
                    .whereEqualTo("incognito", false) //bai viet
                    .orderBy("timeStamp", Query.Direction.DESCENDING);
        }
        // Paging resumes after lastSnapshot only for load-more; a fresh load starts from the top
        // but leaves lastSnapshot in place until new results replace it.
        if (loadmore && lastSnapshot != null) {
            faCount = faCount.startAfter(lastSnapshot);
        }
        faCount.limit(10).get().addOnCompleteListener(new TaskCompleteListener(this, loadmore, 1));
    }

    /**
     * A blocking, untitled progress dialog that cannot be closed by touching outside it; it is
     * stored in progressDialog so completion handlers can dismiss it.
     */
    private void showProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progress_dialog);
        TextBuilder.setWindowBackground(Color.TRANSPARENT, progressDialog.getWindow());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Soft-deletes a post by setting confirm=false, which drops it from every loadConfessions
     * query, and root=true. The adapter row is removed without waiting for the write to complete.
     */
    private void markConfessionDeleted(Confession confession, int pos) {
        HashMap<String, Object> updates = new HashMap<>();
        updates.put("confirm", false);
        updates.put("root", true);
        FirebaseFirestore.getInstance().collection("confessions").document(confession.getDocId()).update(updates);
        confessionAdapter.removeConfession(confession, pos);
    }

    /**
     * Writes a fixed log line, then starts the intent; a null intent is ignored instead of being
     * passed to startActivity.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
