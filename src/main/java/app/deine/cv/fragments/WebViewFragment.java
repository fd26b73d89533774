/*
 * Hosts a WebView for the URL in the arguments and saves files that the page starts downloading.
 * onDownloadStart saves at once when both storage permissions are held. Otherwise it keeps the
 * URL, disposition and MIME type in the pending fields and requests the permissions. The result
 * goes through EasyPermissions to onPermissionsGranted, which saves the kept download, or to
 * onPermissionsDenied, which drops it. save fetches the file and renders its preview on a new
 * thread, then posts the dialog back to the main thread.
 */
package app.deine.cv.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.deine.cv.R;
import app.deine.cv.utils.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.FileUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Shows the editor page given as "url". A PDF the page offers for download is saved into the
 * download directory with a preview of its first page, then DownloadSuccessDialog is shown.
 */
public class WebViewFragment extends Fragment implements DownloadListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "WebViewFragment";
    /**
     * The request code is sent with the storage request and handed back by EasyPermissions; the
     * callbacks here do not check it.
     */
    private static final int RC_STORAGE_SAVE = 101;
    private static final String[] STORAGE = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private WebView webView;
    /**
     * Set only while a permission request is outstanding. A non-null value is what lets
     * onPermissionsGranted save, and it is cleared after a save or a denial so that a later grant
     * does not repeat the download.
     */
    private String pendingUrl;
    private String pendingDisposition;
    private String pendingMimeType;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = (WebView) inflater.inflate(R.layout.fragment_webview, container, false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(this);
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    /**
     * Steps back through the page history; false when there is no earlier page.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (EasyPermissions.hasPermissions(getContext(), STORAGE)) {
            save(url, contentDisposition, mimeType);
        } else {
            pendingUrl = url;
            pendingDisposition = contentDisposition;
            pendingMimeType = mimeType;
            // This is the fragment's own requestPermissions, so the answer arrives in
            // onRequestPermissionsResult below rather than in the activity.
            requestPermissions(STORAGE, RC_STORAGE_SAVE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied; without it the kept download is never saved or cleared.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Both permissions are checked again because the grant callback can report only part of
        // the list; with only one of them granted, nothing is saved here.
        if (pendingUrl != null && EasyPermissions.hasPermissions(getContext(), STORAGE)) {
            save(pendingUrl, pendingDisposition, pendingMimeType);
            pendingUrl = null;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        pendingUrl = null;
    }

    /**
     * Fetches the file off the main thread, then shows the success dialog on it.
     */
    private void save(final String url, String contentDisposition, String mimeType) {
        // The application context is taken while the fragment is still attached, so the worker
        // thread never holds the fragment's own context.
        final Context context = getContext().getApplicationContext();
        // The name comes from the Content-Disposition header, the URL and the MIME type.
        // Downloading the same document twice can produce the same name, and the second copy then
        // replaces the first file.
        final String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The file goes under the downloadDirectory folder on external storage;
                    // copyInputStreamToFile creates any missing parent folders.
                    File file = FileUtils.getFile(Environment.getExternalStorageDirectory(), context.getString(R.string.downloadDirectory), fileName);
                    download(url, file);
                    savePreview(context, file);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The post can run after the user has left this screen, and isAdded
                            // skips the dialog then because the fragment has no manager to show it
                            // in.
                            if (isAdded()) {
                                DownloadSuccessDialog.showDialog(getFragmentManager());
                            }
                        }
                    });
                } catch (IOException e) {
                    // A failed download or preview is only logged, and no dialog is shown.
                    Log.e(TAG, "save: ", e);
                }
            }
        }).start();
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws for an HTTP error status such as 404, so no file is written in
        // that case.
        try (InputStream in = connection.getInputStream()) {
            FileUtils.copyInputStreamToFile(in, file);
        } finally {
            // disconnect runs even when the copy throws, which releases the connection.
            connection.disconnect();
        }
    }

    /**
     * The preview shares the file's base name with a .png extension, as DownloadsRecyclerAdapter
     * looks it up.
     */
    private static void savePreview(Context context, File file) throws IOException {
        Bitmap bitmap = AppUtil.getBitmapFromPDF(context, file);
        // When getBitmapFromPDF returns null, the download is kept without a preview and the
        // dialog is still shown.
        if (bitmap == null) {
            return;
        }
        File preview = FileUtils.getFile(file.getParentFile(), context.getString(R.string.previewDirectory),
                file.getName().replaceFirst("[.][^.]+$", "") + ".png");
        // mkdirs is needed because FileOutputStream, unlike the commons-io copy, does not create a
        // missing preview folder.
        preview.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(preview)) {
            // PNG is lossless and ignores the quality value, so 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
