/*
 * Robolectric tests for the feedback dialog opened from the home grid, with MailServer listening
 * on port 8766 for the mail API call. openFeedback stores English, builds HomeActivity, taps grid
 * item 6 and fetches the dialog by its fragment tag; send fills both fields and taps send. Mails
 * arrive on another thread and are read from MailServer.RECEIVED, which each test clears first.
 */
package app.deine.cv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import app.deine.cv.host.MailServer;
import app.deine.cv.utils.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    /**
     * Started once for the class and stopped after all of its tests, so the received list is
     * shared between tests.
     */
    private static HttpServer mail;
    private Dialog dialog;

    @BeforeClass
    public static void startMailApi() throws Exception {
        mail = MailServer.start(8766);
    }

    @AfterClass
    public static void stopMailApi() {
        mail.stop(0);
    }

    private void openFeedback() {
        // English is stored so that texts such as the offline toast compared below come out in
        // English.
        new PreferenceManager(RuntimeEnvironment.getApplication()).setLanguage("en");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.homeMenu);
        // Item 6 can lie outside the first layout, so the grid scrolls and idles until its view
        // holder exists.
        grid.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_feedback")).getDialog();
    }

    private EditText send(String email, String message) {
        ((EditText) dialog.findViewById(R.id.email)).setText(email);
        ((EditText) dialog.findViewById(R.id.feedback)).setText(message);
        dialog.findViewById(R.id.sendNow).performClick();
        // The email field is returned so the caller can read its error.
        return dialog.findViewById(R.id.email);
    }

    private Map<String, String> awaitMail(int count) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about ten seconds in all, because the mail is sent from
        // another thread.
        for (int i = 0; i < 100 && MailServer.RECEIVED.size() < count; i++) {
            Thread.sleep(100);
        }
        return MailServer.RECEIVED.get(count - 1);
    }

    @Test
    public void invalidInputShowsErrorsAndValidFeedbackReachesTheMailApi() throws Exception {
        MailServer.RECEIVED.clear();
        openFeedback();
        // An address with no dot in its domain is rejected, then an empty message is rejected, and
        // the dialog stays open through both.
        assertNotNull(send("anna@example", "Hello").getError());
        send("anna@example.com", "");
        assertNotNull(((EditText) dialog.findViewById(R.id.feedback)).getError());
        assertTrue(dialog.isShowing());

        send("anna@example.com", "Great app");
        Map<String, String> sent = awaitMail(1);
        assertEquals("anna@example.com", sent.get("from"));
        assertEquals("feedback@example.com", sent.get("to"));
        assertEquals("CV Builder Feedback", sent.get("subject"));
        // The body starts with device details and ends with the typed message.
        assertTrue(sent.get("text").startsWith("Phone Info:"));
        assertTrue(sent.get("text").endsWith("Great app"));

        // With premium stored, the next feedback's subject carries a Premium prefix.
        new PreferenceManager(RuntimeEnvironment.getApplication()).setPremium(true);
        openFeedback();
        send("ben@example.com", "Thanks");
        assertEquals("Premium - CV Builder Feedback", awaitMail(2).get("subject"));
    }

    @Test
    public void offlineFeedbackIsNotSent() throws Exception {
        MailServer.RECEIVED.clear();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline, so it shows the toast
        // instead of sending.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openFeedback();
        send("anna@example.com", "Great app");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // The half-second wait gives any send that did start time to reach the server before the
        // list is checked.
        Thread.sleep(500);
        assertTrue(MailServer.RECEIVED.isEmpty());
    }
}
