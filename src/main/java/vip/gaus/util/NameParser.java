/*
 * Splits a free-text line into a name and the rest. parseSegment picks one separator, trying a
 * colon first, then a pipe, then a parenthesis, and splitPart cuts the line on it. parseName takes
 * the last piece as the name, or with no separator falls back to the last word. stripName returns
 * the other piece, or the line with the name removed.
 */
package vip.gaus.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

import vip.gaus.web.NumberFormatter;

public class NameParser {

    private static String splitPart(String line, String splitter, boolean last) {
        String name = null;
        String[] parts = line.split(splitter);
        // Fewer than two parts gives null. split drops trailing empty strings, so "Title:" yields
        // one part and no name.
        if (parts.length > 1) {
            name = parts[parts.length - 1];

            if (!last)
                name = parts[0];

            if (!TextUtils.isEmpty(name)) {
                if (name.contains(")") || name.contains("(")) {
                    name = name.replace("(", "").replace(")", "");
                }
                name = name.trim();
            }
        }
        return name;
    }

    /**
     * Requires a non-empty line, since it reads the last character.
     */
    private static String parseSegment(String line, boolean last) {
        String name = null;

        String lastChar = String.valueOf(line.substring(line.length() - 1));
        boolean containsColon = line.contains(":");
        String char_ = null;
        if (containsColon) {
            char_ = ":";
        } else if (line.contains("|")) {
            char_ = "\\|";
        } else if (line.contains("(")) {
            // "Talk (Guest)" ends with ')', so it splits on '(' into "Talk " and "Guest)", and
            // splitPart strips the parenthesis to give "Guest". "(Guest) Talk" splits on ')'
            // instead.
            if (lastChar.equals(")")) {
                char_ = "\\(";
            } else {
                char_ = "\\)";
            }
        }

        if (!TextUtils.isEmpty(char_)) {
            String temp = splitPart(line, char_, last);
            if (!TextUtils.isEmpty(temp)) {
                name = temp.trim();
            }
        }

        return name;
    }

    public static String parseName(String line) {
        if (TextUtils.isEmpty(line))
            return null;

        String name = null;
        String part = parseSegment(line, true);

        if (!TextUtils.isEmpty(part)) {
            return part;
        }

        String[] words = line.split(" ");

        if (words.length > 1) {
            String end = words[words.length - 1];
            // A trailing word with a dot, as in "Notes by Host, ep.", makes the second-to-last
            // word, with commas removed ("Host"), the candidate; it is rejected if it also holds a
            // dot. Otherwise the last word is used unless NumberFormatter.isNumber accepts it.
            if (end.contains(".")) {
                end = words[words.length - 2].replace(",", "");
                if (!end.contains("."))
                    name = end;
            } else
                if(!NumberFormatter.isNumber(end))
                name = end;
        } else{
            // A single word gets no fallback; part is null here, so the result is null.
            name = part;
        }

        if (!TextUtils.isEmpty(name)) {
            name = name.trim();
        }
        return name;
    }


    public static String stripName(String line) {
        String name = null;
        name = parseName(line);

        if (!TextUtils.isEmpty(name)) {
            // With a separator, this returns the piece opposite the name: "Talk (Guest)" gives
            // "Talk". Otherwise the first literal occurrence of the name is cut out and every
            // comma removed, so "Notes by Host, ep." becomes "Notes by  ep." before trimming.
            String temp = parseSegment(line, false);
            if (!TextUtils.isEmpty(temp)) {
                return temp;
            } else{
                // The name is plain text, not a pattern
                line = line.replaceFirst(Pattern.quote(name), "").replace(",","");
            }
        }
        // Also reached when no name was found, returning the trimmed original; a null line comes
        // back as null.
        if (!TextUtils.isEmpty(line)) {
            return line.trim();
        }
        return line;
    }

    public static String extractSegment(String line, boolean last) {
        return parseSegment(line, last);
    }

}
