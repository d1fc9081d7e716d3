package com.xbywyltjy.ag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import app.chat.net.BackendRedirect;
import backend.Backend;

/**
 * The start command: runs the app from the manifest's launcher with the backend stand-in serving,
 * prints each screen it reaches and leaves a screenshot of the last one in target/start.png.
 * Run with {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** How long the app may stay on a screen without starting another before it counts as settled. */
    private static final long SETTLE_MS = 3000;

    @Test
    public void start() throws Exception {
        // The landing page's strip scrolls without end: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        Backend backend = new Backend().start();
        System.setProperty(BackendRedirect.PROPERTY, backend.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity last = null;
            while (intent != null) {
                Class<? extends Activity> screen =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("start: " + screen.getName());
                last = Robolectric.buildActivity(screen, intent).setup().get();
                intent = awaitNextStarted(app);
            }
            File png = new File("target/start.png");
            writeScreenshot(last, png);
            System.out.println("start: screenshot of " + last.getClass().getName() + " in " + png.getAbsolutePath());
        } finally {
            System.clearProperty(BackendRedirect.PROPERTY);
            backend.stop();
        }
    }

    /** Lets the main looper run (HTTP answers arrive on it) until a screen is started, or null. */
    private static Intent awaitNextStarted(Application app) throws InterruptedException {
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void writeScreenshot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
