package network;

import retrofit2.Retrofit;

/**
 * Retrofit client of the push-send service (FcmApi). Its base URL comes from the system property
 * "fcm.base.url" (a run points it at this machine); without it the default is a service on this
 * machine, http://127.0.0.1:8090/.
 */
public final class ApiClient {
    /**
     * Set this property to use another service; Retrofit requires a base URL ending in "/".
     */
    public static final String BASE_URL_PROPERTY = "fcm.base.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8090/";

    /**
     * Static access only.
     */
    private ApiClient() {}

    public static Retrofit getClient() {
        return api.RetrofitClient.forSetting(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }
}
