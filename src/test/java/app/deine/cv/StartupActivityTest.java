/*
 * Robolectric tests for StartupActivity's routing: with no stored language it opens
 * LanguageSelectActivity, and with one stored it applies that locale and opens HomeActivity.
 * startUp runs only create and returns the intent the activity started.
 */
package app.deine.cv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;


import app.deine.cv.utils.AppConstants;
import app.deine.cv.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    private Intent startUp() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).create().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensLanguageChoice() {
        assertEquals(LanguageSelectActivity.class.getName(), startUp().getComponent().getClassName());
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // After startup the remote config returns 3 for AD_COUNT, the threshold MyAdUtil.showAd
        // compares adShowCount with.
        assertEquals(3, app.getFirebaseRemoteConfig().getLong(AppConstants.AD_COUNT));
    }

    @Test
    public void storedLanguageIsAppliedAndHomeOpens() {
        Context app = RuntimeEnvironment.getApplication();
        new PreferenceManager(app).setLanguage("de");
        assertEquals(HomeActivity.class.getName(), startUp().getComponent().getClassName());
        // The stored code is applied to the application's resource configuration, not only to the
        // next activity.
        assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());
    }
}
