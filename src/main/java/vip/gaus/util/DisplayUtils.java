/*
 * Reports the screen size from the system-wide display metrics, in raw pixels or in dp, either as
 * single values or as "WxH" strings.
 */
package vip.gaus.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static int getWidthDp() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        // dp is pixels divided by density, then rounded: 1080 px at density 3.0 gives 360, and
        // 1081 px gives 360.33, which rounds to 360.
        return Math.round(metrics.widthPixels / metrics.density);
    }

    public static int getHeightDp() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        return Math.round(metrics.heightPixels / metrics.density);
    }

    public static String getSizeDp() {
        return getWidthDp() + "x" + getHeightDp();
    }

    public static int getWidthPx() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        return metrics.widthPixels;
    }

    public static int getHeightPx() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        return metrics.heightPixels;
    }

    public static String getSizePx() {
        return getWidthPx() + "x" + getHeightPx();
    }
}
