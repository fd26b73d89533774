/*
 * Runs WebviewActivity under Robolectric against EditorServer, which is started once on port 8765
 * for the whole class and stopped after it. Each test gets a new activity opened on the profile
 * page, with storage permissions granted and English set. One test drives a PDF download through
 * the web view fragment, then checks the saved file, its preview image and the dialog's link to
 * DownloadsActivity. The other checks how the back key walks the web view history before the
 * activity closes.
 */
package app.deine.cv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.webkit.WebView;

import app.deine.cv.host.EditorServer;
import app.deine.cv.utils.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    /**
     * Shared by every test in the class, so the port stays bound until stopEditor runs.
     */
    private static HttpServer editor;
    private WebviewActivity activity;

    @BeforeClass
    public static void startEditor() throws Exception {
        editor = EditorServer.start(8765);
    }

    @AfterClass
    public static void stopEditor() {
        editor.stop(0);
    }

    @Before
    public void openEditor() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, because the download test expects files under
        // external storage.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        new PreferenceManager(app).setLanguage("en");
        Intent intent = new Intent(app, WebviewActivity.class).putExtra("url", app.getString(R.string.profileHtml));
        activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    @Test
    public void submittedFormIsSavedWithPreviewAndViewOpensDownloads() throws Exception {
        // Anna+Schmidt decodes to Anna Schmidt, and EditorServer would name this file
        // Anna_Schmidt_profile.pdf, the same name the disposition below gives.
        String url = activity.getString(R.string.profileHtml) + "/pdf?name=Anna+Schmidt&skills=Java";
        activity.webViewFragment.onDownloadStart(url, "Mozilla/5.0", "attachment; filename=\"Anna_Schmidt_profile.pdf\"", "application/pdf", -1);
        DialogFragment dialog = null;
        // Tries up to 100 times at 100 ms each, about ten seconds in all: each sleep lets other
        // threads work, and idle() runs what they posted to the main looper.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_download");
        }
        // A timed-out loop leaves dialog null, which fails here.
        assertTrue(dialog != null && dialog.getDialog().isShowing());

        File folder = new File(Environment.getExternalStorageDirectory(), "CVBuilder");
        try (PDDocument pdf = PDDocument.load(new File(folder, "Anna_Schmidt_profile.pdf"))) {
            assertTrue(new PDFTextStripper().getText(pdf).contains("Anna Schmidt"));
        }
        // length() is 0 for a missing file, so this also checks that the preview exists.
        assertTrue(new File(folder, "preview/Anna_Schmidt_profile.png").length() > 0);

        dialog.getDialog().findViewById(R.id.viewDownload).performClick();
        // getNextStartedActivity gives null if nothing was started, so the test then fails with an
        // exception.
        assertEquals(DownloadsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backStepsThroughPagesThenCloses() {
        // Volume up is not consumed, so onKeyDown returns false.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        WebView webView = activity.findViewById(R.id.webView);
        // As the WebView records a page the user opened from the first one.
        shadowOf(webView).pushEntryToHistory(activity.getString(R.string.profileHtml));
        shadowOf(webView).pushEntryToHistory(activity.getString(R.string.coverHtml));
        // With coverHtml last in the history, back returns to profileHtml instead of finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.profileHtml), webView.getUrl());
        // A second back from profileHtml finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
