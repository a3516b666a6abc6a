/*
 * First-run profile setup: it collects name, status, birth and counting-start dates, gender,
 * country, an optional avatar and a grid of photos, then writes the profile to Firestore and opens
 * MainActivity. On Continue the work runs as a chain of async callbacks: age check, optional
 * avatar upload to Storage, merge of the user document, upload of each photo in turn, merge of
 * list_photos, an optional review_photo entry, then goToMain. The photos list, currentPhotoIndex
 * and loadingDialog are shared by these steps. Photos and the adapter's entries are changed
 * together so that their indexes match. Picked images come back through cropLauncher, and a
 * flagged photo goes through server moderation before it is added.
 */
package vn.norneto.binh.foreveralone.ui;

import app.listeners.CancelListener;
import app.listeners.DialogDismissClickListener;
import app.listeners.DialogDismissListener;
import app.listeners.FailureListener;
import app.listeners.FirstOpenTaskListener;
import app.listeners.ProfileTaskListener;
import app.ui.TextInputUtils;
import app.util.TextBuilder;
import ads.ImageModerator;
import ads.PrefsHelper;
import ads.QuoteUtil;
import ads.UsageLimiter;
import adapters.CommonUtils;
import adapters.PhotoAdapter;
import api.ModerationApi;
import api.RetrofitClient;
import app.listeners.AvatarUploadSuccessListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.hbb20.CountryCodePicker;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;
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
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import vn.norneto.binh.foreveralone.MainActivity;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Photo;

/**
 * Most steps are static methods that take the activity as a parameter, so listener classes such as
 * OptionClickListener and ErrorToastListener can call into it.
 */
public class FirstOpenActivity extends BaseActivity {

	public static final int DEFAULT_VALUE;

	static {
		DEFAULT_VALUE = 0;
	}

	private TextView birthDateText;
	private TextView countingStartDateText;
	private RadioGroup genderGroup;
	private ImageButton randomButton;
	private MaterialButton continueButton;
	private CountryCodePicker countryPicker;
	private RadioButton maleRadio;

	private String birthDate;
	private String countingStartDate;
	private ImageView avatarView;
	private EditText nameInput;
	private EditText statusInput;
	private EditText aboutInput;
	private Uri avatarUri;
	/**
	 * Replaced in initView by the personPhoto extra and, after an avatar upload, by its download
	 * URL; saved as personPhoto in the profile.
	 */
	private String photoUrl = "URL";
	private Random random = null;
	private QuoteUtil quoteProvider;
	private Dialog loadingDialog;
	private FirebaseUser currentUser;

	/**
	 * Set from the avatar crop result and written as needReview in the user document.
	 */
	private boolean needReview;
	private ImageModerator imageChecker;

	private PhotoAdapter photoAdapter;
	private RecyclerView photoList;
	private BottomSheetDialog photoSheet;

	boolean pendingReview = false;
	/**
	 * Index of the next photo to upload. It advances only after an upload succeeds, so a repeated
	 * Continue resumes at the first photo that has no download URL yet.
	 */
	private int currentPhotoIndex = 0;
	private final List<Photo> photos = new ArrayList<>();
	/**
	 * Set after the last photo upload if any photo is PENDING; onPhotosSaved uses it to decide
	 * whether a review_photo document is written.
	 */
	private boolean hasPendingPhotos = false;
	int gender;


