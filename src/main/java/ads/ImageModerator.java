/*
 * Two independent image checks. checkImage uploads a file as JPEG to a moderation API through
 * Retrofit and reports its verdict asynchronously. isNsfwBitmap scores a bitmap on the device with
 * NsfwDetector.
 */
package ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ModerationApi;
import api.RetrofitClient;
import vn.norneto.binh.foreveralone.models.ImageModeratorRes;

public class ImageModerator {

    public interface ModerationCallback {
        void onCropDone(boolean isSafe);
    }

    public void checkImage(String imagePath, ModerationCallback callback) {
        File imageFile = new File(imagePath);
        // A new API proxy is created from the shared Retrofit client on each call.
        ModerationApi shopperRetrofitAPI = RetrofitClient.getClient().create(ModerationApi.class);
        RequestBody reqBody = RequestBody.create(MediaType.parse("image/jpeg"), imageFile);
        Call<ImageModeratorRes> call = shopperRetrofitAPI.moderateImage(reqBody);
        // The boolean passed is true when any of the adult, racy or gory flags is set. An empty
        // body or a network failure reports false.
        call.enqueue(new Callback<ImageModeratorRes>() {
            @Override
            public void onResponse(Call<ImageModeratorRes> call, Response<ImageModeratorRes> response) {
                if (response.body() != null) {
                    callback.onCropDone(response.body().getAdult().getIsAdultContent() || response.body().getAdult().getIsRacyContent() || response.body().getAdult().getIsGoryContent());
                } else {
                    callback.onCropDone(false);
                }
            }

            @Override
            public void onFailure(Call<ImageModeratorRes> call, Throwable t) {
                callback.onCropDone(false);
            }
        });
    }
    public boolean isNsfwBitmap(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            float score = NsfwDetector.getInstance(context).computeNsfwScore(bitmap);
            Log.d("__nsfw", "score: " + score);
            // A score at or above 0.5 counts as NSFW. A null bitmap returns false without scoring.
            return score >= 0.5;
        }
        return false;
    }

}
