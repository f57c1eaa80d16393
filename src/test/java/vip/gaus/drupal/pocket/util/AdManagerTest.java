/*
 * Checks AdManager's two rules for list banners: when refreshBanner asks for a reload, and which
 * positions isMultiple marks as banner positions.
 */
package vip.gaus.drupal.pocket.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When a list's banner is asked for again, and which positions carry one. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void bannerReloadsOnlyForANewCountBelowTheAdPosition() {
        // The banner here is built by the manager itself; refreshBanner gets it back as its last
        // argument.
        AdManager ads = new AdManager(RuntimeEnvironment.getApplication());
        AdView banner = ads.createAdView();
        // Only the call whose first two arguments differ and whose first is below the third (3, 2,
        // 5) returns the new count; it returns -1 when they are equal, at the third, or zero.
        assertEquals(3, ads.refreshBanner(3, 2, 5, banner));
        assertEquals(-1, ads.refreshBanner(3, 3, 5, banner));
        assertEquals(-1, ads.refreshBanner(5, 2, 5, banner));
        assertEquals(-1, ads.refreshBanner(0, 2, 5, banner));

        // 12 is a multiple of 4 and 13 is not; 0 is not treated as one, so position 0 carries no
        // banner.
        assertTrue(ads.isMultiple(12, 4));
        assertFalse(ads.isMultiple(13, 4));
        assertFalse(ads.isMultiple(0, 4));
    }
}
