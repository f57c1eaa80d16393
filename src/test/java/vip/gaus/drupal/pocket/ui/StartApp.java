package vip.gaus.drupal.pocket.ui;

import static org.robolectric.Shadows.shadowOf;
import static vip.gaus.drupal.pocket.ui.Launch.settle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import vip.gaus.drupal.pocket.free.R;

/**
 * The README's start command, not a test of the suite (Surefire's default run takes only *Test
 * classes): mvn -B test -Dtest=StartApp. Robolectric makes the manifest's application, then the
 * launcher activity goes through create, start and resume as Android starts it. No permission is
 * granted. Each screen it reaches is drawn (native graphics) into target/start/NAME.png and its
 * visible texts are printed: first the start (the splash asks for the storage permission), then
 * the home screen once the user has tapped the splash away and closed the drawer that the first
 * start opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Launch.launcher(RuntimeEnvironment.getApplication());
        show(activity, "start");
        View splash = activity.findViewById(R.id.l_splash);
        if (splash != null && splash.isShown()) {
            splash.performClick();
            settle();
        }
        // On the first start the drawer opens by itself; the user closes it with Back.
        if (((MainActivity) activity).getBinding().drawerLayout.isDrawerOpen(android.view.Gravity.START)) {
            activity.onBackPressed();
            animate(activity);
        }
        show(activity, "home");
    }

    /** Draws frames while the clock moves, as the screen would: the drawer slides on each one. */
    private static void animate(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            window.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + window.getWidth() + "x" + window.getHeight() + "): " + file.getPath());
        printTexts(window);
    }

    private static void printTexts(View view) {
        // Views hidden, or laid out off the window (the pager's other pages, a closed drawer),
        // show nothing.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
