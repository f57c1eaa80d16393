/*
 * Lists the settings page entries in display order, each with a string resource and a numeric id;
 * visibleValues returns the constants up to last.
 */
package vip.gaus.drupal.pocket.common;

import vip.gaus.drupal.pocket.free.R;

/**
 * Represents the list items from the settings pages of the application.
 */
public enum SettingsCategory {
    APPEARANCE(R.string.pref_category_appearance_key, 202),
    SPEECH(R.string.pref_category_speech_key, 203),
    YOUTUBE(R.string.pref_category_youtube_key, 204),
    PODCAST(R.string.pref_category_podcasts_key, 205),
    ARTICLES(R.string.pref_category_articles_key, 206),
    PERFORMANCE(R.string.pref_category_performance_key, 207),
    UPDATES(R.string.pref_category_updates_key, 208),
    WIDGET(R.string.pref_category_widget_key, 209),
    PERSONALIZATION(R.string.pref_category_personalization_key, 211),
    /**
     * The ids do not follow ordinal order: PERMISSIONS holds 210 although it comes after 211, and
     * UPGRADE and RESTART share 0, so the id 0 does not identify a single entry.
     */
    PERMISSIONS(R.string.pref_permissions, 210),
    UPGRADE(R.string.pref_upgrade, 0),
    RESTART(R.string.pref_restart, 0);

    private static SettingsCategory last = RESTART;
    private int keyRes, id;

    SettingsCategory(int keyRes, int id) {
        this.keyRes = keyRes;
        this.id = id;
    }

    public int getKeyRes() {
        return keyRes;
    }

    public int getId() {
        return id;
    }

    /**
     * With last set to RESTART, ordinal 11, all twelve constants are returned.
     */
    public static SettingsCategory[] visibleValues() {
        int length = last.ordinal() + 1;
        SettingsCategory[] values = new SettingsCategory[length];
        for (int i = 0; i < length; i++) {
            values[i] = SettingsCategory.values()[i];
        }
        return values;
    }
}
