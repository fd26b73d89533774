package app.deine.cv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.deine.cv.host.EditorServer;
import app.deine.cv.host.MailServer;
import app.deine.cv.utils.PreferenceManager;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command. Starts the editor and mail API stand-ins, then the app in
 * Robolectric as the launcher would, and saves the screen StartupActivity opens as
 * target/screenshot.png. -Dlanguage=de starts it with
 * that language stored, as after an earlier run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * NATIVE graphics mode makes decor.draw produce real pixels for the screenshot.
     */
    @Test
    public void start() throws Exception {
        // Started before the app, so its first page and mail calls reach these servers.
        EditorServer.start(8765);
        MailServer.start(8766);
        // Without -Dlanguage nothing is stored, and startup opens the language choice.
        if (System.getProperty("language") != null) {
            new PreferenceManager(RuntimeEnvironment.getApplication()).setLanguage(System.getProperty("language"));
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("app.deine.cv");
        Activity startup = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
        // StartupActivity only forwards; the screenshot shows the activity it starts, built from
        // that same intent.
        Intent next = shadowOf(startup).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        View decor = screen.getWindow().getDecorView();
        // setup() has laid the decor out; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder must already exist.
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened " + screen.getClass().getSimpleName() + "; screenshot in target/screenshot.png");
    }
}
