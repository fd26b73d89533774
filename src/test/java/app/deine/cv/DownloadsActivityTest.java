/*
 * Robolectric tests for DownloadsActivity and PDFViewActivity, run on real PDF files that PDFBox
 * writes into the CVBuilder folder on the emulated external storage. They check the storage
 * permission flow, reloading on resume, that a tapped row opens the PDF view with its path, and
 * the empty state that links to the editor. They also check the PDF view's page rendering, its
 * share intent and its delete action.
 */
package app.deine.cv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Downloads list and the PDF view with its actions. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTest {
    /**
     * Both storage permissions; the result arrays passed below answer them in this order.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private Application app;
    private File folder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This is the folder the tests show DownloadsActivity listing, so files saved anywhere
        // else would not appear.
        folder = new File(Environment.getExternalStorageDirectory(), "CVBuilder");
        folder.mkdirs();
    }

    /**
     * PDFBox writes a valid PDF with the given number of blank pages, and that number is what the
     * page view is checked against.
     */
    private File savePdf(String name, int pages) throws Exception {
        File file = new File(folder, name);
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            document.save(file);
        }
        return file;
    }

    @Test
    public void asksPermissionThenListsFilesAndOpensTappedOne() throws Exception {
        savePdf("Anna_profile.pdf", 1);
        File cover = savePdf("Anna_cover.pdf", 1);
        ActivityController<DownloadsActivity> controller = Robolectric.buildActivity(DownloadsActivity.class).setup();
        DownloadsActivity activity = controller.get();
        // Only the number of requested permissions is compared, so their order is not checked
        // here.
        assertEquals(STORAGE.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric shows no permission dialog, so after the shadow grant the result callback is
        // called directly, with request code 100 and both permissions granted.
        activity.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        RecyclerView list = activity.findViewById(R.id.downloadsList);
        assertEquals(2, list.getAdapter().getItemCount());

        savePdf("Ben_profile.pdf", 1);
        // Pause and resume must reload the folder, which picks up the third file saved after the
        // list was first filled.
        controller.pause().resume();
        assertEquals(3, list.getAdapter().getItemCount());

        // Idling the main looper lays out the rows, so findViewHolderForAdapterPosition returns a
        // holder for each of the three positions.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Rows are matched by file name rather than position, because this test does not fix
            // the list order.
            if (((TextView) row.findViewById(R.id.fileName)).getText().toString().equals(cover.getName())) {
                row.performClick();
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cover.getAbsolutePath(), next.getStringExtra("url"));
    }

    @Test
    public void refusedPermissionIsNotAskedAgainOnResume() {
        ActivityController<DownloadsActivity> controller = Robolectric.buildActivity(DownloadsActivity.class).setup();
        DownloadsActivity activity = controller.get();
        // If the same request object is still the last one after resume, no new request was made
        // after the denial.
        Object asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void emptyFolderShowsEmptyStateThatOpensTheEditor() {
        shadowOf(app).grantPermissions(STORAGE);
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        View noItems = activity.findViewById(R.id.noItems);
        assertEquals(View.VISIBLE, noItems.getVisibility());
        noItems.performClick();
        // The empty state opens the profileHtml URL, the same one HomeActivityTest gets from the
        // home grid's first item.
        assertEquals(app.getString(R.string.profileHtml), shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void pdfViewShowsPagesSharesThroughProviderAndDeletes() throws Exception {
        File file = savePdf("Anna_profile.pdf", 2);
        Intent intent = new Intent(app, PDFViewActivity.class).putExtra("url", file.getAbsolutePath());
        PDFViewActivity activity = Robolectric.buildActivity(PDFViewActivity.class, intent).setup().get();
        // Each page becomes one child view, so the 2-page file gives 2 children.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.pdfPages)).getChildCount());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI uses the app's file provider authority rather than a plain file path.
        assertEquals(app.getString(R.string.file_provider_authority_custom), uri.getAuthority());
        // No app on the device takes a shared PDF.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting an intent that nothing handles throws, so this click
        // checks that sharing survives that case.
        shadowOf(activity).clickMenuItem(R.id.action_share);

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // Delete removes the file from storage and also finishes the activity.
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }
}
