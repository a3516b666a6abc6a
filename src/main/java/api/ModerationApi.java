package api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import vn.norneto.binh.foreveralone.models.ImageModeratorRes;

/**
 * The image-moderation endpoint: the raw JPEG is posted and the answer is the "adult" analysis
 * (isAdultContent / isRacyContent / isGoryContent and their scores) read into ImageModeratorRes.
 */
public interface ModerationApi {
    /**
     * The path is relative to the client's base URL, which forSetting always ends with "/"; only
     * the Adult feature is requested.
     */
    @POST("vision/v3.2/analyze?visualFeatures=Adult")
    Call<ImageModeratorRes> moderateImage(@Body RequestBody image);
}
