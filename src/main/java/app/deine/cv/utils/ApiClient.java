package app.deine.cv.utils;

import retrofit2.Retrofit;

/**
 * The one Retrofit client. Calls pass their full URL (AppConstants.sendMail), so the base URL is
 * only the mail API's host.
 */
public class ApiClient {
    private static final String BASE_URL = "https://api.mailgun.net/";
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        // Built on the first call; synchronized so that concurrent first calls share one instance.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL).build();
        }
        return retrofit;
    }
}
