package network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import vn.norneto.binh.foreveralone.models.FCMResponse;
import vn.norneto.binh.foreveralone.models.FCMSender;

/**
 * Push send API (legacy FCM HTTP form): posts {to: the peer's token, data: the chat payload}.
 */
public interface FcmApi {
    /**
     * The JSON content type is declared here; the client's converter serializes FCMSender.
     */
    @Headers("Content-Type:application/json")
    @POST("fcm/send")
    Call<FCMResponse> sendNotification(@Body FCMSender sender);
}
