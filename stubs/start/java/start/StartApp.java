// The host's part of the start (Robolectric is this app's host here; it is no test): starts the stub
// server, launches the manifest's launcher activity, drives the main looper through the splash, the
// consent dialog and the ad into HomeActivity, and saves a PNG of each screen under target/screens.
// Run it as the README says: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.zghjb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Supplier;

import stubserver.StubServer;

/**
 * Runs under Robolectric with native graphics, so drawing a view into a bitmap gives real pixels,
 * and with a fixed 360x640 dp screen, so every saved screen has the same size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    /**
     * Numbers the PNGs in the order they are taken; it is incremented before use, so the first
     * file starts with 1.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is found by name from the manifest's launch intent, and setup() takes
        // it through create, start and resume.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The latest dialog shown is taken to be the consent dialog; drive fails after 30 seconds
        // if no dialog ever appears.
        Dialog consent = drive(ShadowDialog::getLatestDialog);
        shot(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        shot("consent dialog", consent.getWindow().getDecorView());
        consent.findViewById(R.id.text_confirm).performClick();
        // The supplier gives null rather than false while the view is hidden, because drive only
        // stops waiting on a non-null value.
        drive(() -> activity.findViewById(R.id.layout_time).getVisibility() == View.VISIBLE ? true : null);
        shot(activity.getClass().getSimpleName() + " ad", activity.getWindow().getDecorView());
        while (true) {
            // Intents are always taken from the first activity, so each pass reads the next
            // activity that it started. Any activity other than HomeActivity is built and then
            // skipped.
            Intent next = drive(() -> shadowOf(activity).getNextStartedActivity());
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity home = Robolectric.buildActivity(cls, next).setup().get();
            if (!cls.getSimpleName().equals("HomeActivity")) {
                continue;
            }
            // Fifty rounds advance the looper clock by 5 seconds in all, with about 2 seconds of
            // real sleep so that work on other threads can post back before the shot.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(40);
            }
            shot(cls.getSimpleName(), home.getWindow().getDecorView());
            return;
        }
    }

    /** Runs the main looper, with the clock, until the supplier gives something. */
    private static <T> T drive(Supplier<T> what) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        T value;
        // The supplier is checked before any idling, so a value that is already there returns at
        // once.
        while ((value = what.get()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the app did not get there");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return value;
    }

    private void shot(String name, View root) throws Exception {
        // createBitmap throws if the view has not been laid out to a non-zero width and height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The fourth shot, for example, is saved as 4-HomeActivity.png, with spaces in the name
        // turned into dashes.
        File png = new File(dir, ++screens + "-" + name.replace(' ', '-') + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + screens + ": " + name + " -> " + png);
    }
}
