/*
 * Lets the signed-in user edit one diary note passed in the launching intent, then write it back
 * to Firestore and return it to the caller. onCreate copies the note into the form and into the
 * working fields weather, feelings, place, imageUri and imageRemoved. The bottom sheets, place
 * dialog and image picker change only those fields and their labels. Saving and leaving both
 * compare the fields against the original note first. When a new image was picked, it is uploaded
 * to Firebase Storage before the note is saved; otherwise saveNote runs at once and finishes the
 * activity with a result intent.
 */
package vn.norneto.binh.foreveralone.ui;

import app.ui.TextInputUtils;
import app.util.TextBuilder;
import adapters.CommonUtils;
import app.ui.callbacks.CallbackAdapter;
import app.ui.callbacks.ListenerAdapter;
import app.listeners.ActivityActionClickListener;
import app.listeners.TopInsetsListener;
import app.listeners.MultiClickListener;
import ads.BottomSheetItemsDialog;
import ads.BottomSheetItemsDialogV2;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import callbacks.ResultDispatcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import vn.norneto.binh.foreveralone.models.BottomSheet;
import vn.norneto.binh.foreveralone.models.Image;
import vn.norneto.binh.foreveralone.models.NoteT;
import vn.norneto.binh.foreveralone.models.UserInfo;

