/*
 * Shows a live elapsed-time counter for the signed-in user's profile, along with its titles,
 * photo, age, zodiac sign, gender badge, wave header and wallpaper, and can share a screenshot of
 * it. onViewCreated binds the views, loads userInfo once, starts the timer and posts the
 * wallpaper-size and circle-resize tasks. onStart then fills the views from userInfo and asks the
 * home-screen widget to refresh. onPause, onStop and onDestroy cancel the timer, while onStart and
 * onResume restart it. The static helpers take the fragment as a parameter and work directly on
 * its private views and activity.
 */
package app.ui;

import adapters.CommonUtils;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.safedk.android.utils.Logger;
import com.scwang.wave.MultiWaveHeader;

import ads.PrefsHelper;

import app.util2.AgeCalculator;

import app.date.DateUtils;

import auth.AuthUtils;

import tasks.ShareTask;


import io.paperdb.Paper;

import java.io.File;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import viewtasks.WallpaperSizeTask;


import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.login.LoginActivity;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.service.HomeScreen;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;


public class CounterFragment extends Fragment {

    /**
     * Root of the area that is captured as the shared screenshot.
     */
    private RelativeLayout captureLayout;
    /**
     * Null until onViewCreated starts it, which is why every lifecycle method checks it before
     * cancelling or restarting.
     */
    private CountDownTimer countDownTimer;
    private ImageButton shareButton;
    private MultiWaveHeader waveHeader;
    /**
     * The unit labels that updateCounter switches between singular and plural strings.
     */
    private TextView yearsLabel, monthsLabel, weeksLabel, daysLabel,
            hoursLabel, secondsLabel, minutesLabel, personNameText, totalDaysLabel, statusText,
            birthDateText, ageText, titleText, subtitleText;
    /**
     * totalDaysText shows the whole-day count, and onStart writes its current text to Paper under
     * "title".
     */
    TextView totalDaysText, headerTextOne, headerTextTwo, footerTextTwo, footerTextOne,
            captionText, detailText, noteText;
    private LinearLayout circleContainer, genderBackground;
    private ImageView personPhoto, wallpaperView, genderIcon, verifiedIcon;
    /**
     * Read once in onViewCreated. A null user makes onStart send the app to the login screen.
     */
    private FirebaseUser firebaseUser;
    /**
     * Set in onCreateView, before any helper or later lifecycle method reads it.
     */
    private Activity activity;
    /**
     * customDaysLabel comes from title3 in onStart and, when not null, replaces the singular or
     * plural total-days label. lastWallpaper holds the wallpaper string last loaded, so onStart
     * reloads the wallpaper only when that string changes.
     */
    String customDaysLabel, lastWallpaper;
    /**
     * Profile data read once in onViewCreated and then used by onStart and onResume.
     */
    UserInfo userInfo;
    private View topBar;

    /**
     * Captures captureLayout through the drawing cache and writes it as a full-quality JPEG to a
     * new MediaStore image entry. It then opens a share chooser with that entry's Uri and a share
     * message. An exception while writing is only printed, so the chooser and the saved toast
     * still appear afterwards.
     */
    public static void shareScreenshot(CounterFragment fragment){
        fragment.captureLayout.setDrawingCacheEnabled(true);
        fragment.captureLayout.buildDrawingCache();

        Bitmap bitmap = fragment.captureLayout.getDrawingCache();

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "lonely_days_counter");

        Uri uri = fragment.activity.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try
        {
            OutputStream outstream;
            outstream = fragment.activity.getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            outstream.close();
        }
        catch (Exception e)
        {
            System.err.println(e.toString());
        }

