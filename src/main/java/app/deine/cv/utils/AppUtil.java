/*
 * Static helpers shared across the app: analytics hits sent through the application's default
 * tracker, share and view intents, a first-page PDF thumbnail renderer and a connectivity check.
 * Every tracking helper casts the application context to MyApplication, so the application must be
 * that class. shareText and sendMail record an analytics event before opening the system chooser.
 */
package app.deine.cv.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.support.annotation.RequiresApi;
import android.util.Log;

import app.deine.cv.MyApplication;
import app.deine.cv.R;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AppUtil {
    public static void trackScreen(Context context, final String screenName) {
        Tracker mTracker = ((MyApplication) context.getApplicationContext()).getDefaultAnalyTracker();
        PreferenceManager preferenceManager = ((MyApplication) context.getApplicationContext()).getPreferenceManager();
        // When the app was opened from a notification, the tracker's referrer is set to
        // Notification before the screen hit is sent.
        if (((MyApplication) context.getApplicationContext()).fromNotification) {
            mTracker.setReferrer("Notification");
        }
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void trackEvent(Context context, final String category, final String action, final String label) {
        Tracker mTracker = ((MyApplication) context.getApplicationContext()).getDefaultAnalyTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * Reports an exception with a description built by StandardExceptionParser from the current
     * thread name and the exception, flagged fatal or not by the caller.
     */
    public static void trackException(Context context, Exception e, boolean isFatal) {
        Tracker mTracker = ((MyApplication) context.getApplicationContext()).getDefaultAnalyTracker();
        mTracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(new StandardExceptionParser(context, null)
                        .getDescription(Thread.currentThread().getName(), e))
                .setFatal(isFatal)
                .build());
    }

    /**
     * Overload for cases with no exception object: the given class name becomes the description
     * and the hit is always non-fatal.
     */
    public static void trackException(Context context, String className) {
        Tracker mTracker = ((MyApplication) context.getApplicationContext()).getDefaultAnalyTracker();
        mTracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(className)
                .setFatal(false)
                .build());
    }

    /**
     * Shares the app's share text plus store link, then logs an Application Share event; shareText
     * logs its own Message Share event too, so one share yields two events.
     */
    public static void shareApp(Context context) {
        String content = context.getResources().getString(R.string.app_share_text);
        invokeShare(content, context);
        trackEvent(context, "Share", "Application Share", "Application Share");
    }

    public static void invokeShare(String msg, Context context) {
        // Appends the Play Store link for this package with an encoded referrer
        // utm_source=fromapp, separated from the message by a blank line.
        String storeUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&referrer=utm_source%3Dfromapp";
        msg += "\n\n" + storeUrl;
        shareText(msg, context);
    }

    public static void shareText(String msg, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        // The text starts with a line break, and the full message is also sent as the event label.
        intent.putExtra(Intent.EXTRA_TEXT, "\n" + msg);
        trackEvent(context, "Share", "Message Share", msg);
        context.startActivity(Intent.createChooser(intent, "Share to your friends"));
    }

    /**
     * Opens the same plain-text chooser as shareText, but the body and the event label are the
     * path argument.
     */
    public static void sendMail(String msg, String path, Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "\n" + path);
        trackEvent(context, "Share", "Email", path);
        context.startActivity(Intent.createChooser(intent, "Share to your friends"));
    }

    public static void externalUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    public static String encryptText() {
        String result = "";
        try {
            SecretKeySpec skeyspec = new SecretKeySpec("12345".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeyspec);
            byte[] encrypted = cipher.doFinal("Hello World".getBytes());
            System.err.println(new String(encrypted));
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);
            byte[] decrypted = cipher.doFinal(encrypted);
            System.err.println(new String(decrypted));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Renders page one of a PDF into an ARGB_8888 bitmap sized to the page's width and height.
     * Returns null when the file is missing, when the PDF has no pages, or when opening or
     * rendering throws. Needs API 21 for PdfRenderer.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Bitmap getBitmapFromPDF(Context context, File file) {
        String LOG_TAG = "Image Capture";
        Bitmap bitmap = null;
        try {
            if (!file.exists())
                return bitmap;

            try (ParcelFileDescriptor descriptor =
                         ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
                if (descriptor != null) {
                    // Resources close in reverse order, so the page closes before its renderer and
                    // the renderer before the descriptor; the returned bitmap stays usable
                    // afterwards.
                    try (
                            PdfRenderer renderer = new PdfRenderer(descriptor);
                            PdfRenderer.Page page = renderer.getPageCount() <= 0 ? null : renderer.openPage(0)
                    ) {
                        if (page == null)
                            return null;
                        // A page of 612 by 792 gives a 612 by 792 bitmap, about 1.9 MB at four
                        // bytes per pixel.
                        bitmap = Bitmap.createBitmap(page.getWidth(),
                                page.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        // A null clip and a null transform draw the whole page scaled to fill the
                        // bitmap.
                        page.render(bitmap,
                                null,
                                null,
                                PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        return bitmap;
                    }
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "getBitmapFromPDF: ", e);
                return bitmap;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "getBitmapFromPDF: ", e);
            return bitmap;
        }
        return null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, as in airplane mode, gives null and so false; otherwise the answer is
        // whether that network reports a connection.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
