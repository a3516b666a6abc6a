/*
 * Lets the user pick an image from the device and crop it for a wallpaper. onCreate configures the
 * crop view with an output size and ratio taken from preferences, then immediately opens the
 * system content picker with request code 111. A successful pick is loaded into the crop view. A
 * cancelled pick, an OK result for another request, or a back press returns result code 0 and
 * finishes. The crop button starts an asynchronous crop whose outcome goes to
 * WallpaperCropCallback.
 */
package vn.norneto.binh.foreveralone.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import ads.PrefsHelper;
import app.support.CropLoader;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.safedk.android.utils.Logger;

import vn.norneto.binh.foreveralone.R;

public class WallpaperCropActivity extends AppCompatActivity {

    private CropImageView cropView;
    /**
     * Result code sent on every cancel. It equals RESULT_CANCELED, which
     * WallpaperActivity.onCropResult ignores.
     */
    public static final int CANCELED_RESULT_CODE  = 0;

    public static void onCropClick(WallpaperCropActivity activity, View view) {
        // cropAsync crops the loaded image and reports the outcome to a WallpaperCropCallback
        // built with this activity.
        activity.cropView.cropAsync(new WallpaperCropCallback(activity));
    }

    public static void onCancelClick(WallpaperCropActivity activity, View view) {
        activity.cancelAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        cropView = findViewById(R.id.cropImageView);
        MaterialButton crop_button = findViewById(R.id.crop_button);
        ImageButton cancel = findViewById(R.id.cancel);

        // Output size comes from preferences and falls back to 1080 by 1600 when unset. The same
        // pair sets the custom ratio, so the defaults give a 27:40 frame.
        int desired_width = PrefsHelper.getIntPref("wallpaper_w", this, 1080);
        int desired_height = PrefsHelper.getIntPref("wallpaper_h", this, 1600);

        cropView.setCropMode(CropImageView.CropMode.FREE);
        // PNG is lossless, so Bitmap compression ignores the quality value of 100 for this format.
        cropView.setCompressFormat(Bitmap.CompressFormat.PNG);
        cropView.setCompressQuality(100);
        cropView.setFrameStrokeWeightInDp(5);
        cropView.setMinFrameSizeInDp(200);
        cropView.setOutputHeight(desired_height);
        cropView.setOutputWidth(desired_width);
        cropView.setCustomRatio(desired_width, desired_height);
        cropView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropView.setAnimationEnabled(true);

        try {
            Intent intent = new Intent()
                    .setAction( "android.intent.action.GET_CONTENT" )
                    .setType( "image/*" );
            // Opens the content picker at once, and its result arrives in onActivityResult as
            // request 111. Any exception is only logged, which leaves this screen showing an empty
            // crop view.
            startActivityForResultSafely( this, intent, 111 );
        }
        catch (Exception exception) {
            Log.i("Error", exception.toString());
        }

        // The cancel icon uses app.ui.ClickDispatcher with kind 9. The crop button uses this
        // package's ClickDispatcher with kind 7, whose default case calls onCropClick.
        cancel.setOnClickListener(new app.ui.ClickDispatcher(this, 9));
        crop_button.setOnClickListener(new ClickDispatcher(this, 7));
    }


    /**
     * 111 for choosing picture
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, including a dismissed picker, cancels and closes this
        // screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:  // set image when choose sucess
                    // Loads the picked content Uri into the crop view. Both load callbacks are
                    // empty.
                    new CropLoader(cropView, data.getData()).run(new LoadCallback() {
                        @Override
                        public void onSuccess() {}

                        @Override
                        public void onError(Throwable e) {}
                    });
                    break;
                default:
                    // An OK result for any request code other than 111 also cancels.
                    cancelAndFinish();
                    break;
            }
        } else {
            cancelAndFinish();
        }
    }

    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    private void cancelAndFinish() {
        // Supplies an empty intent with the result code, so the caller receives a non-null data
        // intent even on cancel.
        setResult(CANCELED_RESULT_CODE, new Intent());
        finish();
        Log.d("CHECK", "isSuccessful: false");
    }

    /**
     * Logs the call, then starts the intent for a result with the given request code. A null
     * intent returns without starting anything.
     */
    public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
