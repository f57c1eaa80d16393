/*
 * Defines the home page tabs in order, each with an icon and a title resource; visibleValues
 * returns them from the first tab through last.
 */
package vip.gaus.drupal.pocket.common;

import vip.gaus.drupal.pocket.free.R;

/**
 * Tabs on the home page.
 */
public enum HomeTab {
    NEWS(R.drawable.ic_whatshot, R.string.title_articles),
    FAVORITES(R.drawable.ic_heart, R.string.title_favorites),
    FEEDS(R.drawable.ic_feed, R.string.title_feeds);

    private static HomeTab last = FEEDS;
    private int iconRes, titleRes;

    HomeTab(int iconRes, int titleRes) {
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
     * With last set to FEEDS, ordinal 2, this copies all three tabs.
     */
    public static HomeTab[] visibleValues() {
        int length = last.ordinal() + 1;
        HomeTab[] values = new HomeTab[length];
        for (int i = 0; i < length; i++) {
            values[i] = HomeTab.values()[i];
        }
        return values;
    }
}
