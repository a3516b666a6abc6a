/*
 * Shows a grid of wallpaper choices and saves the chosen one to the user's document in the
 * Firestore user collection. The first cell is a crop entry that launches WallpaperCropActivity
 * for a result. onCropResult writes the path of the returned image, and onCustomWallpaperSaved
 * stores that path in preferences and on the cached user before finishing. Any other cell writes
 * its item's value directly. Both write paths show a loading dialog that cannot be dismissed by
 * touching outside it, and finish the screen when the write succeeds.
 */
package vn.norneto.binh.foreveralone.ui;

import adapters.CommonUtils;
import ads.PrefsHelper;
import app.listeners.ActivityResultDispatcher;
import app.listeners.TopInsetsListener;
import app.tasks.TaskSuccessDispatcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.models.Wallpager;

public class WallpaperActivity extends BaseActivity {

    /**
     * Grid items in display order, filled only in onCreate. Index 0 must stay the crop entry,
     * because the click handler and the adapter both treat CROP_ITEM_POSITION specially.
     */
    private final ArrayList<Wallpager> wallpapers = new ArrayList<>();
    /**
     * Cached user from UserManager. Its uid picks the Firestore document, and its wallpaper field
     * is set after a successful write.
     */
    private UserInfo user;
    /**
     * Set to this in onCreate. The direct-pick callbacks check it for null, finishing or destroyed
     * before touching the dialog or the screen.
     */
    private Activity activity;
    /**
     * Index of the crop entry in both wallpapers and the grid.
     */
    public static final int CROP_ITEM_POSITION = 0;
    /**
     * Registered as a field initializer, because AndroidX requires result launchers to be
     * registered before the activity is started. Results are handed to an ActivityResultDispatcher
     * with kind 1.
     */
    ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultDispatcher(this, 1)
    );

    // Saves the path of the cropped image as the user's wallpaper.
    public static void onCropResult(WallpaperActivity wallpaperActivity, ActivityResult result) {
        // Any other result code, such as the cropper's cancel code 0, leaves everything unchanged.
        if (result.getResultCode() == RESULT_OK) {
            // Expects the cropper's result intent to carry the resulting Uri under the "uri"
            // extra.
            Uri uri = (Uri) result.getData().getParcelableExtra("uri");
            // A loading dialog with no title and a transparent background. It stays up until a
            // write callback closes it.
            Dialog dialog = new Dialog(wallpaperActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_loading);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            HashMap<String, Object> data = new HashMap<>();
            // Stores only the Uri's path, so the scheme and authority are dropped from the saved
            // value.
            data.put("wallpaper", uri.getPath());
            // A Firestore update changes only the wallpaper field of user/uid, and it fails if
            // that document does not exist. The success and failure listeners each receive the
            // dialog so they can close it.
            firestore.collection("user").document(wallpaperActivity.user.getUid()).update(data)
                    .addOnSuccessListener(new TaskSuccessDispatcher(wallpaperActivity, uri, dialog, 1))
                    .addOnFailureListener(new WallpaperDismissListener(wallpaperActivity, dialog));
        }
    }

    /**
     * Unless the screen is closing, stores the same path under the WALLPAGER preference and on the
     * cached user, closes the dialog and finishes. When the screen is closing, none of this
     * happens and the dialog is left as it is.
     */
    public static void onCustomWallpaperSaved(WallpaperActivity wallpaperActivity, Uri uri, Dialog dialog, Void unused) {
        if (!wallpaperActivity.isClosing()) {
            PrefsHelper.putStringPref("WALLPAGER", uri.getPath(), wallpaperActivity.activity);
            wallpaperActivity.user.setWallpaper(uri.getPath());
            dialog.dismiss();
            wallpaperActivity.finish();
        }
    }

    // The first item opens the cropper, the others are saved as the wallpaper directly.
    public static void onWallpaperClick(WallpaperActivity wallpaperActivity, AdapterView adapterView, View view, int position, long id) {
        // The crop entry only launches the cropper. Nothing is written until its result comes
        // back.
        if (position == CROP_ITEM_POSITION) {
            Intent intent = new Intent(wallpaperActivity, WallpaperCropActivity.class);
            wallpaperActivity.cropLauncher.launch(intent);
        } else {
            Dialog dialog = new Dialog(wallpaperActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_loading);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            HashMap<String, Object> data = new HashMap<>();
            // Writes String.valueOf of the chosen item's getName value, unlike the crop path,
            // which writes a file path.
            data.put("wallpaper", String.valueOf(wallpaperActivity.wallpapers.get(position).getName()));
            firestore
                    .collection("user")
                    .document(wallpaperActivity.user.getUid())
                    .update(data)
                    .addOnSuccessListener(unused -> {
                        Activity activity = wallpaperActivity.activity;
                        // When the screen is already gone, all UI work is skipped, including
                        // closing the dialog.
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        String uri = String.valueOf(wallpaperActivity.wallpapers.get(position).getName());
                        wallpaperActivity.user.setWallpaper(uri);
                        dialog.dismiss();
                        wallpaperActivity.finish();
                        wallpaperActivity.overridePendingTransition(R.anim.animate_zoomin, R.anim.animate_zoomout);
                    })
                    .addOnFailureListener(e -> {
                        Activity activity = wallpaperActivity.activity;
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        dialog.dismiss();
                        wallpaperActivity.finish();
                        wallpaperActivity.overridePendingTransition(R.anim.animate_zoomin, R.anim.animate_zoomout);
                    });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same zoom pair used when a pick finishes, after the default back handling.
        overridePendingTransition(R.anim.animate_zoomin, R.anim.animate_zoomout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gv_wallpaper);
        // Must be set before any Firestore callback can run, since both direct-pick handlers read
        // it.
        activity = this;
        user = UserManager.getInstance().getUserInfo(this);

        GridView gridView = findViewById(R.id.gv_custom_wallpaper);
        ImageView ivBack = findViewById(R.id.iv_back);

        // The crop icon is added first so that it sits at CROP_ITEM_POSITION. Moving this call
        // would change which cell opens the cropper and which image gets the fit-center treatment.
        CommonUtils.addWallpaper(R.drawable.crop_icon, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.user_1, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.user_2, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.user_3, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.user_4, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.user_5, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.user_7, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.user_8, wallpapers);

        CommonUtils.addWallpaper(R.mipmap.pic_1, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_2, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_3, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_4, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_5, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_6, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_7, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_8, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_9, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_10, wallpapers);

        CommonUtils.addWallpaper(R.mipmap.pic_11, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_12, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_13, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_14, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_15, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_16, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_17, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_18, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_19, wallpapers);

        CommonUtils.addWallpaper(R.mipmap.pic_20, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_21, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_22, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_23, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_24, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_25, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_26, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_27, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_28, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_29, wallpapers);

        CommonUtils.addWallpaper(R.mipmap.pic_30, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_31, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_32, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_33, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_34, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_35, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_36, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_37, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_38, wallpapers);
        CommonUtils.addWallpaper(R.mipmap.pic_39, wallpapers);
        // This entry is built with the Wallpager constructor instead of CommonUtils.addWallpaper,
        // and it ends up as the last cell.
        wallpapers.add(new Wallpager(R.mipmap.user_6));


        // The adapter holds no data of its own. Its count and images come from the outer
        // wallpapers list.
        WallpaperAdapter adapter = new WallpaperAdapter();
        gridView.setAdapter(adapter);

        // Each cell click passes its position to onWallpaperClick, which indexes wallpapers with
        // it.
        gridView.setOnItemClickListener((adapterView, view, position, id) ->
                onWallpaperClick(this, adapterView, view, position, id));


        ivBack.setOnClickListener(new TopInsetsListener(this, 5));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. If the first permission is granted, an Alone directory
        // is created under external storage unless it already exists. A denied or empty result
        // does nothing.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                File imageDir = new File(Environment.getExternalStorageDirectory(), "/Alone");
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }
            }
        }
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so click handling depends
     * only on the position argument.
     */
    private class WallpaperAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return wallpapers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new item_list_photo view on each call rather than reusing convertView.
            View view = getLayoutInflater().inflate(R.layout.item_list_photo, null);
            ImageView ivAvata = view.findViewById(R.id.iv_avata);

            // The crop icon is scaled to fit whole inside its cell. Every other image is
            // center-cropped to fill the cell and fades in.
            if (position == CROP_ITEM_POSITION) {
                Glide.with(getApplicationContext())
                        .load(wallpapers.get(position).getName())
                        .fitCenter()
                        .into(ivAvata);
            } else {
                Glide.with(getApplicationContext())
                        .load(wallpapers.get(position).getName())
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivAvata);
            }
            return view;
        }
    }
}
