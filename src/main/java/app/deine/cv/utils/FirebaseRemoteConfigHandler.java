package app.deine.cv.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.d;
import com.google.firebase.remoteconfig.a_2;
import com.google.firebase.remoteconfig.b_2;

/**
 * Setters must be called before init(), since init reads debugMode and defaultValues; fetchValues
 * before init throws NullPointerException.
 */
public class FirebaseRemoteConfigHandler {
    private static final String TAG = "FirebaseRemoteConfig";

    private int cacheRefreshMinutes;
    private boolean debugMode;
    private a_2 mFirebaseRemoteConfig;
    private Integer defaultValues;

    public a_2 init() {
        mFirebaseRemoteConfig = a_2.a();
        b_2 configSettings = new b_2.a_2()
                .a(debugMode)
                .a();
        mFirebaseRemoteConfig.a(configSettings);
        // Null means no defaults were set; a boxed Integer keeps that apart from a real 0.
        if (defaultValues != null) {
            mFirebaseRemoteConfig.a(defaultValues.intValue());
        }
        return mFirebaseRemoteConfig;
    }

    public void fetchValues(Activity activity) {
        // Converts minutes to seconds, e.g. 15 -> 900; an int overflow would need more than about
        // 35 million minutes.
        mFirebaseRemoteConfig.a((long) (cacheRefreshMinutes * 60))
                .a(activity, new com.google.android.gms.tasks.a_2<Void>() {
                    @Override
                    public void onComplete(@NonNull d<Void> task) {
                        if (task.b()) {
                            Log.i(TAG, "onComplete: ");
                            // Fetched values take effect only after this activation step on
                            // success.
                            mFirebaseRemoteConfig.b();
                        } else {
                            Log.i(TAG, "onError: ");
                        }
                    }
                });
    }

    public void setDefaultValues(int val) {
        defaultValues = val;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setCacheRefreshMinutes(int cacheRefreshMinutes) {
        this.cacheRefreshMinutes = cacheRefreshMinutes;
    }

    public a_2 getFirebaseRemoteConfig() {
        return mFirebaseRemoteConfig;
    }
}
