package app.deine.cv;

import android.support.multidex.MultiDexApplication;

import app.deine.cv.utils.BillingManager;
import app.deine.cv.utils.FirebaseRemoteConfigHandler;
import app.deine.cv.utils.MyAdUtil;
import app.deine.cv.utils.PreferenceManager;

import com.google.android.gms.ads.b.c;
import com.google.android.gms.analytics.g;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.a_2;
import com.onesignal.aj;

/**
 * Application subclass holding lazily created app-wide helpers; the getters below are synchronized
 * so two threads never build a second instance.
 */
public class MyApplication extends MultiDexApplication {
    private static com.google.android.gms.analytics.c sAnalytics;
    private static g sTracker;

    private PreferenceManager preferenceManager;
    private MyAdUtil myAdUtil;

    private FirebaseRemoteConfigHandler firebaseRemoteConfigHandler;

    private FirebaseAnalytics mFirebaseAnalytics;

    public static c nativeAd;
    public boolean fromNotification=false;
    public int adShowCount=0;
    public int currentAd=0;

    public BillingManager billingManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sAnalytics = com.google.android.gms.analytics.c.a(this);

        // Runs before the billing manager is built, which itself creates the preference manager
        // through the lazy getter.
        aj.b(this).a();
        billingManager=new BillingManager(this,null,getPreferenceManager());
        billingManager.initialize();
    }


    /**
     * The tracker is created once from the analytics_id resource and then reused for every screen
     * and event.
     */
    public synchronized g getDefaultAnalyTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.a(this.getString(R.string.analytics_id));
            sTracker.a(true);
        }
        return sTracker;
    }


    public synchronized PreferenceManager getPreferenceManager(){
        if(preferenceManager==null){
            preferenceManager=new PreferenceManager(this);
        }
        return preferenceManager;
    }


    /**
     * Passes the field as is, so it is null unless getPreferenceManager() ran first; onCreate does
     * call it when building the billing manager.
     */
    public synchronized MyAdUtil getMyAdUtil(){
        if(myAdUtil==null){
            myAdUtil=MyAdUtil.getInstance(this,preferenceManager);
        }
        return myAdUtil;
    }


    public FirebaseRemoteConfigHandler getFirebaseRemoteConfigHandler(){
        return firebaseRemoteConfigHandler;
    }

    /**
     * Throws NullPointerException while firebaseRemoteConfigHandler has not been assigned, as the
     * field is never set in this class.
     */
    public a_2 getFirebaseRemoteConfig(){
        return firebaseRemoteConfigHandler.getFirebaseRemoteConfig();
    }
}
