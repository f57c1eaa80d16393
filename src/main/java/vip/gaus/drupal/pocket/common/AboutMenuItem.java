/*
 * Lists the about page's menu entries in display order, each holding a dialog id, a title string
 * resource and a dialog tag; the entries with id -1 carry a null tag. visibleValues copies the
 * constants up to the last field.
 */
package vip.gaus.drupal.pocket.common;

import vip.gaus.drupal.pocket.free.R;

/**
 * Menu items of the about page: dialog id, title and dialog tag.
 */
public enum AboutMenuItem {
    ABOUT(11, R.string.pref_about, "TAG_DIALOG_ABOUT"),
    RATEUS(12, R.string.pref_rate_us, "TAG_DIALOG_RATEUS"),
    DISCLAIMER(16, R.string.pref_disclaimer, "TAG_DIALOG_DISCLAIMER"),
    FAQS(17, R.string.pref_faqs, "TAG_DIALOG_FAQS"),
    LICENSES(18, R.string.pref_licenses, "TAG_DIALOG_LICENSES"),
    FEEDBACK(-1, R.string.pref_feedback, null),
    CRASH_REPORT(-1, R.string.pref_crash_report, null),
    SHARE(-1, R.string.pref_share, null),
    MORE_APPS(-1, R.string.pref_more_apps, null),
    UPGRADE(-1, R.string.pref_upgrade, null);

    private static AboutMenuItem last = UPGRADE;
    private int id, titleRes;
    private String tag;

    AboutMenuItem(int id, int titleRes, String tag) {
        this.id = id;
        this.titleRes = titleRes;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Copies ordinals 0 through last. With last set to UPGRADE, ordinal 9, all ten constants are
     * returned, and a constant added after UPGRADE stays hidden until last is moved.
     */
    public static AboutMenuItem[] visibleValues() {
        int length = last.ordinal() + 1;
        AboutMenuItem[] values = new AboutMenuItem[length];
        for (int i = 0; i < length; i++) {
            values[i] = AboutMenuItem.values()[i];
        }
        return values;
    }
}
