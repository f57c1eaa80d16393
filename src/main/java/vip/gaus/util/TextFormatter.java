/*
 * Formats byte counts and millisecond durations as short display strings.
 */
package vip.gaus.util;

import android.util.Log;

public final class TextFormatter {

    public static String formatBytes(long bytes) {
        int i = 0;
        String amount = "ERROR";
        // Picks the smallest power of 1024 that brings the value under 1024, then truncates: 1536
        // becomes 1.5 and then "1 KB". Values of 1024 GB or more leave i at 4, so the default
        // branch logs and returns "ERROR". Negative counts stay in bytes, as in "-5 B".
        for ( ; i < 4; i++) {
            if (bytes / Math.pow(1024, i) < 1024) {
                amount = (int)(bytes / Math.pow(1024, i)) + "";
                break;
            }
        }
        switch (i) {
            case 0:
                return amount + " B";
            case 1:
                return amount + " KB";
            case 2:
                return amount + " MB";
            case 3:
                return amount + " GB";
            default:
                Log.e("Converter","Error happened in byteToString");
                return amount;
        }
    }

    /**
     * Turns milliseconds into H:M:SS, showing hours only when they are non-zero and leaving
     * minutes unpadded. 3,723,000 ms is 1 h, 2 min and 3 s, giving "1:2:03"; 65,000 ms gives
     * "1:05".
     */
    public static String formatDuration(long duration) {
        // Get hours
        int hours = (int)(duration / (1000 * 60 * 60));
        // Remove hours from the duration
        duration = duration % (1000 * 60 * 60);
        // Get minutes
        int minutes = (int)duration / (1000 * 60);
        // Remove minutes from the duration
        duration = duration % (1000 * 60);
        // Get seconds
        int seconds = (int)(duration / 1000);

        // Calculate the return String
        String timeText = "";
        if (hours > 0) timeText += hours + ":";
        timeText += minutes + ":";
        if (seconds < 10) {
            timeText += "0" + seconds;
        } else {
            timeText += "" + seconds;
        }
        return timeText;
    }
}
