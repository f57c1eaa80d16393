package vip.gaus.web;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the app stores them (epoch milliseconds as text: the articles table's older-than
 * queries read date/1000 as unix time) and as it shows them. Feed dates come as RFC 822 (RSS) or
 * ISO 8601 (Atom).
 */
public final class DateFormatter {
    private static final String[] INPUT_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss",
            "EEE, dd MMM yyyy HH:mm:ss Z",
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "EEE, dd MMM yyyy HH:mm Z",
            "dd MMM yyyy HH:mm:ss Z",
            "EEE, dd MMM yyyy",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd",
    };

    private DateFormatter() {
    }

    /** The current time in the stored form. */
    public static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getCurrentDate() {
        return now();
    }

    /**
     * A feed's date in the stored form.
     *
     * @throws IllegalArgumentException when the text is in no known date form
     */
    public static String formatDate(String raw) {
        return String.valueOf(parse(raw).getTime());
    }

    /** A date in any known form, shown with the given pattern (English month names). */
    public static String formatDate(String date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(parse(date));
    }

    /** A date in any known form, shown with the given pattern in the device's language. */
    public static String format(Context context, String date, String pattern) {
        Locale locale = context.getResources().getConfiguration().locale;
        return new SimpleDateFormat(pattern, locale).format(parse(date));
    }

    private static Date parse(String text) {
        String value = text == null ? "" : text.trim();
        // The articles table keeps dates as epoch milliseconds (its older-than queries divide by 1000).
        if (value.matches("\\d{11,}")) return new Date(Long.parseLong(value));
        for (String pattern : INPUT_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        throw new IllegalArgumentException("Unknown date: " + text);
    }
}