        // Lets the receiving app read the MediaStore Uri passed in EXTRA_STREAM.
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.share_message));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        safeStartFragmentActivity(fragment,Intent.createChooser(share, fragment.getString(R.string.dialog_share)));
        Toast.makeText(fragment.activity,fragment.getString(R.string.wallpaper_saved),Toast.LENGTH_SHORT).show();
    }

    // Sizes the counter circle to a third of the screen height
    public static void resizeCircle(CounterFragment fragment) {
        // Example: a display 1920 pixels high gives a 640 by 640 circle with a 64-pixel bottom
        // margin.
        DisplayMetrics metrics = new DisplayMetrics();
        fragment.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int size = (int) (metrics.heightPixels / 3.0);
        // The cast assumes circleContainer sits inside a LinearLayout; any other parent type would
        // throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.circleContainer.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.bottomMargin = size / 10;
        fragment.circleContainer.setLayoutParams(layoutParams);
    }

    /**
     * Stores the wallpaper view's current width and height in preferences as wallpaper_w and
     * wallpaper_h. Both read as 0 if the view has not been laid out yet.
     */
    public static void saveWallpaperSize(CounterFragment fragment) {
        PrefsHelper.putIntPref("wallpaper_w", fragment.wallpaperView.getWidth(), fragment.activity);
        PrefsHelper.putIntPref("wallpaper_h", fragment.wallpaperView.getHeight(), fragment.activity);
    }

    // Shows the total days and picks singular or plural unit labels for the elapsed seconds
    static void updateCounter(CounterFragment fragment, long seconds) {
        // Whole days elapsed, truncated; for example, 40,000,000 seconds gives 462.
        int totalDays = (int) (seconds / 60L / 60L / 24L);
        fragment.totalDaysText.setText(String.valueOf(totalDays));
        String label = fragment.customDaysLabel;
        if (label == null) {
            if (totalDays == 1) {
                fragment.totalDaysLabel.setText(fragment.getString(R.string.total_days_singular));
            } else {
                fragment.totalDaysLabel.setText(fragment.getString(R.string.total_days_plural));
            }
        } else {
            fragment.totalDaysLabel.setText(label);
        }
        // Splits the time using fixed 365-day years, 30-day months and 7-day weeks. Tracing
        // 40,000,000 seconds: 462 days gives 1 year with 97 days left, and 97 days gives 3 months
        // with 7 days left, which is 1 week and 0 days. The 83,200 seconds left in the day give 23
        // hours, 6 minutes and 40 seconds.
        long days = seconds / 86400L;
        int years = (int) (days / 365L);
        long daysOfYear = days % 365L;
        int months = (int) (daysOfYear / 30L);
        int weeks = (int) (daysOfYear % 30L / 7L);
        int remainingDays = (int) daysOfYear % 30 % 7;
        long secondsOfDay = seconds % 86400L;
        int hours = (int) secondsOfDay / 3600;
        int secondsOfHour = (int) (secondsOfDay % 3600L);
        int minutes = secondsOfHour / 60;
        int remainingSeconds = secondsOfHour % 60;
        // Each unit takes the singular string only when its value is exactly 1; both 0 and larger
        // values get the plural.
        if (years == 1) {
            fragment.yearsLabel.setText(fragment.getString(R.string.counter_year));
        } else {
            fragment.yearsLabel.setText(fragment.getString(R.string.counter_years));
        }
        if (months == 1) {
            fragment.monthsLabel.setText(fragment.getString(R.string.counter_month));
        } else {
            fragment.monthsLabel.setText(fragment.getString(R.string.counter_months));
        }
        if (weeks == 1) {
            fragment.weeksLabel.setText(fragment.getString(R.string.counter_week));
        } else {
            fragment.weeksLabel.setText(fragment.getString(R.string.counter_weeks));
        }
        if (remainingDays == 1) {
            fragment.daysLabel.setText(fragment.getString(R.string.counter_day));
        } else {
            fragment.daysLabel.setText(fragment.getString(R.string.counter_days));
        }
        if (hours == 1) {
            fragment.hoursLabel.setText(fragment.getString(R.string.counter_hour));
        } else {
            fragment.hoursLabel.setText(fragment.getString(R.string.counter_hours));
        }
        if (minutes == 1) {
            fragment.minutesLabel.setText(fragment.getString(R.string.counter_minute));
        } else {
            fragment.minutesLabel.setText(fragment.getString(R.string.counter_minutes));
        }
        if (remainingSeconds == 1) {
            fragment.secondsLabel.setText(fragment.getString(R.string.counter_second));
        } else {
            fragment.secondsLabel.setText(fragment.getString(R.string.counter_seconds));
        }
    }

    /**
     * Starts a new ElapsedTimeTimer and stores it in countDownTimer, the reference that the
     * lifecycle methods cancel and restart.
     */
    static void restartTimer(CounterFragment fragment) {
        fragment.countDownTimer = new ElapsedTimeTimer(fragment, 200000L, 1000L).start();
    }

    @Override    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the host activity before inflating, because the helpers and later lifecycle methods
     * all read the activity field.
     */
    @Override    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = requireActivity();
        return inflater.inflate(R.layout.fragment_counter, container, false);
    }

    /**
     * Cancelling stops the timer from ticking after the fragment is destroyed.
     */
    @Override    public void onDestroy() {
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Stops the timer from ticking while the fragment is out of the foreground.
     */
    @Override    public void onPause() {
        super.onPause();
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    @Override    public void onResume() {
        super.onResume();
        // CountDownTimer.start schedules a new tick chain from the full length, so cancel runs
        // first to clear any pending tick and avoid two chains.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer.start();
        }
        // isChangeWave works as a one-shot flag: when set, the wave color and visibility are
        // reapplied here and the flag is cleared, so later resumes skip this block.
        if(PrefsHelper.getBooleanPref("isChangeWave", activity, false)){
            int color = userInfo.getColor();
            // A stored color of 0 falls back to the R.color.alone resource.
            if (color == 0) {
                color = ContextCompat.getColor(requireContext(),R.color.alone);
            }
            waveHeader.setStartColor(color);
            if (PrefsHelper.getBooleanPref("on_off_wave", activity, false)){
                waveHeader.setVisibility(View.VISIBLE);
            }else {
                waveHeader.setVisibility(View.INVISIBLE);
            }

            PrefsHelper.putBooleanPref("isChangeWave", false, activity);
        }

        // The share click hides this button before posting the share task; showing it here brings
        // it back when the fragment resumes.
        shareButton.setVisibility(View.VISIBLE);
    }

    @Override    public void onStart() {
        super.onStart();
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer.start();
        }
        // Shows the verified badge for a verified uid. With no signed-in user it opens
        // LoginActivity and finishes the host, but the rest of this method still runs.
        if (firebaseUser != null) {
            if (AuthUtils.isVerified(firebaseUser.getUid())) {
                verifiedIcon.setVisibility(View.VISIBLE);
            }else {
                verifiedIcon.setVisibility(View.GONE);
            }
        }else {
            Intent intent = new Intent(activity, LoginActivity.class);
            safeStartActivity(activity,intent);
            activity.finish();
        }
        // Saves the day count currently on screen under the Paper key "title"; a failure is only
        // logged.
        try {
            Paper.init(activity);
            Paper.book().write("title", totalDaysText.getText().toString());
        }catch (Exception e){
            Log.d("TAG", "onTick: "+e);
        }

        String title = userInfo.getTitle1();
        // Without a custom first title, the app name is shown.
        if (title == null) {
            titleText.setText(getString(R.string.app_name));
        } else {
            titleText.setText(title);
        }
        customDaysLabel = userInfo.getTitle3();
        subtitleText.setText(userInfo.getTitle2());
        personNameText.setText(userInfo.getPersonName());
        statusText.setText(userInfo.getStatus());

        if (PrefsHelper.getBooleanPref("on_off_wave", activity, false)){
            waveHeader.setVisibility(View.VISIBLE);
        }else {
            waveHeader.setVisibility(View.INVISIBLE);
        }

        int color = userInfo.getColor();
        if (color == 0) {
            color = ContextCompat.getColor(requireContext(),R.color.alone);
        }
        waveHeader.setStartColor(color);

        // Strict parsing rejects impossible dates such as 31/02/2000 instead of rolling them over.
        // If parsing fails, date keeps the current time, so the zodiac sign shown is today's.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        sdf.setLenient(false);
        String strDate = userInfo.getDateOfBirth();
        Date date = new Date();
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ageText.setText(AgeCalculator.calculateAge(userInfo.getDateOfBirth()));
        birthDateText.setText(DateUtils.zodiacSign(date));

        // Loads the person photo with disk caching of both source and result, shows the boy
        // drawable while loading and on error, and crops the image to a circle.
        RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide
                .with(activity)
                .load(userInfo.getPersonPhoto())
                .diskCacheStrategy(DiskCacheStrategy.ALL)).placeholder(R.drawable.boy);
        ((RequestBuilder) requestBuilder.error(R.drawable.boy))
                .apply(RequestOptions.circleCropTransform())
                .into(personPhoto);


        int gender = userInfo.getGender();
        // Gender values 0, 1 and 2 pick the neutral, male and female icons with matching
        // backgrounds; any other value leaves both views unchanged.
        switch (gender){
            case 0:
                genderIcon.setImageResource(R.drawable.gender_remove);
                genderBackground.setBackgroundResource(R.drawable.circle_shape);
                break;
            case 1:
                genderIcon.setImageResource(R.drawable.male);
                genderBackground.setBackgroundResource(R.drawable.circle_shape_blue);
                break;
            case 2:
                genderIcon.setImageResource(R.drawable.female);
                genderBackground.setBackgroundResource(R.drawable.circle_shape_red);
                break;
        }

        // Broadcasts a widget update carrying every HomeScreen widget id so the home-screen
        // widgets refresh; any exception is only logged.
        try {
            Intent intent = new Intent(getContext(), HomeScreen.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] ids = AppWidgetManager.getInstance(getContext())
                    .getAppWidgetIds(new ComponentName(getActivity(), HomeScreen.class));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            requireActivity().sendBroadcast(intent);
        }catch (Exception e){
            Log.d("TAG", "testUpdateWidget: LOL");
        }


        // w1 is a fresh read from UserManager and w2 is the wallpaper in the cached userInfo; both
        // are only logged.
        UserInfo info = UserManager.getInstance().getUserInfo(getContext());
        String w1 = info.getWallpaper();
        String w2 = userInfo.getWallpaper();

        Log.d("__user", "w1: "+w1+"w2: "+w2);
        // The wallpaper loads on the first start, or when its string differs from the one last
        // loaded, so repeated starts with the same value skip Glide.
        if (lastWallpaper == null || (!lastWallpaper.equals(w2))){
            lastWallpaper = w2;
            // A string that parses as a number is treated as a drawable resource id; anything
            // else, including null, goes to the file branch.
            boolean isNumeric = false;
            if (lastWallpaper != null) {
                try {
                    Double.parseDouble(lastWallpaper);
                    isNumeric = true;
                } catch (NumberFormatException e) {
                    isNumeric = false;
                }
            }

            if (isNumeric){
                int resource = Integer.parseInt(lastWallpaper);
                ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(resource)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(R.drawable.thumb_bg)).optionalCenterCrop()).into(wallpaperView);
            }else {
                // A null wallpaper reaches here and loads no file, so the error image shows.
                File imgFile = lastWallpaper == null ? null : new  File(lastWallpaper);
                ((RequestBuilder) ((RequestBuilder) Glide.with(this).asBitmap()
                        .load(imgFile).transition(BitmapTransitionOptions.withCrossFade())
                        .error(R.drawable.thumb_bg))
                        .centerCrop()).into(wallpaperView);
            }

        }

    }

    /**
     * Stops the timer once the fragment is no longer visible; onStart restarts it.
     */
    @Override    public void onStop() {
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onStop();
    }

    @Override    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read only here, so onStart uses this value to choose between the verified badge and the
        // login screen.
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        wallpaperView = view.findViewById(R.id.wallpaper_view);
        titleText = view.findViewById(R.id.title_text);
        totalDaysText = view.findViewById(R.id.total_days_text);
        totalDaysLabel = view.findViewById(R.id.total_days_label);
        subtitleText = view.findViewById(R.id.subtitle_text);
        waveHeader = view.findViewById(R.id.wave_header);

        headerTextOne = view.findViewById(R.id.header_text1);
        headerTextTwo = view.findViewById(R.id.header_text2);
        footerTextOne = view.findViewById(R.id.footer_text1);
        footerTextTwo = view.findViewById(R.id.last_text);
        captionText = view.findViewById(R.id.caption_text);
        detailText = view.findViewById(R.id.detail_text);
        noteText = view.findViewById(R.id.note_text);
        statusText = view.findViewById(R.id.status_text);

        shareButton = view.findViewById(R.id.share_button);
        captureLayout = view.findViewById(R.id.capture_layout);
        topBar = view.findViewById(R.id.top_bar);


        birthDateText = view.findViewById(R.id.birth_date_text);
        personNameText = view.findViewById(R.id.person_name_text);
        ageText = view.findViewById(R.id.age_text);
        genderIcon = view.findViewById(R.id.gender_icon);
        personPhoto = view.findViewById(R.id.person_photo);

        circleContainer = view.findViewById(R.id.circle_layout);
        genderBackground = view.findViewById(R.id.gender_bg);
        verifiedIcon = view.findViewById(R.id.verified_icon);

        daysLabel = view.findViewById(R.id.days_label);
        monthsLabel = view.findViewById(R.id.months_label);
        yearsLabel = view.findViewById(R.id.years_label);
        secondsLabel = view.findViewById(R.id.seconds_label);
        hoursLabel = view.findViewById(R.id.hours_label);
        minutesLabel = view.findViewById(R.id.minutes_label);
        weeksLabel = view.findViewById(R.id.weeks_label);

        // Posted to the view's message queue so it runs after this method returns, once layout has
        // had a chance to measure the view.
        wallpaperView.post(new WallpaperSizeTask(this,1));

        // userInfo is loaded only here; onStart and onResume read this same object.
        userInfo = UserManager.getInstance().getUserInfo(getContext());
        // Created here, before onStart, so the null checks in onStart and onResume find a timer
        // and restart it.
        countDownTimer = new ElapsedTimeTimer(this, 200000, 1000).start();
        // Tapping the counter's title opens the titles screen (nothing else starts it); onStart shows the new titles.
        titleText.setOnClickListener(v -> safeStartFragmentActivity(this, new Intent(activity, vn.norneto.binh.foreveralone.ui.ChangeTitleAcctivity.class)));


        shareButton.setOnClickListener(v -> {
            // Before API 29, saving to shared storage needs WRITE_EXTERNAL_STORAGE. Without that
            // permission, the user is sent to this app's settings page instead of sharing.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                safeStartFragmentActivity(CounterFragment.this,intent);
                Toast.makeText(activity, "Please allow write to external storage", Toast.LENGTH_LONG).show();
            }else {
                // The button is hidden first, and the share task is posted, so the task runs after
                // the hide has been applied.
                shareButton.setVisibility(View.GONE);
                shareButton.post(new ShareTask(CounterFragment.this,1));
            }
        });

        // Moves the top bar below the status bar by setting its top margin to the system window's
        // top inset; the cast assumes a RelativeLayout parent.
        topBar.setOnApplyWindowInsetsListener((v, insets) -> {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            params.topMargin = insets.getSystemWindowInsetTop();
            topBar.setLayoutParams(params);
            return insets;
        });

        // Posted so the circle task runs after the container has been attached and laid out.
        circleContainer.post(new CircleResizeTask(this, 3));
    }

    
    /**
     * Logs a fixed marker line, then starts the intent from the given Activity. A null intent is
     * ignored, though the line is still logged.
     */
    public static void safeStartActivity(Activity activity,Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if(intent==null)
            return;
        activity.startActivity(intent);
    }

    
    /**
     * Same as safeStartActivity, but starts the intent from the given Fragment; a null intent is
     * ignored after the log line.
     */
    public static void safeStartFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if(intent==null)
            return;
        fragment.startActivity(intent);
    }
}
