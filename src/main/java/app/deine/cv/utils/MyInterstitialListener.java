package app.deine.cv.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Listens to an interstitial ad and moves on to the next page once the ad is closed; MyAdUtil
 * calls navigatePage() itself when no ad is shown.
 */
public abstract class MyInterstitialListener extends AdListener {
    protected Context context;

    public MyInterstitialListener(Context context) {
        this.context = context;
    }

    /**
     * Runs either from onAdClosed or straight from MyAdUtil.showAd, once per showAd call.
     */
    public abstract void navigatePage();

    @Override
    public void onAdClosed() {
        navigatePage();
    }
}
