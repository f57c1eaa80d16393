package vip.gaus.drupal.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;

/** J20 and J23: a notes, documentation or command search opens one search screen for it. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static int added(ActivityMain activity, Class<?> type) {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) count++;
        }
        return count;
    }

    @Test
    public void eachSearchOpensOneScreen() throws Exception {
        AppController app = AppStart.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, ActivityMain.class.getName());
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();
        settle();

        activity.searchNotes("bread");
        settle();
        assertEquals(1, added(activity, SearchFragment2.class));
        activity.searchDocumentation(66, "cache");
        settle();
        assertEquals(1, added(activity, DocumentationSearchFragment.class));
        activity.searchCommands(65, "cache");
        settle();
        assertEquals(1, added(activity, CommandSearchFragment.class));
    }
}
