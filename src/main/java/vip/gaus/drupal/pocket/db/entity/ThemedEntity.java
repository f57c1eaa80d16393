/*
 * Base for bindable list items that carries colors, hex color strings, initials and display flags.
 * applyTheme reads the current theme preference and the darkMode flag, sets every color through
 * the setters, and then chooses a text hex that overrides the text color it set earlier.
 * updateInitials builds a two-letter label from a given string. The setters shown only assign
 * fields and do not notify observers.
 */
package vip.gaus.drupal.pocket.db.entity;

import android.graphics.Color;

import vip.gaus.ui.ThemeUtils;
import vip.gaus.util.NameParser;
import vip.gaus.core.util.helper.ColorGenerator;
import vip.gaus.drupal.pocket.AppPrefs;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.Slide;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class ThemedEntity extends android.databinding.BaseObservable implements Slide {
    public int backgroundColor;
    public int textColor;
    public int shadowColor;
    public int accentColor;
    public int dividerColor;
    public int iconColor;
    public String textColorHex;
    public String accentColorHex;
    public String initials;
    public boolean highlighted = false;
    public boolean flagged = false;
    public boolean pinned = false;
    public boolean darkMode = false;

    public String getName() {
        return null;
    }

    @Override
    public String getInitials() {
        return initials;
    }

    public void updateInitials(final String value) {
        if (CommonUtils.isBlank(value)) {
            return;
        }
        // The first letter is the value's first character in upper case. The second is the parsed
        // name's first character, or the value's last character when parsing yields blank; it is
        // lower-cased. For example, "Anna" with a blank parse gives "Aa".
        String pname = NameParser.parseName(value);
        String firstLetter = String.valueOf(value.charAt(0));
        String lastLetter = String.valueOf(value.substring(value.length() - 1));
        if (!CommonUtils.isBlank(pname)) {
            lastLetter = String.valueOf(pname.charAt(0));
        }
        initials = firstLetter.toUpperCase() + lastLetter.toLowerCase();
    }

    @Override
    public final int getBackgroundColor() {
        return backgroundColor;
    }

    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public final int getTextColor() {
        return textColor;
    }

    @Override
    public int getAccentColor() {
        return accentColor;
    }

    @Override
    public int getDividerColor() {
        return dividerColor;
    }

    @Override
    public int getIconColor() {
        return iconColor;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public void setAccentHex(String accentHex) {
        this.accentColorHex = accentHex;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public String getTextColorHex() {
        return textColorHex;
    }

    /**
     * Podcast declares a public method with the same name that writes its guid. Because this one
     * is private, the two do not override each other.
     */
    private void setTextColorHex(String textColorHex) {
        this.textColorHex = textColorHex;
    }

    public void applyTheme() {
        int themeId = AppPrefs.getThemeStyle();
        int bgColor;
        int mainColor, accentColor, iconColor;

        // Keeps whatever getInitials returns, which a subclass may override.
        initials = getInitials();
        switch (themeId) {
            // This branch handles every theme id other than the Dark and Colorful styles.
            default: {
                if (darkMode) {
                    bgColor = -1118482;
                } else {
                    bgColor = -855310;
                }
                mainColor = Color.parseColor("#999999");
                accentColor = Color.parseColor("#000000");
                iconColor = Color.parseColor("#2196f3");
                break;
            }
            case R.style.AppTheme_Dark: {
                iconColor = accentColor = mainColor = Color.parseColor("#82c34a");
                if (darkMode) {
                    bgColor = -14211289;
                } else {
                    bgColor = -14540254;
                }
                break;
            }
            // A new random background is chosen on every call, so calling applyTheme again changes
            // this item's colors.
            case R.style.AppTheme_Colorful: {
                bgColor = ColorGenerator.randomColor();
                mainColor = accentColor = iconColor = ThemeUtils.getContrastColor(bgColor);
                break;
            }
        }
        setBackgroundColor(bgColor);
        // The text color is set from contrast here but replaced by the hex at the end. The Dark
        // theme and the final background check may also replace the shadow.
        setTextColor(ThemeUtils.getContrastColor(bgColor));
        setShadowColor(ThemeUtils.darkenColor(bgColor));
        setAccentColor(mainColor);
        setDividerColor(accentColor);
        setIconColor(iconColor);
        setAccentHex("#4d000000");

        String hex = "#000000";
        // Colorful uses white or black text, depending on the contrast color picked above. Dark
        // uses a fixed green with its own shadow and accent hex. Every other theme uses black.
        if (themeId == R.style.AppTheme_Colorful) {
            hex = textColor == Color.WHITE ? "#FFFFFF" : "#000000";
        } else if (themeId == R.style.AppTheme_Dark) {
            hex = "#4caf50";
            setShadowColor(Color.parseColor("#cc000000"));
            setAccentHex("#4caf50");
        }
        setTextColorHex(hex);
        setTextColor(Color.parseColor(hex));
        // For this one background value, the shadow takes the final text color instead.
        if (bgColor == -16777216) {
            setShadowColor(textColor);
        }
    }
}
