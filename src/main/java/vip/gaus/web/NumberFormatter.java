package vip.gaus.web;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Random;
import java.util.zip.CRC32;

/**
 * Numbers read from and shown to the user.
 */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    /** Only digits, at least one: a position the user typed. */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    /** Any decimal number, with an optional sign and fraction. */
    public static boolean isNumber(String text) {
        return text != null && text.trim().matches("[-+]?\\d+([.,]\\d+)?");
    }

    /**
     * WebSettings text zoom in percent for a text size in sp: WebView's default font size (16)
     * is 100; 0 (not set) is 100 too.
     */
    public static int toTextZoom(int level) {
        return level > 0 ? Math.round(level * 100f / 16) : 100;
    }

    /** The text made safe to keep as an identifier (URL-encoded, UTF-8). */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** A count shown short: 950, 1.2K, 3.4M. Text that is no number is returned as it is. */
    public static String formatNumber(String count) {
        long value;
        try {
            value = Long.parseLong(count.trim());
        } catch (RuntimeException e) {
            return count;
        }
        if (Math.abs(value) < 1000) {
            return String.valueOf(value);
        }
        if (Math.abs(value) < 1000000) {
            return String.format(Locale.US, "%.1fK", value / 1000d);
        }
        return String.format(Locale.US, "%.1fM", value / 1000000d);
    }

    /** A stable numeric id made from a link (its CRC-32). */
    public static String linkToId(String link) {
        CRC32 crc = new CRC32();
        crc.update(link.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return String.valueOf(crc.getValue());
    }

    /** A number from min to max, both included. */
    public static int randomInRange(int min, int max, Random random) {
        return min + random.nextInt(max - min + 1);
    }

    /** Text for speech: digit groups lose their separators ("1,000" is read as one number). */
    public static String format(String text) {
        return text == null ? null : text.replaceAll("(?<=\\d),(?=\\d{3})", "").replaceAll("\\s+", " ").trim();
    }
}
