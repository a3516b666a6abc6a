/*
 * Lets the user pick an image through the system picker, checks it, and shows it in a crop view so
 * it can become an avatar. onCreate sets up the crop view and starts the picker with request code
 * 111. When ImageModerator.isNsfwBitmap flags the picked bitmap, onActivityResult writes it to a
 * cache file and sends it to checkImage behind a loading dialog; otherwise it records needReview
 * as false. The image is then loaded into the crop view, and the crop button runs cropAsync with
 * AvatarCropCallback. resultIntent collects "type" and "needReview" across these steps, and any
 * cancel ends with RESULT_CANCELED.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import ads.ImageModerator;
import app.ui.callbacks.CallbackAdapter;
import app.listeners.AdminClickListener;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import app.support.CropLoader;
import app.util.TextBuilder;
import vn.norneto.binh.foreveralone.R;

public class CropImageActivity extends AppCompatActivity {
    public static final int RESULT_CANCELED;
    private CropImageView cropView;
    private Dialog loadingDialog;
    private ImageModerator avatarUploader;
    /**
     * Holds the shared result extras: "type" is set in onCreate and "needReview" is set after the
     * check.
     */
    Intent resultIntent = new Intent();

    static {
        RESULT_CANCELED = 0;
    }

    /**
     * Records the review flag and closes the loading dialog that was opened before the check; it
     * does not finish the activity.
     */
    public static void finishWithReview(CropImageActivity activity, boolean needReview) {
        activity.resultIntent.putExtra("needReview", needReview);
        activity.loadingDialog.dismiss();
    }

    public static void onBackClick(CropImageActivity activity, View view) {
        activity.cancelAndFinish();
    }

    public static void onCropClick(CropImageActivity activity, View view) {
        activity.cropView.cropAsync(new AvatarCropCallback(activity));
    }

    private void cancelAndFinish() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        Log.d("CHECK", "isSuccessful: false");
    }

    private void showLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.progress_dialog);
        TextBuilder.setWindowBackground(Color.TRANSPARENT, loadingDialog.getWindow());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result or a different request code cancels and closes the screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                try {
                    // Reads the picked image as a bitmap; if that throws an IOException, the stack
                    // trace is printed and the image is still loaded into the crop view below.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    // Images that need a check are saved to the cache and sent for review
                    if (avatarUploader.isNsfwBitmap(this, bitmap)) {
                        showLoadingDialog();
                        ImageModerator moderator = avatarUploader;
                        // The file name is always the same, so each check overwrites the previous
                        // file.
                        File file = new File(getCacheDir(), "review_avatar");
                        FileOutputStream stream;

                        try {
                            stream = new FileOutputStream(file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            stream = null;
                        }

                        // If the stream could not be opened it is null here, and the image is
                        // marked for review without the server check.
                        if (stream != null) {
                            // Writes the JPEG at quality 100, then flushes and closes, each in its
                            // own handler, so close is still tried when flush fails.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                            try {
                                stream.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // The check result comes back through CallbackAdapter with code 3.
                            moderator.checkImage(file.getPath(), new CallbackAdapter(this, 3));
                        } else {
                            finishWithReview(this, true);
                        }
                    } else {
                        resultIntent.putExtra("needReview", false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Runs whether or not the check has finished; the empty callbacks ignore how the
                // load turns out.
                Uri imageUri = data.getData();
                new CropLoader(this.cropView, imageUri).run(new LoadCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
            } else {
                this.cancelAndFinish();
            }
        } else {
            this.cancelAndFinish();
        }

    }

    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        avatarUploader = new ImageModerator();
        cropView = findViewById(R.id.crop_image_view);
        Button btnCrop = findViewById(R.id.btn_crop);
        ImageButton btnBack = findViewById(R.id.ibtn_back);
        resultIntent.putExtra("type", "avatar");
        // Sets a minimum frame of 180dp, a circle inside a square, handles shown only while
        // touching, and guide lines always shown.
        cropView.setMinFrameSizeInDp(180);
        cropView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
        cropView.setHandleShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropView.setAnimationEnabled(true);
        try {
            // Starts the picker; a failure to start is only logged, and the screen then has no
            // image.
            Intent intent = new Intent().setAction("android.intent.action.GET_CONTENT").setType("image/*");
            startActivityForResultLogged(this, intent, 111);
        } catch (Exception e) {
            Log.i("Error", e.toString());
        }

        btnBack.setOnClickListener(new AdminClickListener(this, 3));
        btnCrop.setOnClickListener(view -> onCropClick(this, view));
    }

    /**
     * Logs the call, then starts the activity for a result; a null intent starts nothing.
     */
    public static void startActivityForResultLogged(ComponentActivity componentActivity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        componentActivity.startActivityForResult(intent, requestCode);
    }
}
