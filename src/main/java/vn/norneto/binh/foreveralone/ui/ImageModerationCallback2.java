/*
 * Handles the reply to an image moderation request for the first-open screen. A reply with a body
 * sets the activity's pendingReview flag when any of the adult, racy or gory flags is set, then
 * continues by adding the chosen photo. A network failure or an empty body dismisses the loading
 * indicator and shows an error toast instead.
 */
package vn.norneto.binh.foreveralone.ui;

import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.util.TextBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.norneto.binh.foreveralone.models.ImageModeratorRes;

class ImageModerationCallback2 implements Callback<ImageModeratorRes> {
    final FirstOpenActivity activity;
    final Uri uri;

    ImageModerationCallback2(FirstOpenActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onFailure(@NonNull Call<ImageModeratorRes> call, @NonNull Throwable t) {
        FirstOpenActivity.dismissLoading(activity);
        Toast.makeText(activity, "ERROR", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(@NonNull Call<ImageModeratorRes> call, @NonNull Response<ImageModeratorRes> response) {
        if (response.body() != null) {
            // pendingReview is stored before addPhotoFromUri runs, so that call already has the
            // moderation result available.
            activity.pendingReview = response.body().getAdult().getIsAdultContent() || response.body().getAdult().getIsRacyContent() || response.body().getAdult().getIsGoryContent();
            Log.d("__test_review", TextBuilder.of("onResponse: ").append(activity.pendingReview).toString());
            activity.addPhotoFromUri(uri);
        } else {
            FirstOpenActivity.dismissLoading(activity);
            Toast.makeText(activity, "ERROR", Toast.LENGTH_SHORT).show();
        }
    }
}
