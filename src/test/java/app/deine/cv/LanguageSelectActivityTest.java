/*
 * Robolectric test for the language list. Picking an entry stores its code and moves the check
 * mark to it. The next button starts HomeActivity, which is built from that intent and shows its
 * welcome text in the chosen language.
 */
package app.deine.cv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.deine.cv.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectActivityTest {

    @Test
    public void pickedLanguageIsStoredCheckedAndNextOpensHomeInIt() {
        LanguageSelectActivity activity = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.languageList);
        // Six languages are listed, with Deutsch at position 3.
        assertEquals(6, list.getAdapter().getItemCount());

        View deutsch = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Deutsch", ((TextView) deutsch.findViewById(R.id.board_name)).getText().toString());
        deutsch.performClick();
        // Idling lets the adapter rebind its rows, so the check marks show the new choice before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("de", new PreferenceManager(activity).getLanguage());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.boardselected).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.boardselected).getVisibility());

        activity.findViewById(R.id.languageSubmit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent is used to build the home screen, and its German welcome text shows
        // that the stored choice took effect.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("Willkommen", ((TextView) home.findViewById(R.id.welcomeText)).getText().toString());
    }
}
