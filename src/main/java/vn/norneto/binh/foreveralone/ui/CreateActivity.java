/*
 * Activity screen for composing a new diary note with a title, description, date and time, place,
 * feeling, weather and an optional cropped image. onCreate binds the views, seeds the day, month,
 * year and time strings from the current clock, and attaches a listener object to each control.
 * The public static handlers take the activity as their first argument and change its fields
 * directly, so every note detail lives in shared instance state until saving. Saving first passes
 * a usage-limit check, then builds a NoteT from that state. When an image is attached and not
 * removed, it goes to Firebase Storage before the note is written; otherwise uploadNote writes to
 * Firestore at once, returns the note in the result intent and finishes.
 */
package vn.norneto.binh.foreveralone.ui;

import callbacks.FragmentHolder;

import callbacks.ResultDispatcher;

import adapters.CommonUtils;

import ads.AdManager;
import ads.BottomSheetItemsDialog;
import ads.BottomSheetItemsDialogV2;
import ads.PrefsHelper;
import ads.UsageLimiter;

import app.listeners.AdminClickListener;
import app.listeners.CancelListener;
import app.listeners.CreateActionListener;
import app.listeners.CreateClickListener;
import app.listeners.CreateTapListener;
import app.listeners.TopInsetsListener;
import app.listeners.DiaryCommentCallbacks;
import app.listeners.FailureListener;
import app.listeners.NoOpClickListener;
import app.listeners.ProfileCreateCallbacks;

import app.ui.ClickDispatcher;
import app.ui.ClickRouter;
import app.ui.ViewClickListener;

import app.util.TextBuilder;




