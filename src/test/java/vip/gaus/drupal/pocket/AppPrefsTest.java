/*
 * Checks AppPrefs and PreferenceStore on a freshly started app. One test covers the defaults read
 * before anything is stored; the other checks that values written through one method read back
 * through the getter paired with it, which often has another name or another argument order.
 */
package vip.gaus.drupal.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.gaus.drupal.pocket.common.ListType;
import vip.gaus.drupal.pocket.free.R;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void defaultsBeforeAnythingIsStored() throws Exception {
        // AppStart.start clears the stored singletons, so these defaults are not affected by
        // values written in earlier tests.
        AppPrefs prefs = AppStart.start().getSettings();
        assertEquals("DESC", prefs.getSortOrder());
        assertEquals(15, prefs.getTextSize());
        // The two text size readers give different defaults, 15 and 16.
        assertEquals(16, prefs.getTextSizeValue());
        assertEquals(0, AppPrefs.getArticleDeleteDays());
        assertEquals(R.style.AppTheme_Light, AppPrefs.getTheme());
        assertTrue(prefs.isFirstRun());
        assertTrue(prefs.isRefreshOnStart());
        assertFalse(prefs.isAutoPlayEnabled());
        assertTrue(prefs.isAutoPlayNext());
        assertFalse(prefs.isCueOnly());
        // A download id that was never saved reads as 0, the same value a cleared id gives below.
        assertEquals(0, prefs.getDownloadId(7));
        assertEquals("https://itunes.apple.com", prefs.getItunesBaseUrl());
    }

    /** Values stored under the writer's name come back under the reader's. */
    @Test
    public void storedValuesReadBackUnderTheCallersNames() throws Exception {
        AppController app = AppStart.start();
        AppPrefs prefs = app.getSettings();
        // setLastPosition takes the key first (34) and the value second (12). saveReadingPosition
        // takes the value first (5) and the key second (32), and getBookmarkPos then gives that
        // same 5.
        prefs.setLastPosition(34, 12);
        assertEquals(12, prefs.getLastTimestamp(34));
        prefs.saveReadingPosition(5, 32);
        assertEquals(5, prefs.getSavedPosition(32));
        assertEquals(5, prefs.getBookmarkPos());
        app.getDownloadStore().saveDownloadId(42, 9);
        assertEquals(9, app.getDownloadStore().getDownloadId(42));
        app.getDownloadStore().clearDownloadId(42);
        assertEquals(0, app.getDownloadStore().getDownloadId(42));
        prefs.setCount(ListType.FAVES, 3);
        // A count stored through the prefs is what the repository reports for that list type.
        assertEquals(3, app.getRepository().countItems(ListType.FAVES));
        prefs.setFirstRun(false);
        assertFalse(prefs.isFirstRun());
        // The theme value is written straight into the shared prefs under the theme key, and
        // commit writes it synchronously so isNightMode reads it at once.
        AppPrefs.getPrefs().edit().putString(app.getString(R.string.pref_theme), "1").commit();
        assertTrue(prefs.isNightMode());

        PreferenceStore store = app.getPreferenceStore();
        store.setCurrentIndex(4);
        assertEquals(4, store.getCurrentIndex());
        // savePosition takes the id first (8, then 1200), while savePlayback takes the value first
        // (3000, then 8).
        store.savePosition(8, 1200);
        assertEquals(1200, store.getElapsedTime(8));
        store.savePlayback(3000, 8);
        assertEquals(3000, store.getTotalTime(8));
        store.setCurrentId(8);
        assertEquals(8, store.getPlayingAudioId());
    }
}
