package vip.gaus.drupal.pocket.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Starts the launcher activity as Android starts it, and lets the main thread catch up. */
final class Launch {
    private Launch() {
    }

    /** ActivityMain from the launcher intent through create, start and resume, settled. */
    static ActivityMain launcher(Context app) throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, ActivityMain.class.getName());
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();
        settle();
        return activity;
    }

    /** Lets the background loads finish and runs what they and the delays post. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