	/**
	 * Handles both crop screens. Type avatar stores the uri and needReview and shows the avatar,
	 * and type photo goes to handlePickedImage. A cancelled result or one without data does
	 * nothing.
	 */
	ActivityResultLauncher<Intent> cropLauncher =
			registerForActivityResult(
					new ActivityResultContracts.StartActivityForResult(),
					result -> {
						if (result.getResultCode() == Activity.RESULT_OK) {
							Intent data = result.getData();
							if (data != null) {
								if (data.getStringExtra("type").equals("avatar")) {
									{
										avatarUri = data.getParcelableExtra("uri");
										needReview = data.getBooleanExtra("needReview", false);
										// Memory and disk caching are off, so each load decodes
										// the file at the uri again instead of showing a cached
										// bitmap.
										Glide.with(FirstOpenActivity.this).load(avatarUri).circleCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.avatar_placeholder)
												.error(R.mipmap.avatar_placeholder)
												.apply(RequestOptions.circleCropTransform())
												.into(avatarView);
									}
								} else if (data.getStringExtra("type").equals("photo")) {
									handlePickedImage(FirstOpenActivity.this, data.getParcelableExtra("uri"));
								}
							}
						}
					}
			);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_open);
		initView();
	}

	private void initView() {
		currentUser = FirebaseAuth.getInstance().getCurrentUser();
		quoteProvider = new QuoteUtil();
		random = new Random();
		imageChecker = new ImageModerator();
		birthDateText = findViewById(R.id.text_input_birth_date);
		countingStartDateText = findViewById(R.id.text_input_counting_start_date);
		genderGroup = findViewById(R.id.radio_group_gender);
		continueButton = findViewById(R.id.btn_continue);
		countryPicker = findViewById(R.id.country_picker);
		maleRadio = findViewById(R.id.radio_male);
		nameInput = findViewById(R.id.text_input_name);
		avatarView = findViewById(R.id.avatar);
		statusInput = findViewById(R.id.text_input_status);
		randomButton = findViewById(R.id.btn_random);
		aboutInput = findViewById(R.id.text_input_about);
		photoList = findViewById(R.id.photo_grid);
		// The default locale's country preselects the picker; an empty country code leaves the
		// picker on its own default.
		String currentCoutry = Locale.getDefault().getCountry();
		if (!currentCoutry.isEmpty()) {
			countryPicker.setCountryForNameCode(currentCoutry);
		}
		Intent intent = getIntent();
		if (intent!=null) {
			nameInput.setText(intent.getStringExtra("personName"));
			photoUrl = intent.getStringExtra("personPhoto");
		}
		Log.d("__url", "initView: " + photoUrl);
		Glide.with(this).load(photoUrl).circleCrop().placeholder(R.mipmap.avatar_placeholder)
				.error(R.mipmap.avatar_placeholder)
				.apply(RequestOptions.circleCropTransform())
				.into(avatarView);
		maleRadio.setChecked(true);
		// Both dates start as today in d/M/yyyy without zero padding; for example, day 7 with
		// month index 2 gives 7/3/ and the year. A birth date left at today gives age 0 and fails
		// the age check on Continue.
		birthDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "/" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "/" + Calendar.getInstance().get(Calendar.YEAR);
		countingStartDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "/" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "/" + Calendar.getInstance().get(Calendar.YEAR);
		// The labels use the locale's LONG style, while the date pickers later write the MEDIUM
		// style.
		DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
		countingStartDateText.setText(df.format(new Date()));
		birthDateText.setText(df.format(new Date()));
		fillRandomStatus();
		continueButton.setOnClickListener(v -> onContinueClick(this, v));
		birthDateText.setOnClickListener(v -> pickBirthDate(this, v));

		countingStartDateText.setOnClickListener(v -> pickCountingStartDate(this, v));

		randomButton.setOnClickListener(v -> fillRandomStatus());

		avatarView.setOnClickListener(v -> {
			cropLauncher.launch(new Intent(FirstOpenActivity.this, CropImageActivity.class));
		});
		photoAdapter = new PhotoAdapter(this);
		// This is a three-column grid. Each change to photos is followed by the matching addPhoto
		// or removePhoto on the adapter, which keeps the two in the same order.
		photoList.setLayoutManager(new GridLayoutManager(this, 3));
		photoList.setHasFixedSize(true);
		photoList.setAdapter(photoAdapter);
		photoAdapter.addPhotos(photos);
		photoAdapter.setPhotoClickListener((index, photo) -> {
			showPhotoOptions(this, index, photo);
		});

		photoAdapter.setAddClickListener((index, photo) -> {
			onAddPhotoClick(this, index, photo);
		});

	}

	/**
	 * Requires a non-empty birth date, counting start date and trimmed name; if any is empty, only
	 * a toast is shown.
	 */
	public static void onContinueClick(FirstOpenActivity activity, View v) {
		// validate data

		if (!activity.birthDate.isEmpty() && !activity.countingStartDate.isEmpty() && !activity.nameInput.getText().toString().trim().isEmpty()) {
			String dateOfBirth = activity.birthDate;
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			boolean isValidAge = false;
			try {
				Date date_activity = dateFormat.parse(dateOfBirth);
				Calendar calendar = Calendar.getInstance();
				if (date_activity != null) {
					calendar.setTimeInMillis(date_activity.getTime());
				}
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				Calendar birthDate = Calendar.getInstance();
				Calendar today = Calendar.getInstance();
				birthDate.set(year, month, day);
				// Age is the year difference, less one if today's day-of-year comes before the
				// birthday's. For example, someone born on day 200 of the year 13 years back and
				// checked on day 100 gets 13 - 1 = 12, which is rejected.
				int age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
				if (today.get(Calendar.DAY_OF_YEAR) < birthDate.get(Calendar.DAY_OF_YEAR)) {
					age--;
				}
				if (age >= 13) {
					isValidAge = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!isValidAge) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(activity.getString(R.string.age_validate_msg));
				builder.setPositiveButton(activity.getString(R.string.agree), DialogDismissListener.FIRST_OPEN);
				AlertDialog dialog = builder.create();
				dialog.show();
			} else {
				// upload avatar if necessary , otherwise skip avatar upload step
				activity.showLoading();
				if (activity.avatarUri != null) {
					// The avatar goes to user/<uid>/avatar/<uid>, one fixed path per user, so each
					// new upload replaces the previous file.
					StorageReference userRef = FirebaseStorage.getInstance()
							.getReference()
							.child("user")
							.child(activity.currentUser.getUid())
							.child("avatar/" + activity.currentUser.getUid());
					com.google.firebase.storage.StorageTask uploadTask = userRef.putFile(activity.avatarUri);
					uploadTask.addOnSuccessListener(new AvatarUploadSuccessListener(activity, userRef));
					uploadTask.addOnFailureListener(e -> showError(activity, e));
				} else {
					// With no cropped avatar, photoUrl keeps the value taken from the personPhoto
					// extra.
					activity.saveUserProfile();
				}

			}

		} else {
			Toast.makeText(activity, R.string.not_inputing_username, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Removes the entry at index from both photos and the adapter, so index must be valid in both
	 * lists.
	 */
	public static void deletePhoto(FirstOpenActivity activity, int index, Photo photo, View v) {
		activity.photoSheet.dismiss();
		activity.showLoading();
		activity.photos.remove(index);
		activity.photoAdapter.removePhoto(index);
		activity.loadingDialog.dismiss();
	}

	/**
	 * Expects showLoading to have run, because loadingDialog is null until then.
	 */
	static void dismissLoading(FirstOpenActivity activity) {
		activity.loadingDialog.dismiss();
	}

	/**
	 * The loading dialog shown here is dismissed by addPhotoFromUri. Images flagged by the local
	 * checker are sent to the moderation API and handled by ImageModerationCallback2, and the rest
	 * are added directly.
	 */
	static void handlePickedImage(FirstOpenActivity activity, Uri uri) {
		activity.showLoading();
		Bitmap localBitmap = null;
		try {
			localBitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (activity.imageChecker.isNsfwBitmap(activity, localBitmap)) {
			File file = new File(uri.getPath());
			ModerationApi service = RetrofitClient.getClient().create(ModerationApi.class);

			RequestBody body = RequestBody.create(MediaType.parse(" image/jpeg"), file);

			service.moderateImage(body).enqueue(new ImageModerationCallback2(activity, uri));
		} else {
			activity.addPhotoFromUri(uri);
		}

	}


	/**
	 * The url holds the local content uri until onPhotoUploaded replaces it with the download URL;
	 * the name is the current time in milliseconds.
	 */
	final void addPhotoFromUri(Uri uri) {
		Photo photo = new Photo();
		photo.setName(String.valueOf(System.currentTimeMillis()));
		// pendingReview holds the server check's answer (ImageModerationCallback2); a photo added
		// without that check keeps the answer given for an earlier one.
		if (pendingReview) {
			photo.setStatus(Photo.Status.PENDING.value());
		} else {
			photo.setStatus(Photo.Status.ACCEPT.value());
		}
		photo.setType(Photo.Type.PHOTO.value());
		photo.setUrl(String.valueOf(uri));
		photos.add(photo);
		photoAdapter.addPhoto(photo);
		loadingDialog.dismiss();
	}


	/**
	 * Stores the login preference as true, opens MainActivity and finishes this screen;
	 * overridePendingTransition after finish sets the animation for that switch.
	 */
	private void goToMain() {
		loadingDialog.dismiss();
		PrefsHelper.putBooleanPref("login", true, this);
		startActivityWithLog(this, new Intent(getApplicationContext(), MainActivity.class));
		finish();
		overridePendingTransition(R.anim.scale_fade_enter, R.anim.exit_slide_down);
	}

	private void saveUserProfile() {
		// Any checked id other than male or female, including no selection, maps to 2.
		gender = 0;
		if (genderGroup.getCheckedRadioButtonId() == R.id.radio_male) {
			gender = 0;
		} else if (genderGroup.getCheckedRadioButtonId() == R.id.radio_female) {
			gender = 1;
		} else {
			gender = 2;
		}

		String name = TextInputUtils.getTrimmedText(nameInput);
		String status = TextInputUtils.getTrimmedText(statusInput);
		// The map is merged into user/<uid>, so fields already in the document but absent from
		// this map are kept.
		Map<String, Object> user = new HashMap<>();
		user.put("uid", currentUser.getUid());
		user.put("app_version_code", 4021L);
		user.put("countingStartDate", countingStartDate);
		user.put("created_date", System.currentTimeMillis());
		user.put("personName", name);
		user.put("personPhoto", photoUrl);
		user.put("status", status);
		user.put("banned", false);
		user.put("wallpaper", String.valueOf(2131689526));
		user.put("dateOfBirth", birthDate);
		user.put("gender", gender);
		user.put("countryName", countryPicker.getSelectedCountryName());
		user.put("countryCodeName", countryPicker.getSelectedCountryNameCode());
		// nextInt(899999) gives 0 to 899998, so the stored value is a six-digit number from 100000
		// to 999998.
		user.put("diaryPassword", String.valueOf(new SecureRandom().nextInt(899999) + 100000));
		user.put("about", aboutInput.getText().toString().trim());
		user.put("needReview", needReview);
		FirebaseFirestore.getInstance()
				.collection("user")
				.document(currentUser.getUid())
				.set(user, SetOptions.merge())
				.addOnSuccessListener(aVoid -> onProfileSaved(FirstOpenActivity.this, aVoid))
				.addOnFailureListener(new ErrorToastListener(FirstOpenActivity.this, 0));
	}

	/**
	 * Picks an index evenly in the range [0, length). Random.nextInt throws on 0, so the quote
	 * array must not be empty. The cursor is then placed after the new text.
	 */
	private void fillRandomStatus() {
		int length = quoteProvider.getQuotes().length;
		int index = random.nextInt(length);
		statusInput.setText(quoteProvider.getQuotes()[index]);
		statusInput.setSelection(statusInput.length());
	}


	/**
	 * Each call builds a new non-cancelable dialog and overwrites loadingDialog, so later dismiss
	 * calls reach only the newest one.
	 */
	private void showLoading() {
		loadingDialog = new Dialog(this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(R.layout.layout_loading);
		TextBuilder.setWindowBackground(Color.TRANSPARENT, loadingDialog.getWindow());
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	/**
	 * Uploads to photos/<uid>/<millis> and passes the same name to the success listener; failure
	 * and cancel go to the mode 1 listeners.
	 */
	private void uploadPhotoToStorage(Uri uri) {
		FirebaseStorage storage = FirebaseStorage.getInstance();
		String name = String.valueOf(System.currentTimeMillis());
		StorageReference uploadRef = storage.getReference().child("photos")
				.child(currentUser.getUid())
				.child(name);
		com.google.firebase.storage.StorageTask uploadTask = uploadRef.putFile(uri);
		uploadTask.addOnSuccessListener(new UploadSuccessListener(this, uploadRef, name));
		uploadTask.addOnFailureListener(new FailureListener(this, 1));
		uploadTask.addOnCanceledListener(new CancelListener(this, 1));
	}

	/**
	 * Does nothing once the activity is inactive; otherwise it shows the message and closes the
	 * loading dialog if it is showing.
	 */
	public static void showError(FirstOpenActivity activity, Exception exception) {
		if (activity.isInactive()) {
			return;
		}
		Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}

	/**
	 * Starts the photo stage after the profile merge. With 3 photos and currentPhotoIndex 0, it
	 * uploads photo 0, and onPhotoUploaded chains the remaining uploads.
	 */
	public static void onProfileSaved(FirstOpenActivity activity, Void aVoid) {
		if (activity.isInactive()) {
			return;
		}
		if (activity.currentPhotoIndex < activity.photos.size()) {
			activity.uploadPhotoToStorage(Uri.parse(activity.photos.get(activity.currentPhotoIndex).getUrl()));
		} else if (activity.photos.size() != 0) {
			// All photos are already uploaded; only the list still needs to be written.
			savePhotoList(activity);
		} else {
			activity.goToMain();
		}
	}

	/** Merges the whole photo list as list_photos; onPhotosSaved follows. */
	static void savePhotoList(FirstOpenActivity activity) {
		Map<String, Object> user = new HashMap<>();
		user.put("list_photos", activity.photos);
		FirebaseFirestore.getInstance()
				.collection("user")
				.document(activity.currentUser.getUid())
				.set(user, SetOptions.merge())
				.addOnCompleteListener(new FirstOpenTaskListener(activity, 0));
	}

	/**
	 * A null-safe counterpart of dismissLoading that also skips an inactive activity.
	 */
	public static void hideLoading(FirstOpenActivity activity) {
		if (activity.isInactive()) {
			return;
		}
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}

	/**
	 * Opens a date picker preset to the stored birth date, or to today if that date cannot be
	 * parsed.
	 */
	public static void pickBirthDate(FirstOpenActivity activity, View v) {
		Objects.requireNonNull(activity);
		Calendar calendar = Calendar.getInstance();
		if (activity.birthDate != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			try {
				Date date = dateFormat.parse(activity.birthDate);
				if (date == null) {
					return;
				}
				calendar.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int day = calendar.get(Calendar.DATE);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
				(view, year1, month1, dayOfMonth) -> {
					Objects.requireNonNull(activity);
					// month1 is zero-based, hence the +1. The string is not zero-padded, for
					// example 5/3/ and the year, and the dd/MM/yyyy parser still reads it because
					// numeric fields accept fewer digits when parsing.
					activity.birthDate = dayOfMonth + "/" + (month1 + 1) + "/" + year1;
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					Date date;
					try {
						date = dateFormat.parse(activity.birthDate);
					} catch (ParseException e) {
						e.printStackTrace();
						date = null;
					}
					DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
					if (date != null) {
						activity.birthDateText.setText(df.format(date));
					}
				},
				year,
				month,
				day);
		DatePicker datePicker = datePickerDialog.getDatePicker();
		datePicker.getTouchables().get(0).performClick();
		datePickerDialog.show();
	}

	public static void onRandomClick(FirstOpenActivity activity, View v) {
		activity.fillRandomStatus();
	}

	/**
	 * Increments the per-user upload count and records the last upload time in preferences, then
	 * stores the download URL in the photo at currentPhotoIndex. After that it either uploads the
	 * next photo or, after the last one, scans for PENDING status and writes the list.
	 */
	public static void onPhotoUploaded(FirstOpenActivity activity, String name, Uri downloadUrl) {
		Objects.requireNonNull(activity);
		Log.d("__url", "handleFirestore: " + downloadUrl.toString());
		int photoCount = PrefsHelper.getIntPref(activity.currentUser.getUid() + "_upload_photo_count", activity, 0);
		photoCount++;
		PrefsHelper.putIntPref(activity.currentUser.getUid() + "_upload_photo_count", photoCount, activity);
		PrefsHelper.putLongPref(activity.currentUser.getUid() + "_last_photo_upload_time", System.currentTimeMillis(), activity);
		String url = downloadUrl.toString();
		activity.photos.get(activity.currentPhotoIndex).setUrl(url);
		activity.currentPhotoIndex++;
		// With 2 photos, the first call moves the index to 1 and uploads the second photo; the
		// second call moves it to 2 and writes the list.
		if (activity.currentPhotoIndex >= activity.photos.size()) {
			for (Photo p : activity.photos) {
				if (p.getStatus() == Photo.Status.PENDING.value()) {
					activity.hasPendingPhotos = true;
					break;
				}
			}
			savePhotoList(activity);
		} else {
			activity.uploadPhotoToStorage(Uri.parse(activity.photos.get(activity.currentPhotoIndex).getUrl()));
		}
	}

	/**
	 * Replaces photoSheet with a new sheet for this photo. Cancel closes it through
	 * OptionClickListener mode 1, and delete removes the photo at index.
	 */
	public static void showPhotoOptions(FirstOpenActivity activity, int index, Photo photo) {
		Objects.requireNonNull(activity);
		activity.photoSheet = new BottomSheetDialog(activity, R.style.ForeverAlone_BottomSheetDialogTheme);
		activity.photoSheet.setContentView(R.layout.photo_option_sheet);
		TextView deletePhoto = activity.photoSheet.findViewById(R.id.delete_photo);
		TextView cancelBtn = activity.photoSheet.findViewById(R.id.cancel_btn);
		activity.photoSheet.show();
		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(new OptionClickListener(activity, 1));
		}
		if(deletePhoto != null) {
			deletePhoto.setOnClickListener(given0 -> deletePhoto(activity, index, photo, given0));
		}
	}

	/**
	 * Same flow as pickBirthDate, applied to countingStartDate and its label.
	 */
	public static void pickCountingStartDate(FirstOpenActivity activity, View v) {
		Objects.requireNonNull(activity);
		Calendar calendar = Calendar.getInstance();
		if (activity.countingStartDate != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			try {
				Date date = dateFormat.parse(activity.countingStartDate);
				if (date == null) {
					return;
				}
				calendar.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int    day             = calendar.get(Calendar.DATE);
		int    month           = calendar.get(Calendar.MONTH);
		int    year            = calendar.get(Calendar.YEAR);
		DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
				(view, year1, month1, dayOfMonth) -> {
					Objects.requireNonNull(activity);
					activity.countingStartDate = dayOfMonth + "/" + (month1 + 1) + "/" + year1;
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					Date date;
					try {
						date = dateFormat.parse(activity.countingStartDate);
					} catch (ParseException e) {
						e.printStackTrace();
						date = null;
					}
					DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
					if (date != null) {
						activity.countingStartDateText.setText(df.format(date));
					}
				},
				year,
				month,
				day);
		DatePicker datePicker = datePickerDialog.getDatePicker();
		datePicker.getTouchables().get(0).performClick();
		datePickerDialog.show();
	}

	/**
	 * The limiter decides from the user id and the current time whether another upload is allowed.
	 * If it is, the crop screen opens with size and quality limits, and its result arrives in
	 * cropLauncher.
	 */
	public static void onAddPhotoClick(FirstOpenActivity activity, int index, Photo photo) {
		Objects.requireNonNull(activity);
		if (UsageLimiter.getInstance().checkPhotoUploadLimit(activity, activity.currentUser.getUid(), System.currentTimeMillis())) {
			try {
				Intent intent = new Intent(activity, DiaryImageCropActivity.class);
				intent.putExtra("maxSize", 500);
				intent.putExtra("maxQuality", 70);
				intent.putExtra("layout", "first_open");
				activity.cropLauncher.launch(intent);
			} catch (Exception e) {
				Log.i("Error", e.toString());
			}
		} else {
			// When over the limit, this shows the limit dialog layout, and its cancel button only
			// dismisses it.
			Dialog dialog = new Dialog(activity);
			LayoutInflater inflater = LayoutInflater.from(activity);
			View customLayout = inflater.inflate(R.layout.layout_dialog_limit_photo_upload, null);
			TextView cancelBtn = customLayout.findViewById(R.id.btn_cancel);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(customLayout);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			cancelBtn.setOnClickListener(new DialogDismissClickListener(dialog, 0));
		}
	}

	/**
	 * On success the download URL becomes photoUrl before the profile is saved, so the profile
	 * holds the uploaded avatar.
	 */
	public static void onAvatarUploaded(FirstOpenActivity activity, Task task) {
		if (!activity.isInactive() && task.isSuccessful()) {
			Uri downloadUrl = (Uri) task.getResult();
			Objects.requireNonNull(downloadUrl);
			activity.photoUrl = downloadUrl.toString();
			activity.saveUserProfile();
		} else if (!activity.isInactive()) {
			// Any avatar upload failure closes the loading dialog and shows an error message.
			hideLoading(activity);
			Toast.makeText(activity, activity.getString(R.string.error_occurs), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Runs after list_photos is merged. If any photo is PENDING, a review_photo/<uid> document
	 * with a server timestamp is merged and ProfileTaskListener continues; otherwise MainActivity
	 * opens.
	 */
	public static void onPhotosSaved(FirstOpenActivity activity, Task task) {
		if (activity.isInactive()) {
			return;
		}
		if (task.isSuccessful()) {
			if (activity.hasPendingPhotos) {
				Map<String, Object> reviewData = new HashMap<>();
				reviewData.put("uid", activity.currentUser.getUid());
				reviewData.put("personName", activity.nameInput.getText().toString().trim());
				reviewData.put("personPhoto", activity.photoUrl);
				reviewData.put("timeStamp", FieldValue.serverTimestamp());
				reviewData.put("needReview", true);
				FirebaseFirestore.getInstance()
						.collection("review_photo")
						.document(activity.currentUser.getUid())
						.set(reviewData, SetOptions.merge())
						.addOnCompleteListener(new ProfileTaskListener(activity, 0));
			} else {
				activity.goToMain();
			}
		} else {
			activity.loadingDialog.dismiss();
			Toast.makeText(activity, activity.getString(R.string.error_occurs), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Success opens MainActivity; failure closes the loading dialog and shows a generic error.
	 */
	public static void onReviewSaved(FirstOpenActivity activity, Task saveReviewTask) {
		Objects.requireNonNull(activity);
		if (saveReviewTask.isSuccessful()) {
			activity.goToMain();
		} else {
			activity.loadingDialog.dismiss();
			Toast.makeText(activity, activity.getString(R.string.error_occurs), Toast.LENGTH_SHORT).show();
		}
	}

	public static void dismissPhotoSheet(FirstOpenActivity activity, View v) {
		activity.photoSheet.dismiss();
	}

	/**
	 * Counts back presses. The first press is swallowed, every later one gets the default
	 * handling, and the count is never reset.
	 */
	int backPressCount = 0;

	@Override
	public void onBackPressed() {
		if (backPressCount >= 1) {
			super.onBackPressed();
		} else {
			backPressCount++;
		}
	}

	// Logs the call before starting the activity; a null intent is ignored.
	public static void startActivityWithLog(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}
}
