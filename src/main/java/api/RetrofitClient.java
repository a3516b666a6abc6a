package api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the image-moderation service. Its base URL comes from the system
 * property "moderation.base.url" (a run points it at this machine); when it is unset the
 * moderation stand-in (stubs/moderation) is started on this machine and sets it.
 */
public final class RetrofitClient {
    public static final String BASE_URL_PROPERTY = "moderation.base.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089/";

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    private RetrofitClient() {}

    public static synchronized Retrofit getClient() {
        if (System.getProperty(BASE_URL_PROPERTY) == null) {
            moderation.ModerationServer.start(); // the stand-in service on this machine sets the property
        }
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
