/*
 * Handles the Retrofit reply to an image moderation request for a chosen photo. A reply with a
 * body sets the edit activity's pendingReview from the adult, racy and gory flags, then passes the
 * same Uri to uploadPhotoToStorage; a missing body or a failed call dismisses loading and shows an
 * error toast.
 */
package vn.norneto.binh.foreveralone.ui;

import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.norneto.binh.foreveralone.models.ImageModeratorRes;

class ImageModerationCallback implements Callback<ImageModeratorRes> {
    final EditInformationActivity activity;
    final Uri uri;

    ImageModerationCallback(EditInformationActivity activity1, Uri uri1)
    {
        activity = activity1;
        uri = uri1;
    }

    @Override
    public void onFailure(@NonNull Call<ImageModeratorRes> call, @NonNull Throwable t) {
        activity.dismissLoading();
        Toast.makeText(activity, "ERROR", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(@NonNull Call<ImageModeratorRes> call, @NonNull Response<ImageModeratorRes> response) {
        if (response.body() != null) {
            // Any one of the three flags being true makes pendingReview true, and it is assigned
            // before the upload begins.
            activity.pendingReview = response.body().getAdult().getIsAdultContent() ||
                    response.body().getAdult().getIsRacyContent() ||
                    response.body().getAdult().getIsGoryContent();
            activity.uploadPhotoToStorage(uri);
        } else {
            activity.dismissLoading();
            Toast.makeText(activity, "ERROR", Toast.LENGTH_SHORT).show();
        }
    }
}
