/*
 * Wraps Firebase Remote Config setup and fetching. The setters for debug mode and defaults must
 * run before init, which reads them once. init must run before fetchValues, which uses the
 * instance init stores. A successful fetch is activated so later reads see the new values.
 */
package app.deine.cv.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseRemoteConfigHandler {
    private static final String TAG = "FirebaseRemoteConfig";

    private int cacheRefreshMinutes;
    private boolean debugMode;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private Integer defaultValues;

    public FirebaseRemoteConfig init() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(debugMode)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // defaultValues is an XML resource id; if it is left null, no in-app defaults are set.
        if (defaultValues != null) {
            mFirebaseRemoteConfig.setDefaults(defaultValues);
        }
        return mFirebaseRemoteConfig;
    }

    public void fetchValues(Activity activity) {
        // Cache expiry is given in seconds, so 720 minutes becomes 43200; if it was never set, it
        // is 0.
        mFirebaseRemoteConfig.fetch(cacheRefreshMinutes * 60)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.i(TAG, "onComplete: ");
                            // Without activation, fetched values stay pending and reads keep
                            // returning the old ones.
                            mFirebaseRemoteConfig.activateFetched();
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

    public FirebaseRemoteConfig getFirebaseRemoteConfig() {
        return mFirebaseRemoteConfig;
    }
}
