/*
 * Sends a feedback mail through the Retrofit mail endpoint. sendMail checks connectivity, builds a
 * Basic auth header, tags the subject by premium state, prefixes the body with device details and
 * enqueues the request. The preference manager and API proxy are looked up again on every call,
 * and the outcome is only logged.
 */
package app.deine.cv.utils;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import app.deine.cv.MyApplication;
import app.deine.cv.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppServerDataHandler {
    private static final String TAG = "ContentValues";

    Context context;
    PreferenceManager preferenceManager;

    public AppServerDataHandler(Context context) {
        this.context = context;
    }

    /**
     * Returns a fresh handler on each call rather than a shared one.
     */
    public static AppServerDataHandler getInstance(Context context) {
        return new AppServerDataHandler(context);
    }

    private ApiInterface apiInterface;

    public void sendMail(String from, String subject, String message) {
        try {
            // With no connection the user sees a toast and nothing is queued.
            if (!AppUtil.isNetworkAvailable(context)) {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                return;
            }
            preferenceManager = ((MyApplication) context.getApplicationContext()).getPreferenceManager();
            String toMail = context.getString(R.string.feedbackReceiveMail);
            String credentials = "api:YOUR_MAILGUN_API_KEY";
            // NO_WRAP keeps the Base64 text on one line, so no line break ends up inside the
            // header value.
            String authHeader = "Basic "+Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
            apiInterface = ApiClient.getClient().create(ApiInterface.class);

            // Premium wins over a trial: subject Bug becomes Premium - Bug, or Customer - Bug if
            // premium was only tried, and stays Bug otherwise.
            if (preferenceManager.isPremium()) {
                subject = "Premium - " + subject;
            } else if (preferenceManager.triedPremium()) {
                subject = "Customer - " + subject;
            }

            String info = "Phone Info: \n\n" +
                    " App Version: " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode +
                    "\n" +
                    " Model: " + android.os.Build.MODEL +
                    "\n" +
                    " API Level: " + android.os.Build.VERSION.SDK_INT +
                    "\n" +
                    " Display: " + android.os.Build.DISPLAY +
                    "\n" +
                    " Device: " + Build.BRAND +
                    "\n" +
                    " isPremium: " + preferenceManager.isPremium() +
                    "\n" +
                    " triedPremium: " + preferenceManager.triedPremium() +
                    "\n";
            message = info + message;


            Call<Void> call = apiInterface.sendMail(AppConstants.sendMail, authHeader, from, toMail, subject, message);

            // enqueue runs the request off the calling thread; Retrofit reports HTTP error
            // statuses through onResponse, so both callbacks here only log.
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                    Log.d(TAG, "onResponse: ");
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.d(TAG, "onFailure: ");
                }
            });
        } catch (Exception e) {
            // Any failure while building the mail, such as the package lookup for versionCode, is
            // logged and the mail is not sent.
            Log.e(TAG, "sendMail: ", e);
        }
    }
}
