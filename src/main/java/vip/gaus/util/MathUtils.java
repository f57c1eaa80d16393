/*
 * Converts between progress values and whole percentages, working in units of thousands.
 */
package vip.gaus.util;

public class MathUtils {
    public static int percentOf(long progress, long max) {
        Double temp = 0D;
        // Both values are truncated to thousands first: 2500 of 10000 gives 2/10, which is 20.
        temp = ((double) ((int) (progress / 1000)) / (int) (max / 1000)) * 100;
        return temp.intValue();
    }

    // Truncates to whole thousands
    public static int scaleValue(int percent, int max) {
        // Example: 50% of 10500 gives 0.5 × 10, which is 5, and so returns 5000.
        return (int) (percent / 100.0 * (max / 1000)) * 1000;
    }
}
