// Stand-in for the PDF renderer (pdfium) under Robolectric, which has none: a shadow of the hidden
// PdfProcessor that PdfRenderer calls on SDK 35. It reads the file with PDFBox for its page count
// and page sizes (in points, as PdfRenderer gives them); rendering leaves the bitmap as it is.
package app.deine.cv.host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
public class ShadowPdfProcessor {
    private PDRectangle[] pages;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // The stream is left open: closing it would close the caller's descriptor.
        PDDocument document = PDDocument.load(new FileInputStream(input.getFileDescriptor()));
        try {
            pages = new PDRectangle[document.getNumberOfPages()];
            for (int i = 0; i < pages.length; i++) {
                pages[i] = document.getPage(i).getMediaBox();
            }
        } finally {
            document.close();
        }
    }

    @Implementation
    protected int getNumPages() {
        return pages.length;
    }

    @Implementation
    protected int getPageWidth(int index) {
        return (int) pages[index].getWidth();
    }

    @Implementation
    protected int getPageHeight(int index) {
        return (int) pages[index].getHeight();
    }

    /**
     * This draws nothing, unlike the platform's pdfium renderer, which paints the page into the
     * bitmap.
     */
    @Implementation
    protected void renderPage(int index, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean renderFormFields) {
    }

    @Implementation
    protected void retainPage(int index) {
    }

    @Implementation
    protected void releasePage(int index) {
    }

    @Implementation
    protected void ensurePdfDestroyed() {
    }
}
