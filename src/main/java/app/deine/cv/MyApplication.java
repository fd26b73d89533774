/*
 * Application subclass that sets up process-wide services once at startup and hands out shared
 * helpers on request. onCreate gets the GoogleAnalytics instance, starts OneSignal, creates and
 * initialises the BillingManager, then configures the remote config handler and calls init last.
 * The tracker, preference and ad-util getters each build their object on the first call, under the
 * instance lock, and return the same object afterwards. Public fields hold mutable state that
 * screens share: ad counters, a notification flag and a static native ad.
 */
package app.deine.cv;

import android.support.multidex.MultiDexApplication;

import app.deine.cv.utils.BillingManager;
import app.deine.cv.utils.FirebaseRemoteConfigHandler;
import app.deine.cv.utils.MyAdUtil;
import app.deine.cv.utils.PreferenceManager;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.onesignal.OneSignal;

public class MyApplication extends MultiDexApplication {
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    private PreferenceManager preferenceManager;
    private MyAdUtil myAdUtil;

    private FirebaseRemoteConfigHandler firebaseRemoteConfigHandler;

    private FirebaseAnalytics mFirebaseAnalytics;

    public static NativeAd nativeAd;
    public boolean fromNotification=false;
    public int adShowCount=0;
    public int currentAd=0;

    public BillingManager billingManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sAnalytics = GoogleAnalytics.getInstance(this);

        OneSignal.startInit(this).init();
        // Calling getPreferenceManager here fills the preferenceManager field during startup,
        // which getMyAdUtil later reads directly.
        billingManager=new BillingManager(this,null,getPreferenceManager());
        billingManager.initialize();

        firebaseRemoteConfigHandler = new FirebaseRemoteConfigHandler();
        firebaseRemoteConfigHandler.setDefaultValues(R.xml.remote_config_defaults);
        firebaseRemoteConfigHandler.setDebugMode(BuildConfig.DEBUG);
        // Fetched remote values are cached for 60 minutes before a refresh is requested.
        firebaseRemoteConfigHandler.setCacheRefreshMinutes(60);
        firebaseRemoteConfigHandler.init();
    }


    public synchronized Tracker getDefaultAnalyTracker() {
        if (sTracker == null) {
            // Relies on onCreate having set sAnalytics; because sTracker is static, one tracker
            // with exception reporting serves the whole process.
            sTracker = sAnalytics.newTracker(this.getString(R.string.analytics_id));
            sTracker.enableExceptionReporting(true);
        }
        return sTracker;
    }


    public synchronized PreferenceManager getPreferenceManager(){
        if(preferenceManager==null){
            preferenceManager=new PreferenceManager(this);
        }
        return preferenceManager;
    }


    public synchronized MyAdUtil getMyAdUtil(){
        if(myAdUtil==null){
            // Passes the field rather than calling getPreferenceManager; it is already set because
            // onCreate built the BillingManager through getPreferenceManager.
            myAdUtil=MyAdUtil.getInstance(this,preferenceManager);
        }
        return myAdUtil;
    }


    public FirebaseRemoteConfigHandler getFirebaseRemoteConfigHandler(){
        return firebaseRemoteConfigHandler;
    }

    /**
     * The handler is created and initialised in onCreate.
     */
    public FirebaseRemoteConfig getFirebaseRemoteConfig(){
        return firebaseRemoteConfigHandler.getFirebaseRemoteConfig();
    }
}
