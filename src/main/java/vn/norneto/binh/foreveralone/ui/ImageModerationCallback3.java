/*
 * Receives the image moderation response for a new confession and records in the activity's
 * imageSafe whether the image passed.
 */
package vn.norneto.binh.foreveralone.ui;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.norneto.binh.foreveralone.models.ImageModeratorRes;

class ImageModerationCallback3 implements Callback<ImageModeratorRes> {

    final CreateConfessionActivity activity;

    ImageModerationCallback3(CreateConfessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<ImageModeratorRes> call, @NonNull Response<ImageModeratorRes> response) {
        // imageSafe becomes true only when the adult, racy and gory flags are all false. With no
        // body, or on a failed call, imageSafe keeps its previous value.
        if (response.body() != null) {
            activity.imageSafe = !response.body().getAdult().getIsAdultContent()
                    && !response.body().getAdult().getIsRacyContent()
                    && !response.body().getAdult().getIsGoryContent();
        }
    }

    @Override
    public void onFailure(@NonNull Call<ImageModeratorRes> call, @NonNull Throwable t) {
    }
}
