package vip.gaus.drupal.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vip.gaus.drupal.pocket.ui.Launch.settle;

import android.Manifest;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;

/** J20 and J23: a notes, documentation or command search opens one search screen for it. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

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
        ActivityMain activity = Launch.launcher(app);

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