public class EditDiaryActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    private MaterialToolbar toolbar;

    private TextView dateText;

    private ImageView avatarView;

    private TextView authorNameText;

    private MaterialButton saveButton;

    /**
     * Set by the first back or up press that finds unsaved changes; once true, the next exit
     * request finishes without asking again. Nothing in this class resets it.
     */
    private boolean exitConfirmed;

    private LinearLayout placeLayout;

    private LinearLayout weatherLayout;

    private LinearLayout feelingLayout;

    private LinearLayout photoLayout;

    private EditText titleEdit;
    private TextView weatherNameText;
    private TextView feelingNameText;
    private TextView placeText;
    private TextView feelingText;
    private TextView weatherText;

    private BottomSheetItemsDialogV2 weatherSheet;

    private EditText desEdit;

    private ImageButton backButton;

    private RelativeLayout imageContainer;
    private ImageView noteImageView;
    /**
     * True after the image preview is hidden and false again after a new pick. When it is true,
     * saving writes "default" as the first image URL.
     */
    boolean imageRemoved;

    // Firebase
    private FirebaseUser currentUser;
    /**
     * In-flight Storage upload of a newly picked image; the progress dialog's dismiss listener
     * cancels it if it is still running.
     */
    private com.google.firebase.storage.UploadTask uploadTask;

    /**
     * Firestore document id for this note, taken from the incoming note and written back onto it
     * before saving.
     */
    private long noteId;
    private BottomSheetItemsDialog feelingSheet;

    private UserInfo userInfo;
    private Uri imageUri;
    private Dialog progressDialog;
    NoteT note = new NoteT();
    /**
     * List position from the launching intent (0 when absent), echoed back unchanged in the result
     * intent.
     */
    private int position;
    private String place = "";

    /**
     * 100 means nothing is chosen: any value outside 0 to 5 falls to the default case of the
     * switches in onCreate, and picking the current entry again in a sheet resets the value to
     * 100.
     */
    private int weather = 100, feelings = 100;

    ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ResultDispatcher(this, 2)
    );


    /**
     * Only hides the preview and marks the removal; imageUri is kept, but onSaveClicked skips the
     * upload whenever imageRemoved is true.
     */
    static void hideImagePreview(EditDiaryActivity activity) {
        activity.imageContainer.setVisibility(View.GONE);
        activity.imageRemoved = true;
    }

    /**
     * Writes with SetOptions.merge into note/<uid>/note/<noteId>, so stored fields missing from
     * noteT are kept. The returned Task is not observed: the activity finishes and dismisses the
     * dialog without waiting for the write. The caller gets "activity" = "edit", the list position
     * and the whole note under "map".
     */
    final void saveNote(NoteT noteT) {
        FirebaseFirestore.getInstance().collection("note").document(currentUser.getUid()).collection("note").document(String.valueOf(noteId)).set(noteT, SetOptions.merge());
        Intent intent = new Intent();
        intent.putExtra("activity", "edit");
        intent.putExtra("position", position);
        intent.putExtra("map", noteT);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        progressDialog.dismiss();
    }


    @Override
    public void onBackPressed() {
        // Routed through the unsaved-changes check instead of finishing directly.
        onExitRequested();
    }

    /**
     * The isFinishing guard keeps a late failure from showing a toast or touching the dialog after
     * the activity has started closing.
     */
    public static void onUploadFailed(EditDiaryActivity activity, Exception e) {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_diary);

        dateText = findViewById(R.id.date_text);
        saveButton = findViewById(R.id.save_button);
        toolbar = findViewById(R.id.toolbar);
        titleEdit = findViewById(R.id.edit_title);
        noteImageView = findViewById(R.id.note_image_view);
        desEdit = findViewById(R.id.edit_description);
        feelingLayout = findViewById(R.id.feeling_layout);
        weatherLayout = findViewById(R.id.weather_layout);
        placeLayout = findViewById(R.id.location_layout);
        feelingText = findViewById(R.id.feeling_text);
        feelingIcon = findViewById(R.id.feeling_icon);
        weatherIcon = findViewById(R.id.weather_icon);
        feelingNameText = findViewById(R.id.feeling_name_text);
        weatherNameText = findViewById(R.id.weather_name_text);
        imageContainer = findViewById(R.id.image_container);
        photoLayout = findViewById(R.id.photo_layout);
        placeText = findViewById(R.id.location_text);
        avatarView = findViewById(R.id.avatar_view);
        authorNameText = findViewById(R.id.author_name_text);
        backButton = findViewById(R.id.back_button);

        userInfo = UserManager.getInstance().getUserInfo(this);
        currentUser = FirebaseAuth.getInstance().getCurrentUser();

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The intent must carry a "note" extra; the next lines read its id, time, text and image
        // list without null checks.
        note = getIntent().getParcelableExtra("note");
        position = getIntent().getIntExtra("position", 0);
        // Progress dialog shown while saving; it cannot be dismissed by tapping outside, so it
        // stays up until a save, failure or cancel path dismisses it.
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress_layout);
        TextBuilder.setWindowBackground(DEFAULT_VALUE, progressDialog.getWindow());
        progressDialog.setCanceledOnTouchOutside(false);

        noteId = note.getId();
        String stringDate = note.getTime();

        // The stored time is parsed with this exact pattern, for example "09:30 15/04/2023". A
        // parse failure is only logged and leaves date null, so the stored text is shown as is.
        DateFormat format = new SimpleDateFormat("HH:mm dd/MM/yyyy");
        Date date = null;
        try {
            date = format.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Re-formats the parsed time in the device locale with a medium date and short time; for a
        // US English locale, "09:30 15/04/2023" becomes about "Apr 15, 2023, 9:30 AM".
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
        String result = date != null ? dateFormat.format(date) : stringDate;

        dateText.setText(result);
        desEdit.setText(note.getDes());
        titleEdit.setText(note.getTitle());
        place = note.getPlace();
        // An empty place leaves the layout's default text in placeText.
        if (place.length() > 0) {
            String s = getString(R.string.staying_at) + " <color='black'><b>" + place + "</b></color>";
            // From API 24 the two-argument fromHtml is used with flags 0; older versions only have
            // the one-argument form. The place name is shown in bold after the "staying at" text.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                placeText.setText(Html.fromHtml(s, 0));
            } else {
                placeText.setText(Html.fromHtml(s));
            }
        }

        weather = note.getWeather();

        // Codes 0 to 5 follow the order of the entries built in showWeatherSheet; any other value,
        // including the 100 marker, shows the "choose weather" prompt.
        switch (weather) {
            case 0:
                setWeatherLabel(getString(R.string.sunny), R.drawable.weather_sunny);
                break;
            case 1:
                setWeatherLabel(getString(R.string.cloudy), R.drawable.weather_cloudy);
                break;
            case 2:
                setWeatherLabel(getString(R.string.partly_cloudy), R.drawable.weather_partlycloudy);
                break;
            case 3:
                setWeatherLabel(getString(R.string.rainy), R.drawable.weather_rainy);
                break;
            case 4:
                setWeatherLabel(getString(R.string.windy), R.drawable.weather_windy);
                break;
            case 5:
                setWeatherLabel(getString(R.string.snowy), R.drawable.weather_snowy);

                break;
            default:
                setWeatherLabel(getString(R.string.choose_weather), R.drawable.weather_sunny);
                break;
        }

        feelings = note.getFeelings();

        // Codes 0 to 5 follow the order of the entries in showFeelingSheet. The default case
        // clears feelingText, because setFeelingLabel would otherwise fill it with the prompt
        // text.
        switch (feelings) {
            case 0:
                setFeelingLabel(getString(R.string.feeling_happy), R.drawable.ic_feeling_happy);
                break;

            case 1:
                setFeelingLabel(getString(R.string.feeling_sad), R.drawable.ic_feeling_sad);
                break;

            case 2:
                setFeelingLabel(getString(R.string.feeling_angry), R.drawable.ic_feeling_angry);
                break;

            case 3:
                setFeelingLabel(getString(R.string.feeling_hated), R.drawable.ic_feeling_hated);
                break;

            case 4:
                setFeelingLabel(getString(R.string.feeling_neutral), R.drawable.ic_feeling_neutral);
                break;

            case 5:
                setFeelingLabel(getString(R.string.feeling_unknown_yet), R.drawable.ic_feeling_unknown_yet);

                break;

            default:
                feelingNameText.setText(getString(R.string.choose_feeling));
                feelingIcon.setImageResource(R.drawable.ic_feeling_happy);
                feelingText.setText("");
                break;
        }

        // Loads the user's avatar circle-cropped, with the default person icon shown while loading
        // and on error.
        RequestBuilder<Drawable> avatarRequest = Glide.with(this)
                .load(userInfo.getPersonPhoto())
                .circleCrop();
        avatarRequest = avatarRequest.placeholder(R.mipmap.person_icon_default);
        avatarRequest
                .error(R.mipmap.person_icon_default)
                .apply(RequestOptions.circleCropTransform())
                .into(avatarView);

        // The image list must have at least one entry. An empty URL or "default" both mean the
        // note has no image, which matches the "default" written when an image is removed.
        if (note.getImageList().get(0).getUrl().equals("") || note.getImageList().get(0).getUrl().equals("default"))
            imageContainer.setVisibility(View.GONE);
        else {
            imageContainer.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(note.getImageList().get(0).getUrl())
                    .error(R.mipmap.placeholder)
                    .placeholder(R.mipmap.placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(noteImageView);

        }

        authorNameText.setText(userInfo.getPersonName());
        // Puts the cursor at the end of the existing title so typing continues it.
        titleEdit.requestFocus();
        titleEdit.setSelection(titleEdit.length());

        feelingLayout.setOnClickListener(new ClickDispatcher(this, 2));
        weatherLayout.setOnClickListener(new ActivityActionClickListener(this, 4));

        placeLayout.setOnClickListener(new MultiClickListener(this, 4));
        photoLayout.setOnClickListener(new ActionClickListener(this, 5));
        saveButton.setOnClickListener(new TopInsetsListener(this, 3));
        backButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Stores the typed place exactly as entered. An empty entry sets place to "", so a later save
     * clears the stored place.
     */
    public static void onPlaceEntered(EditDiaryActivity activity, EditText locationEdit, InputMethodManager inputMethodManager, DialogInterface dialog, int which) {
        Objects.requireNonNull(activity);
        activity.place = locationEdit.getText().toString();
        if (activity.place.length() > 0) {
            String s = activity.getString(R.string.staying_at) + " <color='black'><b>" + activity.place + "</b></color>";
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activity.placeText.setText(Html.fromHtml(s, 0));
            } else {
                activity.placeText.setText(Html.fromHtml(s));
            }
        }
        // Toggles the soft keyboard before closing the place dialog.
        inputMethodManager.toggleSoftInput(1, 0);
        dialog.dismiss();
    }

    /**
     * Sets the sheet row's name and icon, and the "feeling at" sentence with the name in bold. The
     * same API 24 split for fromHtml is used as for the place text.
     */
    private void setFeelingLabel(String string, int drawable) {
        feelingNameText.setText(string);
        feelingIcon.setImageResource(drawable);
        String s = getString(R.string.feeling_at) + " <color='black'><b>" + string + "</b></color>";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            feelingText.setText(Html.fromHtml(s, 0));
        } else {
            feelingText.setText(Html.fromHtml(s));
        }
    }

    private void setWeatherLabel(String string, int drawable) {
        weatherIcon.setImageResource(drawable);
        weatherNameText.setText(string);
    }

    // Saves the edited note, uploading a newly picked image first when there is one
    public static void onSaveClicked(EditDiaryActivity activity, View view) {
        // The dismiss listener is attached before any upload starts. Dismissing the dialog while
        // an upload is still running, for example with the back key, cancels that upload.
        activity.progressDialog.show();
        activity.progressDialog.setOnDismissListener(dialog -> {
            com.google.firebase.storage.StorageTask uploadTask = activity.uploadTask;
            if (uploadTask != null && !uploadTask.isComplete() && !activity.uploadTask.isCanceled()) {
                activity.uploadTask.cancel();
            }
        });
        String title = TextInputUtils.getTrimmedText(activity.titleEdit);
        String des = TextInputUtils.getTrimmedText(activity.desEdit);


        // Check if changes were made to any field
        if (!activity.imageRemoved &&
                activity.feelings == activity.note.getFeelings() &&
                activity.weather == activity.note.getWeather() &&
                activity.place.equals(activity.note.getPlace()) &&
                activity.imageUri == null &&
                title.equals(activity.note.getTitle().trim()) &&
                des.equals(activity.note.getDes().trim())) {
            activity.finish();
            return;
        }
        // Changes were made, proceed with saving
        if (activity.place.length() > 0) {
            activity.note.setPlace(activity.place);
        } else {
            activity.note.setPlace("");
        }
        activity.note.setFeelings(activity.feelings);
        activity.note.setWeather(activity.weather);
        activity.note.setId(activity.noteId);
        // The title is stored as typed, untrimmed, while the description is stored trimmed.
        activity.note.setTitle(activity.titleEdit.getText().toString());
        activity.note.setDes(activity.desEdit.getText().toString().trim());

        // A picked image is uploaded only if it was not removed afterwards. Each upload gets a new
        // object name from the current time in milliseconds under user/<uid>/image/.
        if (activity.imageUri != null && !activity.imageRemoved) {
            StorageReference reference = FirebaseStorage
                    .getInstance().getReference().child("user")
                    .child(activity.currentUser.getUid())
                    .child("image/" + System.currentTimeMillis());
            activity.uploadTask = reference.putFile(activity.imageUri);
            activity.uploadTask.addOnSuccessListener(
                    new EditDiaryUploadListener(activity, reference));
            activity.uploadTask.addOnFailureListener(new ActivityFailureListener(activity, 1));
            // A cancelled upload only closes the dialog; the note is not saved and the activity
            // stays open for another attempt.
            activity.uploadTask.addOnCanceledListener(() -> {
                if (!activity.isFinishing()) {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                }
            });
        } else {
            // No new image: either mark the first image as removed with "default" or keep its URL,
            // then save straight away.
            if (activity.imageRemoved)
                activity.note.getImageList().get(0).setUrl("default");
            activity.saveNote(activity.note);
        }
    }

    private ImageView feelingIcon;
    private ImageView weatherIcon;

    /**
     * Hides the keyboard for both text fields first so the sheet is not covered.
     */
    public static void showFeelingSheet(EditDiaryActivity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.desEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(activity.titleEdit.getWindowToken(), 0);
        ArrayList<BottomSheet> sheets = new ArrayList<>();
        // The entry order defines the stored feeling codes 0 to 5 that onCreate maps back to
        // labels; reordering these lines changes the meaning of saved notes.
        sheets.add(new BottomSheet(R.drawable.feeling_happy, activity.getString(R.string.feeling_happy)));
        sheets.add(new BottomSheet(R.drawable.feeling_sad, activity.getString(R.string.feeling_sad)));
        sheets.add(new BottomSheet(R.drawable.feeling_angry, activity.getString(R.string.feeling_angry)));
        sheets.add(new BottomSheet(R.drawable.feeling_hated, activity.getString(R.string.feeling_hated)));
        sheets.add(new BottomSheet(R.drawable.feeling_neutral, activity.getString(R.string.feeling_neutral)));
        sheets.add(new BottomSheet(R.drawable.feeling_unknown_yet, activity.getString(R.string.feeling_unknown_yet)));
        activity.feelingSheet = new BottomSheetItemsDialog(sheets, new ListenerAdapter(activity, 8)
        );
        activity.feelingSheet.show(activity.getSupportFragmentManager(), activity.feelingSheet.getTag());
    }

    public static void showWeatherSheet(EditDiaryActivity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.desEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(activity.titleEdit.getWindowToken(), 0);
        ArrayList<BottomSheet> sheets = new ArrayList<>();
        // The order here likewise fixes weather codes 0 to 5 as read by the switch in onCreate.
        sheets.add(new BottomSheet(R.drawable.weather_sunny, activity.getString(R.string.sunny)));
        sheets.add(new BottomSheet(R.drawable.weather_cloudy, activity.getString(R.string.cloudy)));
        sheets.add(new BottomSheet(R.drawable.weather_partlycloudy, activity.getString(R.string.partly_cloudy)));
        sheets.add(new BottomSheet(R.drawable.weather_rainy, activity.getString(R.string.rainy)));
        sheets.add(new BottomSheet(R.drawable.weather_windy, activity.getString(R.string.windy)));
        sheets.add(new BottomSheet(R.drawable.weather_snowy, activity.getString(R.string.snowy)));
        activity.weatherSheet = new BottomSheetItemsDialogV2(sheets, new CallbackAdapter(activity, 4));
        activity.weatherSheet.show(activity.getSupportFragmentManager(), activity.weatherSheet.getTag());
    }

    /**
     * Only RESULT_OK is handled; on any other result the previous image state is left as it was.
     * The result data is expected to hold the picked image under "uri".
     */
    public static void onImagePicked(EditDiaryActivity activity, ActivityResult result) {
        Objects.requireNonNull(activity);
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            activity.imageUri = data.getParcelableExtra("uri");
            // Memory and disk caching are skipped for the picked local file, so the preview shows
            // it as it is now.
            Glide.with(activity)
                    .load(activity.imageUri)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .into(activity.noteImageView);
            // Clearing the removal flag lets onSaveClicked take the upload branch for this image.
            activity.imageRemoved = false;
            activity.imageContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Choosing the current feeling again clears it: with feelings 2, choosing entry 2 sets
     * feelings to 100 and shows the "choose feeling" prompt. Choosing entry 4 instead sets
     * feelings to 4 and shows that entry's name and icon.
     */
    public static void onFeelingSelected(EditDiaryActivity activity, BottomSheet model, int position) {
        if (activity.feelings == position) {
            activity.feelings = 100;
            activity.feelingNameText.setText(activity.getString(R.string.choose_feeling));
            activity.feelingIcon.setImageResource(R.drawable.feeling_happy);
        } else {
            activity.feelings = position;
            activity.feelingNameText.setText(model.getName());
            activity.feelingIcon.setImageResource(model.getIcon());
        }
        activity.feelingSheet.dismiss();
    }

    /**
     * Uses the same change test as onSaveClicked. With no changes it finishes at once; with
     * changes, the first request shows a snackbar and the second finishes, discarding the edits.
     */
    private void onExitRequested() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard before deciding whether to leave.
        inputMethodManager.toggleSoftInput(1, 0);
        String title = TextInputUtils.getTrimmedText(titleEdit);
        String des = TextInputUtils.getTrimmedText(desEdit);
        // Check if changes were made to any field
        if (!imageRemoved &&
                feelings == note.getFeelings() &&
                weather == note.getWeather() &&
                place.equals(note.getPlace()) &&
                imageUri == null &&
                title.equals(note.getTitle().trim()) &&
                des.equals(note.getDes().trim())) {
            finish();
        } else if (exitConfirmed) {
            finish();
        } else {
            View view = findViewById(R.id.main_container);
            Snackbar.make(view, R.string.press_save_to_confirm, Snackbar.LENGTH_SHORT).show();
            exitConfirmed = true;
        }
    }

    /**
     * Choosing the current weather again resets it to 100 with the "choose weather" prompt and the
     * weather_clear icon. Any other entry stores its position as the weather code.
     */
    public static void onWeatherSelected(EditDiaryActivity activity, BottomSheet model, int position) {
        if (activity.weather == position) {
            activity.weather = 100;
            activity.weatherNameText.setText(activity.getString(R.string.choose_weather));
            activity.weatherIcon.setImageResource(R.drawable.weather_clear);
        } else {
            activity.weather = position;
            activity.weatherNameText.setText(model.getName());
            activity.weatherIcon.setImageResource(model.getIcon());
        }
        activity.weatherSheet.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow goes through the same unsaved-changes check as the back button.
        // The call to super still follows.
        if (item.getItemId() == android.R.id.home) {
            onExitRequested();
        }
        return super.onOptionsItemSelected(item);
    }
}
