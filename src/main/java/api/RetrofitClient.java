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

    /**
     * Holds one client per base URL. It is touched only inside the synchronized forSetting.
     */
    private static final java.util.Map<String, Retrofit> clients = new java.util.HashMap<>();

    private RetrofitClient() {}

    public static Retrofit getClient() {
        if (System.getProperty(BASE_URL_PROPERTY) == null) {
            moderation.ModerationServer.start(); // the stand-in service on this machine sets the property
        }
        return forSetting(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /** The client for the base URL that the system property names (or its default). */
    public static synchronized Retrofit forSetting(String property, String defaultUrl) {
        // A property changed later picks another client; clients already built stay cached.
        String baseUrl = System.getProperty(property, defaultUrl);
        // Retrofit rejects a base URL without a trailing slash. Adding it here also makes "x" and
        // "x/" share one cached client.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = clients.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            clients.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