import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.safedk.android.utils.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import vn.norneto.binh.foreveralone.models.BottomSheet;
import vn.norneto.binh.foreveralone.models.Image;
import vn.norneto.binh.foreveralone.models.NoteT;
import vn.norneto.binh.foreveralone.models.UserInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CreateActivity extends BaseActivity {
    /**
     * The value 0 equals Activity.RESULT_CANCELED, so callers see an abandoned or empty create as
     * cancelled.
     */
    public static final int DEFAULT_CODE = 0;
    /**
     * Combined "timeOfDay date" string stored in the note; onDateTimeClick and onTimeSet parse it
     * with the pattern HH:mm dd/MM/yyyy.
     */
    private String time;
    private EditText titleInput;
    private TextView dateView;
    private ImageView imagePreview;
    private MaterialButton submitButton;
    private EditText descriptionInput;
    private com.google.firebase.auth.FirebaseUser currentUser;
    /**
     * Set from System.currentTimeMillis() only when saving; it becomes the Firestore document id
     * and the note's id.
     */
    private long noteId;

    private LinearLayout weatherLayout;
    private LinearLayout feelingLayout;
    private LinearLayout placeLayout;
    private TextView feelingView;
    private ImageView feelingIcon;
    private ImageView weatherIcon;
    private TextView feelingLabel;
    private TextView weatherLabel;
    private RelativeLayout imageContainer;
    private LinearLayout timeLayout;
    private TextView placeView;
    private UserInfo userInfo;
    private ImageButton upgradeButton;
    private ImageView headerImage;
    private TextView nameText;
    private ImageButton pickImageButton;
    private ImageButton removeImageButton;
    private ImageButton cropButton;

    /**
     * Day, month and year of the note; month is kept 1-based, unlike Calendar and
     * DatePickerDialog, so it is shifted by one at every boundary with them.
     */
    private int day;
    private int month;
    private int year;
    private String date;
    /**
     * Hour and minute without zero padding, so 09:05 is stored as "9:5".
     */
    private String timeOfDay;
    com.google.firebase.storage.UploadTask uploadTask;
    private Uri imageUri;
    /**
     * Set by onRemoveImageClick and cleared by a new crop result; imageUri itself is kept, so
     * saving checks both values before uploading.
     */
    boolean imageRemoved;
    /**
     * Starts true, so the first exit attempt on a screen with content only shows a warning;
     * handleExit then sets it false for good, and the next attempt finishes.
     */
    private boolean backPressWarned = true;
    private String place = "";
    /**
     * 100 means no weather chosen; selectWeather stores the tapped index and returns to 100 when
     * the same index is tapped again.
     */
    private int weather = 100;
    /**
     * 100 means no feeling chosen, with the same toggle rule as weather in selectFeeling.
     */
    private int feelings = 100;
    private Dialog loadingDialog;
    private BottomSheetItemsDialog feelingSheet;
    private BottomSheetItemsDialogV2 weatherSheet;
    ActivityResultLauncher<Intent> cropLauncher;

    public CreateActivity() {
        // Registering here rather than in onCreate is allowed because result launchers must be
        // registered before the activity reaches STARTED; the crop result is delivered through
        // ResultDispatcher.
        cropLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ResultDispatcher(this, 1)
        );
    }

    /**
     * Built only in the limit-reached branch of onSaveNoteClick; onMembershipClick, onPlusClick
     * and onCloseClick dismiss it and so rely on that branch having run first.
     */
    private com.google.android.material.bottomsheet.BottomSheetDialog optionsDialog;

    @Override
    public void onBackPressed() {
        // Back is routed through the same unsaved-content check as the back button handler,
        // instead of closing straight away.
        handleExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_info);
        titleInput = findViewById(R.id.title_in_create_info);
        dateView = findViewById(R.id.date_in_create_info);
        imagePreview = findViewById(R.id.image_in_create_info);
        submitButton = findViewById(R.id.delete_btn_in_create_info);
        descriptionInput = findViewById(R.id.des_in_create_info);
        weatherLayout = findViewById(R.id.weather_container_in_create_info);
        feelingLayout = findViewById(R.id.feelings_container_in_create_info);
        placeLayout = findViewById(R.id.place_container_in_create_info);
        feelingView = findViewById(R.id.feeling_tv_in_create_info);
        feelingIcon = findViewById(R.id.feeling_icon_in_create_info);
        weatherIcon = findViewById(R.id.weather_icon_in_create_info);
        feelingLabel = findViewById(R.id.feeling_label_in_create_info);
        weatherLabel = findViewById(R.id.weather_label_in_create_info);
        imageContainer = findViewById(R.id.image_container_in_create_info);
        timeLayout = findViewById(R.id.time_container_in_create_info);
        placeView = findViewById(R.id.place_tv_in_create_info);
        upgradeButton = findViewById(R.id.p_in_create_info);
        headerImage = findViewById(R.id.avt_in_create_info);
        nameText = findViewById(R.id.name_in_create_info);
        pickImageButton = findViewById(R.id.pick_image_btn_in_create_info);
        removeImageButton = findViewById(R.id.remove_image_btn_in_create_info);
        cropButton = findViewById(R.id.crop_image_btn_in_create_info);
        // userInfo supplies the header photo and name, and its uid keys the usage limits and the
        // diary counter.
        userInfo = UserManager.getInstance().getUserInfo(this);
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        final Calendar now = Calendar.getInstance();
        // Locale-aware display: medium date plus short time, in the default locale.
        DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
        dateView.setText(sdf.format(now.getTime()));

        day = now.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based, so adding one gives the calendar month number kept in month.
        month = now.get(Calendar.MONTH) + 1;
        year = now.get(Calendar.YEAR);
        // For example, day 5, month 6 and year y give "5/6/y", and 14:30 gives the time "14:30
        // 5/6/y".
        date = day + "/" + month + "/" + year;
        timeOfDay = now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE);
        time = timeOfDay + " " + date;
        // Circle-cropped avatar; the loading drawable serves as both the placeholder and the error
        // image.
        Glide.with(this)
                .load(userInfo.getPersonPhoto()).circleCrop().placeholder(R.drawable.loading_img)
        .error(R.drawable.loading_img)
        .apply(RequestOptions.circleCropTransform())
        .into(headerImage);
        nameText.setText(userInfo.getPersonName());

        titleInput.addTextChangedListener(new CreateTextLimitWatcher(this));
        // Each control gets its own listener object, built from this activity and an integer
        // selector.
        dateView.setOnClickListener(NoOpClickListener.INSTANCE);
        submitButton.setOnClickListener(new CreateActionListener(this, 0));
        imagePreview.setOnClickListener(new ActionClickListener(this, 2));
        feelingLayout.setOnClickListener(new TopInsetsListener(this, 2));
        placeLayout.setOnClickListener(new ViewClickListener(this, 1));
        weatherLayout.setOnClickListener(new AdminClickListener(this, 1));
        timeLayout.setOnClickListener(new PhotoPickClickListener(this, 6));
        upgradeButton.setOnClickListener(new ClickRouter(this, 4));
        removeImageButton.setOnClickListener(new ClickDispatcher(this, 4));
        pickImageButton.setOnClickListener(new CreateClickListener(this, 0));
        cropButton.setOnClickListener(new CreateTapListener(this, 0));
    }

    private void handleExit() {
        // toggleSoftInput flips the keyboard's current state, so it closes a visible keyboard
        // rather than always hiding it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        String description = descriptionInput.getText().toString();
        // A screen counts as empty only when the title, the description and imageUri are all
        // blank; a removed image still leaves imageUri set.
        if (titleInput.getText().toString().isEmpty() && description.isEmpty() && imageUri == null) {
            // Nothing to lose, so the activity finishes at once with the cancelled-equivalent
            // code.
            setResult(CreateActivity.DEFAULT_CODE,new Intent());
            CreateActivity.this.finish();
        }else {
            // The first attempt with content only shows a snackbar; because the flag is then
            // cleared, any later attempt exits without saving.
            if (backPressWarned) {
                Snackbar.make(findViewById(R.id.createNoteContainer), R.string.warning, Snackbar.LENGTH_SHORT).show();
            } else {
                setResult(CreateActivity.DEFAULT_CODE,new Intent());
                CreateActivity.this.finish();
            }
            backPressWarned = false;
        }
    }



    public static void onBackClick(CreateActivity activity, View v) {
        activity.handleExit();
    }

    public static void onPickImageClick(CreateActivity activity, View v) {
        // The pick and crop buttons both open the same crop screen, which also selects the image.
        activity.openImageCrop();
    }

    public static void onCropImageClick(CreateActivity activity, View v) {
        activity.openImageCrop();
    }
    public static void onMembershipClick(CreateActivity activity, View view) {
        // When a rewarded ad is shown, the limit dialog is closed; otherwise an ad load starts and
        // the toast tells the user to try again.
        if (AdManager.getInstance().showRewarded()) {
            activity.optionsDialog.dismiss();
            return;
        }else AdManager.getInstance().loadRewarded(activity, new ProfileCreateCallbacks(activity));
        Toast.makeText(activity, activity.getString(R.string.earn_more_ads), Toast.LENGTH_SHORT).show();

    }
    /**
     * Launches the crop screen with a maxSize extra of 800; any launch exception is logged and
     * swallowed, so a failure leaves the screen unchanged.
     */
    private void openImageCrop() {
        try {
            Intent intent = new Intent(this, DiaryImageCropActivity.class);
            intent.putExtra("maxSize", 800);
            cropLauncher.launch(intent);
        } catch (Exception e) {
            Log.i("Error", e.toString());
        }
    }

    public static void onImageCropped(CreateActivity activity, ActivityResult result) {
        // The result is used only on RESULT_OK with a non-null intent; a cancelled crop keeps any
        // earlier image.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                activity.imageUri = data.getParcelableExtra("uri");
                // Caching is skipped so the preview is always decoded from the returned uri
                // instead of coming from a cache.
                Glide.with(activity)
                        .load(activity.imageUri)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .into(activity.imagePreview);
                // A new crop undoes an earlier removal and shows the container again.
                activity.imageRemoved = false;
                activity.imageContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void onDateTimeClick(CreateActivity activity, View v) {
        // The picker is seeded with the stored date; month - 1 converts back to the 0-based month
        // the dialog expects.
        new DatePickerDialog(activity, (view12, year12, month12, dayOfMonth) -> {
            activity.day = dayOfMonth;
            activity.month = month12 + 1;
            activity.year = year12;
            activity.date = activity.day + "/" + activity.month + "/" + activity.year;
            // The existing timeOfDay is kept, so choosing a date does not reset the chosen time.
            activity.time = activity.timeOfDay + " " + activity.date;

            // Format date time
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd/MM/yyyy");
            Date timedate = null;
            try {
                // A parse failure leaves timedate null, and the displayed text then stays as it
                // was while the stored strings are already updated.
                timedate = sdf.parse(activity.time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            DateFormat f = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
            if (timedate != null) {
                activity.dateView.setText(f.format(timedate));
            }
        }, activity.year, activity.month - 1, activity.day).show();
    }


    /**
     * Counterpart of the date handler: it replaces only the time part and keeps the current date
     * string.
     */
    public static void onTimeSet(CreateActivity activity, TimePicker view, int hour, int minute) {
        // Handle the hour time
        activity.timeOfDay = hour + ":" + minute;
        activity.time = activity.timeOfDay + " " + activity.date;

        // Format date time
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd/MM/yyyy");
        Date timedate = null;
        try {
            timedate = sdf.parse(activity.time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DateFormat f = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
        if (timedate != null) {
            activity.dateView.setText(f.format(timedate));
        }
    }


    public static void onPlaceClick(CreateActivity activity) {
        // Opens the usage limiter's reward dialog for this user.
        UsageLimiter.getInstance().showRewardDialog(activity, activity.userInfo.getUid());
    }

    public static void onPlaceConfirm(CreateActivity activity, EditText placeInput, InputMethodManager imm, Dialog dialog, View v) {
        // The place field takes the input even when it is empty, but the view is only updated for
        // non-empty text, so an empty confirm leaves the old text on screen.
        activity.place = placeInput.getText().toString();
        if (activity.place.length() > 0) {
            String text = TextBuilder.concat(new StringBuilder().append(activity.getString(R.string.place))
                    .append(" <color='black'><b>"), activity.place, "</b></color>");
            // On API 24 and above the flag overload is used; older versions only have the
            // one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activity.placeView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                activity.placeView.setText(Html.fromHtml(text));
            }
        }
        // The keyboard is toggled and the dialog dismissed whether or not a place was entered.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        dialog.dismiss();
    }

    public static void onFeelingButtonClick(CreateActivity activity, View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for both text fields so it does not cover the bottom sheet.
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.descriptionInput.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(activity.titleInput.getWindowToken(), 0);
        }
        // The order of this list is the order of the sheet rows.
        ArrayList<BottomSheet> feelingList = new ArrayList<>();
        feelingList.add(new BottomSheet(R.drawable.ic_feeling_couple, activity.getString(R.string.couple_label)));
        feelingList.add(new BottomSheet(R.drawable.ic_drunk, activity.getString(R.string.drunk_label)));
        feelingList.add(new BottomSheet(R.drawable.ic_feeling_happy, activity.getString(R.string.happy)));
        feelingList.add(new BottomSheet(R.drawable.ic_feeling_confused, activity.getString(R.string.confused)));
        feelingList.add(new BottomSheet(R.drawable.ic_unhappy, activity.getString(R.string.unhappy_label)));
        feelingList.add(new BottomSheet(R.drawable.ic_feeling_angry, activity.getString(R.string.angry)));
        activity.feelingSheet = new BottomSheetItemsDialog(feelingList, new FragmentHolder(activity));
        activity.feelingSheet.show(activity.getSupportFragmentManager(), activity.feelingSheet.getTag());
    }

    /**
     * Toggle: with feelings at 2, tapping index 2 clears back to 100 and the default label and
     * icon, while tapping index 3 stores 3 and shows that item's name and icon.
     */
    public static void selectFeeling(CreateActivity activity, BottomSheet bottomSheet, int index) {
        if (activity.feelings == index) {
            activity.feelings = 100;
            activity.feelingView.setText("");
            activity.feelingLabel.setText(activity.getString(R.string.current_feelings));
            activity.feelingIcon.setImageResource(R.drawable.ic_feeling_happy);
        } else {
            activity.feelings = index;
            String text = activity.getString(R.string.feeling) + " <color='black'><b>"
                    + bottomSheet.getName()
                    + "</b></color>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activity.feelingView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                activity.feelingView.setText(Html.fromHtml(text));
            }
            activity.feelingLabel.setText(bottomSheet.getName());
            activity.feelingIcon.setImageResource(bottomSheet.getIcon());
        }
        // Assumes feelingSheet was set by onFeelingButtonClick, which opens the sheet that
        // triggers this call.
        activity.feelingSheet.dismiss();
    }

    public static void onWeatherButtonClick(CreateActivity activity, View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.descriptionInput.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(activity.titleInput.getWindowToken(), 0);
        }
        ArrayList<BottomSheet> weatherList = new ArrayList<>();
        weatherList.add(new BottomSheet(R.drawable.ic_weather_sunny, activity.getString(R.string.sunny)));
        weatherList.add(new BottomSheet(R.drawable.ic_weather_cloud_1, activity.getString(R.string.cloudy)));
        weatherList.add(new BottomSheet(R.drawable.ic_weather_storm_1, activity.getString(R.string.stormy)));
        weatherList.add(new BottomSheet(R.drawable.ic_weather_snow_2, activity.getString(R.string.snowy)));
        weatherList.add(new BottomSheet(R.drawable.ic_weather_cold, activity.getString(R.string.cold)));
        weatherList.add(new BottomSheet(R.drawable.ic_weather_6, activity.getString(R.string.nightfall)));
        // Weather uses the V2 sheet and a different callback object from the feeling sheet.
        activity.weatherSheet = new BottomSheetItemsDialogV2(weatherList, new DiaryCommentCallbacks(activity));
        activity.weatherSheet.show(activity.getSupportFragmentManager(), activity.weatherSheet.getTag());

    }

    /**
     * Same toggle rule as selectFeeling, but only the label and icon change, because weather has
     * no separate description text.
     */
    public static void selectWeather(CreateActivity activity, BottomSheet bottomSheet, int index) {
        if (activity.weather == index) {
            activity.weather = 100;
            activity.weatherLabel.setText(activity.getString(R.string.current_weather));
            activity.weatherIcon.setImageResource(R.drawable.ic_weather_default);
        } else {
            activity.weather = index;
            activity.weatherLabel.setText(bottomSheet.getName());
            activity.weatherIcon.setImageResource(bottomSheet.getIcon());
        }
        activity.weatherSheet.dismiss();

    }

    public static void onRemoveImageClick(CreateActivity activity, View v) {
        // Only hides the preview and sets the flag; the uri stays set so a later crop or save can
        // still see it.
        activity.imageContainer.setVisibility(View.GONE);
        activity.imageRemoved = true;
    }

    public static void onSaveNoteClick(CreateActivity activity, View v) {
        // The limit check receives the uid, the current time and the membership status; a false
        // result shows the limit dialog instead of saving.
        if (UsageLimiter.getInstance().checkDiaryLimit(activity,
                activity.userInfo.getUid(), Calendar.getInstance(), activity.userInfo.isMembership())) {
            // Showing loading screen
            activity.loadingDialog = new Dialog(activity);
            activity.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.loadingDialog.setContentView(R.layout.loading_layout);
            TextBuilder.setWindowBackground(Color.TRANSPARENT, activity.loadingDialog.getWindow());
            activity.loadingDialog.setCanceledOnTouchOutside(false);

            // The title is the only required field; an empty one gives a toast and moves the focus
            // back to the title.
            if (activity.titleInput.getText().toString().isEmpty()) {
                Toast.makeText(activity, R.string.some_field_is_empty, Toast.LENGTH_SHORT).show();
                activity.titleInput.requestFocus();
            } else {
                activity.loadingDialog.show();
                // The dismiss listener is attached after show(), so it fires when uploadNote or a
                // failure handler dismisses the dialog.
                activity.loadingDialog.setOnDismissListener(new DialogDismissListener(activity,0));
                activity.noteId = System.currentTimeMillis();
                NoteT map = new NoteT();
                ArrayList<Image> arrayList = new ArrayList<>();
                // The image list always starts with one "default" entry; the success listener
                // receives this same list and map, together with the storage reference.
                arrayList.add(new Image("default"));
                map.setPlace("");
                if (activity.place.length() > 0) {
                    map.setPlace(activity.place);
                }
                map.setDays(activity.day);
                map.setMonths(activity.month);
                map.setYears(activity.year);
                map.setFeelings(activity.feelings);
                map.setWeather(activity.weather);
                map.setId(activity.noteId);
                map.setTitle(activity.titleInput.getText().toString());
                map.setTime(activity.time);
                map.setDes(activity.descriptionInput.getText().toString().trim());
                map.setImageList(arrayList);

                // The upload runs only for an image that is present and not removed; otherwise the
                // note is written straight away with just the default image entry.
                if (activity.imageUri != null && !activity.imageRemoved) {
                    // Stored under diary/<user uid>/<current millis>, a timestamp taken separately
                    // from noteId.
                    com.google.firebase.storage.StorageReference reference = com.google.firebase.storage.FirebaseStorage.getInstance().getReference().child("diary").child(activity.currentUser.getUid()).child(String.valueOf(System.currentTimeMillis()));

                    activity.uploadTask = reference.putFile(activity.imageUri);
                    activity.uploadTask.addOnSuccessListener(new StorageUploadListener(activity,reference,arrayList,map));
                    // The failure and cancel paths are separate listener objects; onUploadFailure
                    // and dismissLoadingDialog below hide the loading dialog when the activity is
                    // still alive.
                    activity.uploadTask.addOnFailureListener(new FailureListener(activity,0));
                    activity.uploadTask.addOnCanceledListener(new CancelListener(activity,0));
                } else {

                    activity.uploadNote(map);
                }
            }
        } else {
            // Limit reached: a bottom sheet offers an upgrade or closing.
            activity.optionsDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
            activity.optionsDialog.setContentView(R.layout.error_options_dialog);
            // Find views by id
            MaterialButton plusButton = activity.optionsDialog.findViewById(R.id.plus_member_button);
            MaterialButton closeButton = activity.optionsDialog.findViewById(R.id.close_button);
            ImageView backCloseButton = activity.optionsDialog.findViewById(R.id.error_back_close_button);
            TextView questionTextView = activity.optionsDialog.findViewById(R.id.question_text_view);

            // Buttons are wired and the dialog shown only when all four views exist in the layout;
            // otherwise nothing is shown.
            if (questionTextView != null && backCloseButton != null && plusButton != null && closeButton != null) {
                questionTextView.setText(activity.getString(R.string.limit_diary));
                // Show dialog
                activity.optionsDialog.show();

                backCloseButton.setOnClickListener(new CreateClickListener(activity, 1));
                plusButton.setOnClickListener(new CreateTapListener(activity, 1));
                closeButton.setOnClickListener(new CreateActionListener(activity, 1));
            }
        }

    }

    public static void onUploadFailure(CreateActivity activity, Exception e) {
        // UI work is skipped once the activity is finishing or destroyed, when toasts and dialog
        // windows tied to it are no longer valid.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            Dialog dialog = activity.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        }
    }

    public static void dismissLoadingDialog(CreateActivity activity) {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            Dialog dialog = activity.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        }
    }


    public static void onPlusClick(CreateActivity activity, View view) {
        activity.optionsDialog.dismiss();
        // Closes the limit sheet before moving to the membership screen.
        startActivityLogged(activity, new Intent(activity, MemberPlusActivity.class));
    }

    public static void onCloseClick(CreateActivity activity, View view) {
        activity.optionsDialog.dismiss();
    }

     final void uploadNote(NoteT map) {
        // set() replaces any document with this id under note/<uid>/note; the returned task is not
        // awaited, so the screen closes without knowing whether the write succeeded.
        FirebaseFirestore.getInstance()
                .collection("note")
                .document(currentUser.getUid())
                .collection("note")
                .document(String.valueOf(noteId))
                .set(map);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("activity", "create");
        // putExtra has no plain Object overload, so NoteT must be Serializable or Parcelable to
        // pass the note back.
        returnIntent.putExtra("map", map);

        // The per-user "<uid>_diary_count" preference is read with a default of 0 and lowered by
        // one; for example, 3 becomes 2, and an unset counter becomes -1.
        int limit = PrefsHelper.getIntPref(UserManager.getInstance().getUserInfo(this).getUid() + "_diary_count", this, 0);
        limit--;
        PrefsHelper.putIntPref(UserManager.getInstance().getUserInfo(this).getUid() + "_diary_count", limit, this);

        setResult(Activity.RESULT_OK, returnIntent);
        // Assumes onSaveNoteClick created loadingDialog; dismissing it also fires the dismiss
        // listener attached there.
        loadingDialog.dismiss();
        CreateActivity.this.finish();
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startActivityLogged(Activity activity, Intent intent) {
        // The fixed log line is written before the null check, so it appears even when no activity
        // starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
