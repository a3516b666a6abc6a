/*
 * Lets the signed-in user write a confession with an optional feeling, weather, place, incognito
 * flag and one cropped photo, then stores it in the Firestore "confessions" collection and returns
 * it to the caller. The picker and click handlers are static methods that take the activity first.
 * They change shared fields (feeling, weather, place, imageUri, imageRemoved, imageSafe,
 * textPassed), and onPostClick later copies these into a Confession. With a photo, onPostClick
 * uploads it to Firebase Storage, and onImageUploaded takes the download URI and calls
 * saveToFirestore; without a photo it saves at once. onFirestoreSaved finishes with RESULT_OK for
 * a confirmed post and otherwise shows a waiting dialog first, so loadingDialog, created in
 * onPostClick, must exist before any upload or save callback dismisses it.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import adapters.CommonUtils;
import ads.BottomSheetItemsDialog;
import ads.BottomSheetItemsDialogV2;
import ads.ContentFilter;
import ads.PrefsHelper;
import api.ModerationApi;
import api.RetrofitClient;
import app.ui.callbacks.CallbackAdapter;
import vn.norneto.binh.foreveralone.ui.ActionClickListener;
import app.ui.ClickRouter;
import app.ui.DiaryClickListener;
import app.listeners.ActivityActionClickListener;
import app.listeners.AdminClickListener;
import app.util.TextBuilder;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.models.BottomSheet;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.UserInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import vn.norneto.binh.foreveralone.R;

public class CreateConfessionActivity extends BaseActivity {
    /**
     * Has the same value 0 as Activity.RESULT_CANCELED and is set in the static block below; every
     * cancel path in this class passes it to setResult.
     */
    public static final int RESULT_CANCELED;
    private ImageView weatherIcon;
    private LinearLayout placeLayout;
    private LinearLayout feelingsLayout;
    private LinearLayout weatherLayout;
    private BottomSheetItemsDialog feelingsDialog;
    private BottomSheetItemsDialogV2 weatherDialog;
    private String displayName;
    private UserInfo userInfo;
    /**
     * True after the photo was removed. onPostClick then skips the upload even though imageUri
     * still holds the old photo, and onCropResult sets it back to false.
     */
    private boolean imageRemoved;
    /**
     * Kept so that cancelUploadOnDismiss can cancel a running Storage upload; it is replaced on
     * each post that has a photo.
     */
    private com.google.firebase.storage.UploadTask uploadTask;
    private ContentFilter contentFilter;
    private EditText etContent;
    private ImageView ivImage;
    private RelativeLayout rlMainPhoto;
    private ImageButton ibtnBack;
    private MaterialButton btnPost;
    private ImageButton ibtnRemoveImage;
    private LinearLayout selectAPhotoLayout;
    private ImageView ivAvatar;
    private TextView tvName;
    private Dialog loadingDialog;
    private com.google.firebase.auth.FirebaseUser currentUser;
    private Uri imageUri;
    private AppCompatCheckBox appCompatCheckBox;
    private TextView feelingsText;
    private TextView feelingsName;
    private TextView weatherText;
    private TextView placeText;
    private ImageView feelingsIcon;
    /**
     * Set to false at the first back press on a non-empty draft and never set back to true, so
     * every later back press discards the draft.
     */
    private boolean firstBackPress = true;
    /**
     * Place typed in the place dialog; it stays "" when none is given and is stored as it is.
     */
    private String place = "";
    /**
     * 100 means no weather is chosen, and onWeatherSelected restores it when a pick is toggled
     * off; otherwise it holds the position picked in the weather sheet.
     */
    private int weather = 100;
    /**
     * 100 means no feeling is chosen, and onFeelingSelected restores it when a pick is toggled
     * off; otherwise it holds the position picked in the feelings sheet.
     */
    private int feeling = 100;
    /**
     * Set from the content filter on each post, true when the text has no blocked word; together
     * with imageSafe it decides whether the confession is stored as confirmed.
     */
    private boolean textPassed = false;
    /**
     * Starts true and is reset to true when the photo is removed, so a post without a photo is
     * judged by its text alone; saveToFirestore combines it with textPassed.
     */
    boolean imageSafe = true;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; each result goes to onCropResult.
     */
    ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onCropResult(this, result));

    static {
        RESULT_CANCELED = 0;
    }

    /**
     * Cancels the upload only while it is neither complete nor already canceled, so dismissing
     * after a finished upload, or with no upload at all, changes nothing.
     */
    public static void cancelUploadOnDismiss(CreateConfessionActivity activity, DialogInterface dialogInterface) {
        com.google.firebase.storage.StorageTask task = activity.uploadTask;
        if (task != null && !task.isComplete() && !activity.uploadTask.isCanceled()) {
            activity.uploadTask.cancel();
        }
    }

    private void handleBack() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        // With no text and no image there is nothing to lose, so the screen closes at once; a
        // removed photo still counts as content here because imageUri stays set.
        if (etContent.getText().toString().isEmpty() && imageUri == null) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            // The first back press only warns; the next one discards the draft
            if (firstBackPress) {
                Snackbar.make(findViewById(R.id.create_confession_root), R.string.confession_discard_warning, Snackbar.LENGTH_SHORT)
                        .show();
            } else {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
            firstBackPress = false;
        }
    }

    /**
     * Hands the saved confession back as RESULT_OK together with a "layout" extra of "create";
     * putExtra needs Confession to be Parcelable or Serializable.
     */
    private void finishWithResult(Confession confession) {
        Intent intent = new Intent();
        intent.putExtra("layout", "create");
        intent.putExtra("confession", confession);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens DiaryImageCropActivity through cropLauncher with the maxSize 450 and maxQuality 70
     * extras; a launch failure is only logged and leaves the draft unchanged.
     */
    private void launchImageCrop() {
        try {
            Intent intent = new Intent(this, DiaryImageCropActivity.class);
            intent.putExtra("maxSize", 450);
            intent.putExtra("maxQuality", 70);
            cropLauncher.launch(intent);
        } catch (Exception e) {
            Log.i("Error", e.toString());
        }
    }

    /**
     * Loads the avatar as a circle-cropped bitmap and shows the placeholder while loading and on
     * failure, so a source that cannot be loaded, such as "error", leaves the placeholder in
     * place.
     */
    private void loadAvatar(String photoUrl) {
        Glide.with(this)
                .asBitmap()
                .load(photoUrl)
                .circleCrop().placeholder(R.mipmap.avatar_placeholder)
                .error(R.mipmap.avatar_placeholder)
                .apply(RequestOptions.circleCropTransform())
                .into(ivAvatar);
    }

    /**
     * A post counts as confirmed, and as root, only when both the text filter and the image check
     * passed. For example, clean text with imageSafe false gives false, and onFirestoreSaved then
     * shows the waiting dialog.
     */
    private void saveToFirestore(Confession confession) {
        confession.setRoot(textPassed && imageSafe);
        confession.setConfirm(textPassed && imageSafe);
        // document() with no argument makes a new random ID on the client, so the ID can be
        // written into the confession before the write starts.
        com.google.firebase.firestore.DocumentReference document = FirebaseFirestore.getInstance()
                .collection("confessions")
                .document();
        confession.setDocId(document.getId());
        // The result is handled in onFirestoreSaved, which first checks that the activity is still
        // alive.
        document.set(confession)
                .addOnCompleteListener(task -> onFirestoreSaved(this, confession, task));
    }

    public static void onImageClick(CreateConfessionActivity activity, View view) {
        activity.launchImageCrop();
    }

    public static void onBackClick(CreateConfessionActivity activity, View view) {
        activity.handleBack();
    }

    /**
     * Works as a toggle: picking the position that is already chosen resets feeling to 100, and
     * the sheet is dismissed in both cases.
     */
    public static void onFeelingSelected(CreateConfessionActivity activity, BottomSheet bottomSheet, int position) {
        // Selecting the current feeling again clears it
        if (activity.feeling == position) {
            activity.feeling = 100;
            activity.feelingsText.setText("");
            activity.feelingsName.setText(activity.getString(R.string.feeling_default_label));
            activity.feelingsIcon.setImageResource(R.drawable.confession_feeling_icon_0);
        } else {
            activity.feeling = position;
            // Gives, for example, "<prefix> <color='black'><b>Happy</b></color>", and
            // Html.fromHtml shows the name in bold.
            String sb = activity.getString(R.string.feeling_prefix) + " <color='black'><b>" + bottomSheet.getName() + "</b></color>";
            // The two-argument fromHtml exists only from API 24, so older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                activity.feelingsText.setText(Html.fromHtml(sb, Html.FROM_HTML_MODE_LEGACY));
            } else {
                activity.feelingsText.setText(Html.fromHtml(sb));
            }

            activity.feelingsName.setText(bottomSheet.getName());
            activity.feelingsIcon.setImageResource(bottomSheet.getIcon());
        }

        activity.feelingsDialog.dismiss();
    }

    /**
     * Only an OK result that carries data is used; any other result leaves the current photo and
     * flags as they were.
     */
    public static void onCropResult(CreateConfessionActivity activity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                // Stores the cropped image's Uri in imageUri and uses its path as a local file, so
                // the crop screen must return a file Uri in the "uri" extra.
                String imgPath = (activity.imageUri = (Uri) intent.getParcelableExtra("uri")).getPath();
                File file = new File(imgPath);

                // Sends the JPEG to the moderation API asynchronously; ImageModerationCallback3
                // receives the response while the preview below is shown right away.
                RetrofitClient.getClient()
                        .create(ModerationApi.class)
                        .moderateImage(RequestBody.create(MediaType.parse("image/jpeg"), file))
                        .enqueue(new ImageModerationCallback3(activity));

                // Both Glide caches are skipped, so the preview is always read from the Uri again
                // and never from a cached copy.
                Glide.with(activity)
                        .load(activity.imageUri)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .into(activity.ivImage);
                // A new photo undoes an earlier removal, so onPostClick will upload it.
                activity.imageRemoved = false;
                activity.rlMainPhoto.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The same toggle as for feelings: picking the current weather again resets the label and the
     * icon to their defaults.
     */
    public static void onWeatherSelected(CreateConfessionActivity activity, BottomSheet bottomSheet, int position) {
        // Selecting the current weather again clears it
        if (activity.weather == position) {
            activity.weather = 100;
            activity.weatherText.setText(activity.getString(R.string.weather_default_label));
            activity.weatherIcon.setImageResource(R.drawable.confession_weather_icon_default);
        } else {
            activity.weather = position;
            activity.weatherText.setText(bottomSheet.getName());
            activity.weatherIcon.setImageResource(bottomSheet.getIcon());
        }

        activity.weatherDialog.dismiss();
    }

    /**
     * Only hides the preview. imageUri is kept, imageRemoved makes onPostClick skip the photo, and
     * imageSafe is reset so that a flagged photo no longer keeps the post from being confirmed.
     */
    public static void onVanishPhotoClick(CreateConfessionActivity activity, View view) {
        activity.rlMainPhoto.setVisibility(View.GONE);
        activity.imageRemoved = true;
        activity.imageSafe = true;
    }

    public static void showWeatherPicker(CreateConfessionActivity activity, View view) {
        // Hides the keyboard before the sheet opens.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.etContent.getWindowToken(), 0);
        }

        // The sheet lists six weather entries, each made of an icon and a label, in this fixed
        // order.
        ArrayList<BottomSheet> bottomSheets = new ArrayList<>();
        bottomSheets.add(new BottomSheet(R.drawable.confession_weather_icon_0, activity.getString(R.string.confession_weather_0)));
        bottomSheets.add(new BottomSheet(R.drawable.confession_weather_icon_1, activity.getString(R.string.confession_weather_1)));
        bottomSheets.add(new BottomSheet(R.drawable.confession_weather_icon_2, activity.getString(R.string.confession_weather_2)));
        bottomSheets.add(new BottomSheet(R.drawable.confession_weather_icon_3, activity.getString(R.string.confession_weather_3)));
        bottomSheets.add(new BottomSheet(R.drawable.confession_weather_icon_4, activity.getString(R.string.confession_weather_4)));
        bottomSheets.add(new BottomSheet(R.drawable.confession_weather_icon_5, activity.getString(R.string.confession_weather_5)));

        // A new dialog is built on each open and kept in weatherDialog so that onWeatherSelected
        // can dismiss it.
        activity.weatherDialog = new BottomSheetItemsDialogV2(bottomSheets, new CallbackAdapter(activity, 2));
        activity.weatherDialog.show(activity.getSupportFragmentManager(), activity.weatherDialog.getTag());
    }

    /**
     * Shows the error message and closes the loading dialog, but only while the activity is still
     * alive.
     */
    public static void onUploadFailure(CreateConfessionActivity activity, Exception e) {
        if (!activity.isFinishingOrDestroyed()) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        }
    }

    public static void showFeelingsPicker(CreateConfessionActivity activity, View view) {
        // Hides the keyboard before the sheet opens.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.etContent.getWindowToken(), 0);
        }
        ArrayList<BottomSheet> bottomSheets = new ArrayList<>();

        bottomSheets.add(new BottomSheet(R.drawable.confession_feeling_icon_0, activity.getString(R.string.confession_feeling_0)));
        bottomSheets.add(new BottomSheet(R.drawable.confession_feeling_icon_1, activity.getString(R.string.confession_feeling_1)));
        bottomSheets.add(new BottomSheet(R.drawable.confession_feeling_icon_2, activity.getString(R.string.confession_feeling_2)));
        bottomSheets.add(new BottomSheet(R.drawable.confession_feeling_icon_3, activity.getString(R.string.confession_feeling_3)));
        bottomSheets.add(new BottomSheet(R.drawable.confession_feeling_icon_4, activity.getString(R.string.confession_feeling_4)));
        bottomSheets.add(new BottomSheet(R.drawable.confession_feeling_icon_5, activity.getString(R.string.confession_feeling_5)));

        // The dialog is kept in feelingsDialog so that onFeelingSelected can dismiss it; a new one
        // is built on each open.
        activity.feelingsDialog = new BottomSheetItemsDialog(bottomSheets, new CallbackAdapter(activity, 6));
        activity.feelingsDialog.show(activity.getSupportFragmentManager(), activity.feelingsDialog.getTag());
    }

    public static void onSelectPhotoClick(CreateConfessionActivity activity, View view) {
        activity.launchImageCrop();
    }

    public static void onFirestoreSaved(CreateConfessionActivity activity, Confession confession, Task task) {
        // Returns early when the activity is finishing or destroyed, so no dialog is shown on a
        // window that is gone.
        if (activity.isFinishingOrDestroyed()) {
            return;
        }

        if (task.isSuccessful()) {
            // On success, stores the current time in the preferences under the user's uid followed
            // by "late_time_post_count".
            PrefsHelper.putLongPref(activity.currentUser.getUid() + "late_time_post_count", System.currentTimeMillis(), activity);
            // Unconfirmed posts show a waiting dialog before closing
            if (!confession.getConfirm()) {
                // The waiting dialog cannot be canceled by back or by an outside touch, so its OK
                // button is the only way to go on.
                activity.loadingDialog.dismiss();
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_waiting_review);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                Button button = dialog.findViewById(R.id.btn_waiting_ok);
                dialog.show();
                button.setOnClickListener(new DiaryClickListener(activity, confession, 1));
            } else {
                activity.finishWithResult(confession);
            }
        } else {
            // On failure the loading dialog closes and the draft stays open, so the user can try
            // again.
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, activity.getString(R.string.confession_save_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the typed place. An empty entry sets place to "" but leaves whatever placeText
     * already shows.
     */
    public static void onPlaceConfirmed(CreateConfessionActivity activity, EditText text, InputMethodManager manager,
            Dialog dialog, View view) {
        activity.place = text.getText().toString();
        if (activity.place.length() > 0) {
            // Gives "<prefix> <color='black'><b>" followed by the place and "</b></color>", which
            // renders the place in bold.
            String sb = TextBuilder.concat(new StringBuilder().append(activity.getString(R.string.place_prefix))
                    .append(" <color='black'><b>"), activity.place, "</b></color>");
            if (Build.VERSION.SDK_INT >= 24) {
                activity.placeText.setText(Html.fromHtml(sb, Html.FROM_HTML_MODE_LEGACY));
            } else {
                activity.placeText.setText(Html.fromHtml(sb));
            }
        }
        // Toggles the keyboard, then closes the place dialog.
        manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        dialog.dismiss();
    }

    /**
     * With empty text it shows a toast and focuses the field, and the dialog is built but not
     * shown. Otherwise it shows the dialog, builds a Confession from the shared fields, and either
     * uploads the photo or saves right away.
     */
    public static void onPostClick(CreateConfessionActivity activity, View view) {
        // A new loading dialog is made on every tap and replaces the earlier reference that the
        // callbacks dismiss.
        activity.loadingDialog = new Dialog(activity);
        activity.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.loadingDialog.setContentView(R.layout.progress_dialog_with_text);
        TextBuilder.setWindowBackground(Color.TRANSPARENT, activity.loadingDialog.getWindow());
        activity.loadingDialog.setCanceledOnTouchOutside(false);
        if (activity.etContent.getText().toString().isEmpty()) {
            Toast.makeText(activity, R.string.confession_empty_content, Toast.LENGTH_SHORT).show();
            activity.etContent.requestFocus();
        } else {
            activity.loadingDialog.show();
            activity.loadingDialog.setOnDismissListener(new DialogDismissListener(activity, 1));
            // Without a signed-in user nothing is posted.
            if (activity.currentUser != null) {
                // Elapsed time since the epoch in units of 2.4 hours
                long hourOfAll = (long) (System.currentTimeMillis() / 1000L / 60L / 60L / 2.4);
                boolean checked = activity.appCompatCheckBox.isChecked();
                Confession confession = new Confession();
                // Runs on every post and overwrites textPassed, so the value always matches the
                // text being posted.
                Pair pair = activity.contentFilter.filterText(activity.etContent.getText().toString());
                // The filter's first value tells that a blocked word was found, so the text passed
                // when it is false; the second value is the text that gets stored.
                activity.textPassed = !(Boolean) pair.first;
                String content = (String) pair.second;
                confession.setFeelings(activity.feeling);
                confession.setWeather(activity.weather);
                confession.setPlace(activity.place);
                confession.setCreatorUid(activity.currentUser.getUid());
                confession.setCreatorName(activity.displayName);
                confession.setCreateAge(activity.userInfo.getDateOfBirth());
                confession.setCreatorSex(activity.userInfo.getGender());
                confession.setCreatorPhoto(activity.userInfo.getPersonPhoto());
                confession.setContentConfession(content);
                // The server timestamp is filled in by Firestore when it writes, while
                // approvedTime uses the device clock.
                confession.setTimeStamp(com.google.firebase.firestore.FieldValue.serverTimestamp());
                confession.setIncognito(checked);
                confession.setCountLike(0);
                confession.setCountComment(0);
                confession.setNeedReview(activity.userInfo.getNeedReview());
                confession.setDeleted(false);
                confession.setHourOfAll(hourOfAll);
                confession.setApprovedTime(System.currentTimeMillis());
                confession.setCountryCode(activity.userInfo.getCountryCodeName());
                // Upload the image first, then save the confession with its URL
                if (activity.imageUri != null && !activity.imageRemoved) {
                    // The path is stories/<country code>/<uid>/<current millis>, so each upload
                    // goes to its own object.
                    com.google.firebase.storage.StorageReference reference = com.google.firebase.storage.FirebaseStorage.getInstance().getReference().child("stories")
                            .child(activity.userInfo.getCountryCodeName()).child(activity.userInfo.getUid())
                            .child(String.valueOf(System.currentTimeMillis()));
                    activity.uploadTask = reference.putFile(activity.imageUri);
                    // Success and failure go to listener classes; the cancel lambda only closes
                    // the loading dialog when it is still showing and the activity is alive.
                    activity.uploadTask.addOnSuccessListener(new ConfessionUploadListener(activity, reference, confession));
                    activity.uploadTask.addOnFailureListener(new CreateFailureListener(activity, 0));
                    activity.uploadTask.addOnCanceledListener(() -> {
                        if (!activity.isFinishingOrDestroyed()) {
                            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                                activity.loadingDialog.dismiss();
                            }
                        }
                    });
                } else {
                    activity.saveToFirestore(confession);
                }
            } else {
                Toast.makeText(activity, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Takes the download URI of the uploaded photo, stores it as the image URL, and then saves the
     * confession the same way as the no-photo branch.
     */
    public static void onImageUploaded(CreateConfessionActivity activity, Confession confession, Uri uri) {
        confession.setImageConfession(uri.toString());
        Log.d("__url", "handleFirestore: " + uri.toString());
        activity.saveToFirestore(confession);
    }

    public static void onFinishClick(CreateConfessionActivity activity, Confession confession, View view) {
        activity.finishWithResult(confession);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_create_confession);
        this.placeLayout = this.findViewById(R.id.place_layout);
        this.feelingsLayout = this.findViewById(R.id.feelings_layout);
        this.weatherLayout = this.findViewById(R.id.post_weather_layout);
        this.feelingsText = this.findViewById(R.id.feelings_text);
        this.feelingsIcon = this.findViewById(R.id.feelings_icon);
        this.weatherIcon = this.findViewById(R.id.post_weather_icon);
        this.feelingsName = this.findViewById(R.id.post_feeling_text);
        this.weatherText = this.findViewById(R.id.post_weather_text);
        this.placeText = this.findViewById(R.id.confession_place_text);
        this.ivImage = this.findViewById(R.id.iv_image);
        this.btnPost = this.findViewById(R.id.btn_post);
        this.etContent = this.findViewById(R.id.et_content);
        this.rlMainPhoto = this.findViewById(R.id.rl_main_photo);
        this.selectAPhotoLayout = this.findViewById(R.id.select_photo_layout);
        this.ibtnRemoveImage = this.findViewById(R.id.ibtn_back);
        this.ivAvatar = this.findViewById(R.id.iv_avatar);
        this.tvName = this.findViewById(R.id.tv_name);
        this.appCompatCheckBox = this.findViewById(R.id.cb_incognito);
        this.ibtnBack = this.findViewById(R.id.ibtn_close_create);
        // userInfo, contentFilter and currentUser are read once here and used again on each post;
        // userInfo must not be null because its name and photo are read right away.
        this.userInfo = UserManager.getInstance().getUserInfo(this);
        this.contentFilter = ContentFilter.getInstance(this);
        this.currentUser = FirebaseAuth.getInstance().getCurrentUser();
        this.displayName = this.userInfo.getPersonName();
        this.loadAvatar(this.userInfo.getPersonPhoto());
        this.tvName.setText(displayName);

        this.btnPost.setOnClickListener(new AdminClickListener(this, 2));
        this.ivImage.setOnClickListener(new PhotoPickClickListener(this, 7));
        this.selectAPhotoLayout.setOnClickListener(new ClickRouter(this, 5));
        this.ibtnRemoveImage.setOnClickListener(new ActionClickListener(this, 3));
        this.feelingsLayout.setOnClickListener(new ViewClickHandler(this, 1));
        this.weatherLayout.setOnClickListener(new ViewClickHandler(this, 2));
        this.placeLayout.setOnClickListener(new ClickDispatcher(this, 1));
        this.ibtnBack.setOnClickListener(new ActivityActionClickListener(this, 3));
        CreateConfessionActivity activity = this;
        // Switches the shown name and avatar between the real profile and an incognito identity;
        // onPostClick stores whichever displayName is set at that moment.
        this.appCompatCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
            // Incognito posts use a stored random name and no avatar
            if (isChecked) {
                activity.loadAvatar("error");
                // Uses the stored "INCOGNITO_NAME" if there is one. The default is "#Alone" plus
                // the last four digits of the current millis plus "***", for example 12345678
                // gives "#Alone5678***", and it is saved back so the same name comes back next
                // time.
                activity.displayName = PrefsHelper.getStringPref("INCOGNITO_NAME",
                        TextBuilder.of("#Alone")
                                .append(String.valueOf(System.currentTimeMillis()).substring(String.valueOf(System.currentTimeMillis()).length() - 4))
                                .append("***").toString(), activity);
                PrefsHelper.putStringPref("INCOGNITO_NAME", activity.displayName, activity);
            } else {
                // Unchecking brings back the real photo and name.
                activity.loadAvatar(activity.userInfo.getPersonPhoto());
                activity.displayName = activity.userInfo.getPersonName();
            }
            activity.tvName.setText(activity.displayName);
        });
    }
}
