/*
 * Lets the user pick an image and frame it for cropping. onCreate immediately opens the system
 * content picker for any image type with request code 111, then reads the size, quality and layout
 * extras and sets up the crop frame: 4:5 for "edit_profile" and "first_open", free otherwise.
 * onActivityResult loads the picked Uri through CropLoader, and for the "crop" layout it sets the
 * frame ratio from the image's shape. A cancelled pick, another request code and the back button
 * all end in cancelCrop; cropping itself runs asynchronously through cropAndReturn.
 */
package vn.norneto.binh.foreveralone.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.isseiaoki.simplecropview.CropImageView;
import com.safedk.android.utils.Logger;

import com.isseiaoki.simplecropview.callback.LoadCallback;
import app.listeners.MultiClickListener;
import app.support.CropLoader;
import vn.norneto.binh.foreveralone.R;

public class DiaryImageCropActivity extends AppCompatActivity {

    /**
     * This is the same value as Activity.RESULT_CANCELED, so callers see a cancel.
     */
    public static final int RESULT_NONE = 0;

    /**
     * The defaults are replaced in onCreate by the "maxSize" and "maxQuality" extras, which fall
     * back to the same values.
     */
    int maxSize = 800, maxQuality = 75;
    String layout = "crop";
    private CropImageView cropView;

    public static void cropAndReturn(DiaryImageCropActivity activity, View view) {
        // The crop runs off the UI thread, and its result is handled by DiaryImageCropCallback.
        activity.cropView.cropAsync(new DiaryImageCropCallback(activity));
    }

    public static void onCancelClicked(DiaryImageCropActivity activity, View view) {
        activity.cancelCrop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_image_cropper);

        cropView = findViewById(R.id.cropView);

        MaterialButton cropButton = findViewById(R.id.download_cropped);
        ImageButton cancelButton = findViewById(R.id.cancel_cropped);

        try {
            // The picker result comes back through onActivityResult after onCreate has finished,
            // so the crop view is fully configured by then. An exception here is only logged, and
            // the screen stays open.
            loggedStartActivityForResult(this, new Intent().setAction(Intent.ACTION_GET_CONTENT)
            .setType("image/*"), 111);
        } catch (Exception e) {
            Log.i("Error", e.toString());
        }

        maxSize = getIntent().getIntExtra("maxSize", 800);
        maxQuality = getIntent().getIntExtra("maxQuality", 75);
        // If the extra is missing, layout becomes null: the frame is free and no ratio adjustment
        // happens after loading.
        layout = getIntent().getStringExtra("layout");
        if (layout != null && layout.equals("edit_profile")) {
            cropView.setCustomRatio(4, 5);
        } else if (layout != null && layout.equals("first_open")) {
            cropView.setCustomRatio(4, 5);
        } else {
            cropView.setCropMode(CropImageView.CropMode.FREE);
        }
        cropView.setFrameStrokeWeightInDp(5);

        // Keeps the user from shrinking the frame below 200dp.
        cropView.setMinFrameSizeInDp(200);

        cropView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropView.setAnimationEnabled(true);

        cancelButton.setOnClickListener(new MultiClickListener(this, 3));
        cropButton.setOnClickListener(new ActionClickListener(this, 4));
    }

    @Override
    public void onBackPressed() {
        cancelCrop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK with request code 111 closes the screen through cancelCrop.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                new CropLoader(cropView, data.getData()).run(new LoadCallback() {
                    @Override
                    public void onSuccess() {
                        // The image loads asynchronously, so the activity may already be finishing
                        // when the load completes.
                        if (! isDestroyed() && ! isFinishing()) {
                            Bitmap cropped = cropView.getImageBitmap();
                            if (layout != null && layout.equals("crop")) {
                                // Keep the frame between 4:5 and 1.91:1, otherwise use the image's own ratio
                                float crop_ratio = (float) cropped.getHeight() / cropped.getWidth();
                                // With height/width, a 1000x1500 image gives 1.5 and gets 4:5, and
                                // a 1920x800 image gives about 0.42 and gets 191:100. A 1000x800
                                // image gives 0.8 and keeps 1000:800.
                                if (crop_ratio > 1.25f) {
                                    cropView.setCustomRatio(4, 5);
                                } else if (crop_ratio < 0.5235602f) {
                                    cropView.setCustomRatio(191, 100);
                                } else {
                                    cropView.setCustomRatio(cropped.getWidth(), cropped.getHeight());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.d("__crop", ": Error!");
                    }
                });
            } else {
                cancelCrop();
            }
        } else {
            cancelCrop();
        }
    }

    private void cancelCrop() {
        // The result is set before finish so that the caller receives it along with an empty data
        // Intent.
        setResult(RESULT_NONE, new Intent());
        finish();
        Log.d("CHECK", "isSuccessful: false");
    }

    /**
     * Writes a fixed marker line to the log and then starts the activity for a result; a null
     * intent starts nothing.
     */
    public static void loggedStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
