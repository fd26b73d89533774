/*
 * Renders a PDF file, read from the path argument, into a vertical stack of images inside the
 * inflated layout. newInstance stores the path in the arguments bundle, and onCreateView reads it
 * back, opens the file read-only and adds one ImageView per page to the pdfPages container, in
 * page order. The descriptor, renderer and each page are closed by try-with-resources before the
 * view is returned. An IOException is logged, and the container keeps whatever pages were added
 * before it.
 */
package app.deine.cv.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.deine.cv.R;

import java.io.File;
import java.io.IOException;

/**
 * Shows every page of the PDF at "path", one below the other, rendered with PdfRenderer.
 */
public class PdfRendererBasicFragment extends Fragment {

    /**
     * Use this factory and not the constructor, because onCreateView reads the path from the
     * arguments and a fragment built without them has no path to open.
     */
    public static PdfRendererBasicFragment newInstance(String path) {
        PdfRendererBasicFragment fragment = new PdfRendererBasicFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_renderer_basic, container, false);
        LinearLayout pages = view.findViewById(R.id.pdfPages);
        String path = getArguments().getString("path");
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            // PdfRenderer allows only one open page at a time, so the inner try-with-resources
            // closes each page before the next is opened.
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The bitmap is twice the page size on each side, so a 612 by 792 page gives a
                    // 1224 by 1584 bitmap: four times the pixels, about 7.7 MB at 4 bytes per
                    // pixel.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    // The renderer draws only the page content, so the bitmap is filled white
                    // first; otherwise the new bitmap's transparent pixels show through wherever
                    // the page is blank.
                    bitmap.eraseColor(Color.WHITE);
                    // With a null clip and a null transform, the page is scaled to fill the whole
                    // bitmap.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (IOException e) {
            Log.e("PdfRenderer", "onCreateView: ", e);
        }
        return view;
    }
}
