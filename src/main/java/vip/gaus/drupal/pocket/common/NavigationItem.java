/*
 * Defines the navigation entries in display order, each with an icon and a title resource.
 * visibleValues returns the entries up to last, and ABOUT_INDEX records where ABOUT sits.
 */
package vip.gaus.drupal.pocket.common;

import vip.gaus.drupal.pocket.free.R;

/**
 * Navigation items: icon and title of each entry.
 */
public enum NavigationItem {
    NEWS(R.drawable.ic_whatshot, R.string.title_articles),
    PODCASTS(R.drawable.ic_headset, R.string.title_podcasts),
    VIDEOS(R.drawable.ic_videocam, R.string.title_videos),
    NOTES(R.drawable.ic_note, R.string.title_notes),
    FILTER(R.drawable.ic_filter, R.string.title_filter),
    DEVELOPERS(R.drawable.ic_code, R.string.title_developers),
    ABOUT(R.drawable.ic_details, R.string.title_about),
    DISCLAIMER(R.drawable.ic_warning, R.string.action_disclaimer),
    SETTINGS(R.drawable.ic_settings, R.string.title_settings);

    private static NavigationItem last = SETTINGS;
    private int iconRes, titleRes;
    /**
     * Equals 6, the ordinal of ABOUT; inserting or moving a constant before ABOUT changes this
     * value.
     */
    public static final int ABOUT_INDEX = ABOUT.ordinal();

    NavigationItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * With last set to SETTINGS, ordinal 8, all nine entries are returned.
     */
    public static NavigationItem[] visibleValues() {
        int length = last.ordinal() + 1;
        NavigationItem[] values = new NavigationItem[length];
        for (int i = 0; i < length; i++) {
            values[i] = NavigationItem.values()[i];
        }
        return values;
    }
}
