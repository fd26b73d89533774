/*
 * Robolectric tests for HomeActivity's seven-item grid, its share chooser and its rating prompt.
 * Before each test the stored language is set to English. Each openHome call builds a new
 * activity, and the rating test shows the prompt counter moving on from one opening to the next.
 */
package app.deine.cv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import app.deine.cv.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Reads and writes the same preferences file as the activity, so the test can set the counter
     * and read the rated flag.
     */
    private PreferenceManager preferences;

    @Before
    public void storeLanguage() {
        preferences = new PreferenceManager(RuntimeEnvironment.getApplication());
        preferences.setLanguage("en");
    }

    private HomeActivity openHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void gridShowsSevenActionsAndProfileOpensEditor() {
        HomeActivity home = openHome();
        RecyclerView grid = home.findViewById(R.id.homeMenu);
        assertEquals(7, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(home.getString(R.string.profileHtml), next.getStringExtra("url"));
    }

    @Test
    public void shareSendsAppTextWithStoreLinkInChooser() {
        HomeActivity home = openHome();
        shadowOf(home).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(home.getString(R.string.app_share_text)));
        // The chooser text ends with the app's store link, including a referrer that marks the
        // share as coming from the app.
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=app.deine.cv&referrer=utm_source%3Dfromapp"));
    }

    private boolean promptShown() {
        // The latest dialog stays recorded after it is dismissed, so isShowing is what tells
        // whether a prompt is visible.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void ratingPromptShowsAtCountOneModuloRateNowCountUntilRated() {
        // The first opening shows nothing and the second shows the prompt. After the counter is
        // set to 6, the next opening prompts again; at 11 the stored rated flag stops the prompt.
        openHome();
        assertFalse(promptShown());

        openHome();
        assertTrue(promptShown());
        // Ask me later closes the prompt without setting the rated flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.ratingAskMeLater).performClick();
        assertFalse(promptShown());

        openHome();
        assertFalse(promptShown());

        preferences.setRateNowShowCount(6);
        HomeActivity home = openHome();
        ShadowDialog.getLatestDialog().findViewById(R.id.rateNow).performClick();
        // Rate now opens the market URI for the app's package and stores rated as true.
        assertEquals("market://details?id=app.deine.cv", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(preferences.getRated());

        preferences.setRateNowShowCount(11);
        openHome();
        assertFalse(promptShown());
    }
}
