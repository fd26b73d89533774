package app.deine.cv.utils;

import android.content.Context;

import app.deine.cv.MyApplication;
import app.deine.cv.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the app's interstitial ad. showAd shows it every adCount counted calls (adCount from
 * remote config) when it is loaded and the user is not premium; otherwise the page opens at once.
 */
public class MyAdUtil {
    private static MyAdUtil instance;

    private final MyApplication application;
    private final PreferenceManager preferenceManager;
    private final InterstitialAd interstitialAd;

    private MyAdUtil(Context context, PreferenceManager preferenceManager) {
        // Throws ClassCastException unless the app's Application class is MyApplication.
        this.application = (MyApplication) context.getApplicationContext();
        this.preferenceManager = preferenceManager;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        loadAd();
    }

    /**
     * Only the first call's context and preferenceManager are used; later arguments are ignored.
     */
    public static synchronized MyAdUtil getInstance(Context context, PreferenceManager preferenceManager) {
        if (instance == null) {
            instance = new MyAdUtil(context, preferenceManager);
        }
        return instance;
    }

    private void loadAd() {
        // Premium users load nothing, and a loaded or loading ad is not requested twice.
        if (!preferenceManager.isPremium() && !interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * @param countShow whether this call counts towards adCount
     */
    public void showAd(MyInterstitialListener listener, boolean countShow) {
        if (countShow) {
            // The count lives on the application, so all screens share it until the process ends.
            application.adShowCount++;
        }
        long adCount = application.getFirebaseRemoteConfig().getLong(AppConstants.AD_COUNT);
        // With adCount 3, counted calls 1 and 2 navigate and call 3 shows the ad, then resets the
        // count. If the ad is not loaded yet, the count keeps growing and the ad shows on the
        // first call after it loads.
        if (!preferenceManager.isPremium() && interstitialAd.isLoaded() && application.adShowCount >= adCount) {
            application.adShowCount = 0;
            // Set on every show, so the latest caller's navigatePage runs when the ad closes.
            interstitialAd.setAdListener(listener);
            interstitialAd.show();
        } else {
            listener.navigatePage();
            loadAd();
        }
    }
}
