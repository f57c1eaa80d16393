/*
 * Wraps the app's default SharedPreferences behind typed getters and setters, most of them keyed
 * by string resources that are resolved through the Application stored by the first getInstance
 * call. Every read and write goes through getPrefs and getStringRes, which both use the static
 * appController, so getInstance must run once before any static method here (getPrefs, getTheme,
 * getPodcastDirectory, getArticleDeleteDays) or the lookup fails with a NullPointerException. Two
 * values live only in memory on the singleton: the refresh-on-start flag and a cached bookmark
 * position. Per-menu values are chosen by int menu codes through switch tables, and many methods
 * only forward to another getter under a second name.
 */
package vip.gaus.drupal.pocket;

import android.app.Application;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.api.services.youtube.YouTube;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import vip.gaus.drupal.pocket.common.ListType;
import vip.gaus.drupal.pocket.free.R;

/**
 * Preferences class
 */
public class AppPrefs {
    /**
     * Set by the single constructor call and then shared by all static methods; the Application
     * passed to later getInstance calls is never used.
     */
    private static AppController appController;
    /**
     * Kept only in memory, so it is true again in every new process and is never written to
     * preferences.
     */
    private boolean sessionFlag = true;
    private static volatile AppPrefs instance;
    /**
     * A value of -1 means nothing is cached. Only saveReadingPosition with menu 32 fills it, and
     * from then on getBookmarkPos returns it instead of reading preferences.
     */
    private int cachedBookmarkPos = -1;

    private AppPrefs(Application application) {
        if (appController == null) {
            appController = (AppController) application;
        }
    }

    /**
     * Singleton pattern
     *
     * @param application Application instance
     * @return instance
     */
    public static AppPrefs getInstance(Application application) {
        // Double-checked locking: the volatile field lets this unsynchronized check see a fully
        // built instance, and the second check inside the lock stops two threads that both saw
        // null from each creating one.
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs(application);
                }
            }
        }
        return instance;
    }

    public static SharedPreferences getPrefs() {
        // appController is null until getInstance has run, so calling this any earlier fails.
        return PreferenceManager.getDefaultSharedPreferences(appController);
    }

    private static String getStringRes(int key) {
        return appController.getString(key);
    }

    public boolean isFirstRun() {
        // Defaults to true, so a fresh install reports a first run until setFirstRun(false) has
        // been stored.
        return getPrefs().getBoolean(getStringRes(R.string.pref_first_run), true);
    }

    public void setFirstRun(boolean first) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a following isFirstRun already sees the new value.
        getPrefs().edit().putBoolean(
                getStringRes(R.string.pref_first_run),
                first).apply();
    }

    public boolean isHamburgerMenu() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_hamburger), false);
    }

    public String getUpdateDocConsoleTime() {
        // The time is stored as a string, not a long; callers get the fixed default string until
        // setUpdateDocConsoleTime writes a value.
        return getPrefs().getString(getStringRes(R.string.pref_update_doc_console_time), "1532587779000");
    }

    public void setUpdateDocConsoleTime(String time) {
        getPrefs().edit().putString(getStringRes(R.string.pref_update_doc_console_time), time).apply();
    }

    public String getUpdateDocConsoleCommandTime() {
        return getPrefs().getString(getStringRes(R.string.pref_update_doc_console_command_time), "1532587779000");
    }

    public void setUpdateDocConsoleCommandTime(String time) {
        getPrefs().edit().putString(getStringRes(R.string.pref_update_doc_console_command_time), time).apply();
    }

    public String getUpdateDocDrushTime() {
        return getPrefs().getString(getStringRes(R.string.pref_update_doc_drush_time), "1535345450000");
    }

    public void setUpdateDocDrushTime(String time) {
        getPrefs().edit().putString(getStringRes(R.string.pref_update_doc_drush_time), time).apply();
    }

    public String getUpdateDocConsoleCount() {
        // The counts are kept as strings with fixed defaults, so callers must parse them before
        // doing arithmetic.
        return getPrefs().getString(getStringRes(R.string.pref_update_doc_console_count), "39");
    }

    public String getUpdateDocConsoleCommandCount() {
        return getPrefs().getString(getStringRes(R.string.pref_update_doc_console_command_count), "175");
    }

    public String getUpdateDocDrushCount() {
        return getPrefs().getString(getStringRes(R.string.pref_update_doc_drush_count), "15");
    }

    public String getUpdateDocStatus() {
        // Reads the single global status under a resource key; the per-menu statuses written by
        // setBookState are separate keys and do not affect it.
        return getPrefs().getString(getStringRes(R.string.pref_update_doc_status), "OUTDATED");
    }

    public void setUpdateState(String status) {
        getPrefs().edit().putString(getStringRes(R.string.pref_update_doc_status), status).apply();
    }

    public String getUpdateDocStatusFor(int menu) {
        // The key is built, not a resource: menu 65 reads "UPDATE_DOC_STATUS65", and any menu with
        // nothing stored reads "OUTDATED".
        return getPrefs().getString("UPDATE_DOC_STATUS" + menu, "OUTDATED");
    }

    public void setBookState(int menu, String status) {
        getPrefs().edit().putString("UPDATE_DOC_STATUS" + menu, status).apply();
    }

    /**
     * Same as setBookState; both write the key that getUpdateDocStatusFor reads back.
     */
    public void setBookUpdateState(int menu, String status) { setBookState(menu, status); }

    public boolean isUpdateDocForced() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_update_doc_forced), false);
    }

    public boolean isRefreshOnStart() {
        // True until setRefreshOnStart(false) is called in this process.
        return sessionFlag;
    }

    public void setRefreshOnStart(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    /**
     * Whether a sync is running; the main screen starts with its loading view shown meanwhile. A
     * pending refresh-on-start is no sync: the loader would cover the start until an overlay
     * opened.
     */
    public boolean isSyncing() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_is_syncing), false);
    }

    public void setPermissionGranted(boolean granted) {
        getPrefs().edit().putBoolean(getStringRes(R.string.pref_is_permission_granted), granted).apply();
    }

    public int getBookmarkPos() {
        // When menu 32 was saved in this process the cached value wins; otherwise the stored
        // pref_bookmark_pos is read, defaulting to 0.
        if (cachedBookmarkPos == -1) {
            return getPrefs().getInt(getStringRes(R.string.pref_bookmark_pos), 0);
        } else {
            return cachedBookmarkPos;
        }
    }

    public int getSavedPosition(int menu) { return getBookmarkPosFor(menu); }

    public int getBookmarkPosFor(int menu) {
        // Each menu code has its own key, e.g. 66 reads pref_bookmark_pos_drush and 39 reads
        // pref_bookmark_pos_top; an unknown code returns 0. Case 32 reads the stored key directly
        // and does not consult cachedBookmarkPos.
        switch (menu) {
            case 39:
                return getPrefs().getInt(getStringRes(R.string.pref_bookmark_pos_top), 0);
            case 34:
                return getPrefs().getInt(getStringRes(R.string.pref_bookmark_pos_favorites), 0);
            case 32:
                return getPrefs().getInt(getStringRes(R.string.pref_bookmark_pos), 0);
            case 35:
                return getPrefs().getInt(getStringRes(R.string.pref_bookmark_pos_archives), 0);
            case 65:
                return getPrefs().getInt(getStringRes(R.string.pref_bookmark_pos_console), 0);
            case 66:
                return getPrefs().getInt(getStringRes(R.string.pref_bookmark_pos_drush), 0);
            case 67:
                return getPrefs().getInt(getStringRes(R.string.pref_bookmark_pos_console_command), 0);
            case 68:
                return getPrefs().getInt(getStringRes(R.string.pref_bookmark_pos_drush_command), 0);
            default:
                return 0;
        }
    }

    public void saveReadingPosition(int pos, int menu) {
        // Uses the same code-to-key table as getBookmarkPosFor, so a position saved here is read
        // back there; an unknown menu code is silently ignored.
        switch (menu) {
            case 39:
                getPrefs().edit().putInt(getStringRes(R.string.pref_bookmark_pos_top), pos).apply();
                break;
            case 34:
                getPrefs().edit().putInt(getStringRes(R.string.pref_bookmark_pos_favorites), pos).apply();
                break;
            case 32:
                getPrefs().edit().putInt(getStringRes(R.string.pref_bookmark_pos), pos)
                        .apply();
                // Keeps getBookmarkPos in step with this write for the rest of the process.
                cachedBookmarkPos = pos;
                break;
            case 35:
                getPrefs().edit().putInt(getStringRes(R.string.pref_bookmark_pos_archives), pos).apply();
                break;
            case 65:
                getPrefs().edit().putInt(getStringRes(R.string.pref_bookmark_pos_console), pos).apply();
                break;
            case 66:
                getPrefs().edit().putInt(getStringRes(R.string.pref_bookmark_pos_drush), pos).apply();
                break;
            case 67:
                getPrefs().edit().putInt(getStringRes(R.string.pref_bookmark_pos_console_command), pos).apply();
                break;
            case 68:
                getPrefs().edit().putInt(getStringRes(R.string.pref_bookmark_pos_drush_command), pos).apply();
                break;
            default:
                break;
        }
    }

    public int getLastPosition(int menu) {
        // A key set separate from the bookmark positions, covering codes 31, 32, 34, 35, 36 and
        // 37; for example 36 reads pref_stack_feeds_last_pos. Any other code, including 39,
        // returns 0.
        switch (menu) {
            case 31:
                return getPrefs().getInt(getStringRes(R.string.pref_stack_search_last_pos), 0);
            case 32:
                return getPrefs().getInt(getStringRes(R.string.pref_stack_articles_last_pos), 0);
            case 34:
                return getPrefs().getInt(getStringRes(R.string.pref_stack_favorites_last_pos), 0);
            case 35:
                return getPrefs().getInt(getStringRes(R.string.pref_stack_archives_last_pos), 0);
            case 36:
                return getPrefs().getInt(getStringRes(R.string.pref_stack_feeds_last_pos), 0);
            case 37:
                return getPrefs().getInt(getStringRes(R.string.pref_stack_categories_last_pos), 0);
            default:
                return 0;
        }
    }

    public void setLastPosition(int menu, int pos) {
        // Accepts the same codes as getLastPosition, so a value set here is read back there; other
        // codes are dropped without a write.
        switch (menu) {
            case 32:
                getPrefs().edit().putInt(getStringRes(R.string.pref_stack_articles_last_pos), pos).apply();
                break;
            case 34:
                getPrefs().edit().putInt(getStringRes(R.string.pref_stack_favorites_last_pos), pos).apply();
                break;
            case 35:
                getPrefs().edit().putInt(getStringRes(R.string.pref_stack_archives_last_pos), pos).apply();
                break;
            case 36:
                getPrefs().edit().putInt(getStringRes(R.string.pref_stack_feeds_last_pos), pos).apply();
                break;
            case 37:
                getPrefs().edit().putInt(getStringRes(R.string.pref_stack_categories_last_pos), pos).apply();
                break;
            case 31:
                getPrefs().edit().putInt(getStringRes(R.string.pref_stack_search_last_pos), pos).apply();
                break;
            default:
                break;
        }
    }

    /** The list position a list is opened at when isRememberTop is on. */
    public int getLastTimestamp(int menu) { return getLastPosition(menu); }

    /**
     * Reads the same pref_stack_is_jump switch as isRestorePage, so the two always agree.
     */
    public boolean isRememberTop() { return isRestorePage(); }

    public boolean isBookmarkDialog() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_bookmark_dialog), true);
    }

    public boolean isBookmarkEnabled() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_bookmark_jump), false);
    }

    public boolean isRestorePage() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_stack_is_jump), false);
    }

    public boolean isAutoPlayEnabled() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_autospeech), false);
    }

    public boolean isAutoplayYoutube() {
        // Defaults to true, so videos autoplay until the user turns it off.
        return getPrefs().getBoolean(getStringRes(R.string.pref_autoplay_youtube), true);
    }

    /** The YouTube player only cues a video when autoplay is off. */
    public boolean isCueOnly() { return !isAutoplayYoutube(); }

    public boolean isYoutubeHideToolbar() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_youtube_hide_toolbar), false);
    }

    public boolean isSaveYoutube() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_save_youtube), true);
    }

    public String getYoutubeOrder() {
        return getPrefs().getString(getStringRes(R.string.pref_youtube_order), "relevance");
    }

    public String getYoutubeRestriction() {
        return getPrefs().getString(getStringRes(R.string.pref_youtube_restriction), "video");
    }

    public String getYoutubeNumberReturned() {
        // Returned as a string with default "5", so callers convert it to a number themselves.
        return getPrefs().getString(getStringRes(R.string.pref_youtube_number_returned), "5");
    }

    public String getPicturesPath() {
        // An empty string, not null, comes back when no pictures folder has been stored.
        return getPrefs().getString(getStringRes(R.string.pref_pictures_dir), "");
    }

    public void setPicturesPath(String picturesDir) {
        getPrefs().edit().putString(getStringRes(R.string.pref_pictures_dir), picturesDir).apply();
    }

    public int getAutoPlayDelay() {
        // The default comes from an integer resource, so it can vary by resource configuration and
        // is used only when no delay has been stored.
        int defValue = appController.getResources().getInteger(R.integer.pref_autospeech_delay_defvalue);
        return getPrefs().getInt(getStringRes(R.string.pref_autospeech_delay), defValue);
    }

    /**
     * Returns the same stored delay as getAutoPlayDelay.
     */
    public int getNextArticleDelay() { return getAutoPlayDelay(); }

    public boolean isSystemSpeechRate() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_system_speech_rate), false);
    }

    public boolean isTweetHidden() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_hide_twitter), false);
    }

    public boolean isSlideIconHidden() {
        // Short-circuits: when FeatureFlags.footerLogo is false the preference is not read and the
        // icon is never hidden.
        return FeatureFlags.footerLogo && getPrefs().getBoolean(getStringRes(R.string.pref_hide_footer_logo), false);
    }

    public String getSortOrder() {
        return getPrefs().getString(getStringRes(R.string.pref_article_sort), "DESC");
    }

    public int getTextSizeValue() {
        // Stored as a string and parsed, default "16"; a non-numeric stored value makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(getPrefs().getString(
                getStringRes(R.string.pref_stack_article_text_size), "16"));
    }

    public int getTextSize() {
        // A different key from getTextSizeValue, with its own default of 15, parsed the same way.
        return Integer.valueOf(getPrefs().getString(
                getStringRes(R.string.pref_slide_text_size), "15"));
    }

    /** Web content is zoomed to the slide text size. */
    public float getTextZoom() { return getTextSize(); }

    public boolean isImageStrippingEnabled() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_article_remove_img_all), false);
    }

    public boolean isHeaderImageHidden() {
        // Defaults to true, so the header image is hidden unless the user enables it.
        return getPrefs().getBoolean(getStringRes(R.string.pref_article_remove_img), true);
    }

    public boolean isImagesDisabled() {
        // Also defaults to true.
        return getPrefs().getBoolean(getStringRes(R.string.pref_stack_article_remove_img), true);
    }

    /**
     * Get number of days after which older articles could be deleted
     */
    public static int getArticleDeleteDays() {
        // Parsed from a string with default "0"; a non-numeric value throws NumberFormatException.
        return Integer.valueOf(getPrefs().getString(
                getStringRes(R.string.pref_article_delete_days), "0"));
    }

    public static int getArticleDeleteTime() {
        // An int preference with default 90; if a different type was stored under this key, getInt
        // throws ClassCastException.
        return getPrefs().getInt(
                getStringRes(R.string.pref_article_delete_time), 90);
    }

    public int getCount(ListType listType) {
        // The key is "COUNT_" plus the string form of listType, so each list type keeps its own
        // counter, defaulting to 0.
        return getPrefs().getInt("COUNT_" + listType, 0);
    }

    public void setCount(ListType listType, int count) {
        getPrefs().edit().putInt("COUNT_" + listType, count).apply();
    }

    public boolean isEditorFullscreen() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_is_editor_fullscreen), false);
    }

    public boolean isAutoPlayNext() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_podcast_autoplay), true);
    }

    /**
     * Same setting as isAutoPlayNext.
     */
    public boolean isContinuousPlay() { return isAutoPlayNext(); }

    public int getPodcastQueueKey() {
        // Both widget queue sizes are strings parsed to int with default "10".
        return Integer.valueOf(getPrefs().getString(
                getStringRes(R.string.pref_widget_podcast_max_count), "10"));
    }

    public int getArticleQueueKey() {
        return Integer.valueOf(getPrefs().getString(
                getStringRes(R.string.pref_widget_max_count), "10"));
    }

    /**
     * Same setting as isWidgetTts.
     */
    public boolean isPlaybackEnabled() { return isWidgetTts(); }

    public boolean isWidgetTts() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_widget_is_tts), false);
    }

    public boolean isPlayNextEnabled() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_widget_autoplay), false);
    }

    public String getCurrentUrl() {
        // Reads the pref_your_email key and returns null, not an empty string, when nothing has
        // been stored.
        return getPrefs().getString(getStringRes(R.string.pref_your_email), null);
    }

    /**
     * Get root directory for podcasts
     *
     * @param dirType directory type.
     *                A null value produces the root files directory
     */
    public static File getPodcastDirectory(String dirType) {
        // PODCASTS_DIR is a literal key written by setPodcastsDir. When it is unset, dirType is
        // passed straight to getExternalFilesDir and no folder handling below runs.
        String rootDir = getPrefs().getString("PODCASTS_DIR", null);
        if (rootDir == null) {
            return appController.getExternalFilesDir(dirType);
        }
        File dir = new File(rootDir);
        // mkdir creates one level only, so a root whose parent is missing makes this return null.
        if (!dir.exists()) {
            // Try to create the files folder if it doesn't exist
            if (!dir.mkdir()) {
                return null;
            }
        }
        if (dirType != null) {
            // Nested types are built level by level: for "a/b" the loop first recurses with "a",
            // which yields and creates root/a, then leaves dirType as "b", so the result is
            // root/a/b. For "import/" split drops the trailing empty part, leaving just "import"
            // with no recursion.
            String[] parts = dirType.split("/");
            for (int i = 0; i < parts.length; i++) {
                if (parts.length > 0) {
                    if (i < parts.length - 1) {
                        dir = getPodcastDirectory(TextUtils.join("/", Arrays.copyOfRange(parts, 0, i + 1)));
                        if (dir == null) {
                            return null;
                        }
                    }
                    dirType = parts[i];
                }
            }
            File file = new File(dir, dirType);
            // A creation attempt is made only when the parent is writable; under a read-only
            // parent the missing folder is still returned as a File that does not exist.
            if (!file.exists() && dir.canWrite() && !file.mkdir()) {
                return null;
            }
            return file;
        } else {
            return dir;
        }
    }

    public static void setPodcastsDir(String dir) {
        getPrefs().edit().putString("PODCASTS_DIR", dir).apply();
        // Creates the import subfolder under the new root straight after storing it.
        ensureImportDir();
    }

    private static void ensureImportDir() {
        File importDir = getPodcastDirectory("import/");
        // getPodcastDirectory already tries to create the folder; this extra mkdir covers a
        // returned folder that still does not exist, and its result is ignored.
        if ((importDir != null) && !importDir.exists()) {
            importDir.mkdir();
        }
    }

    /**
     * Same value as getThemeStyle.
     */
    public static int getTheme() { return getThemeStyle(); }

    public static int getThemeStyle() {
        // The theme is stored as a string index with default "0" and mapped to a style resource
        // id.
        return parseThemeStyle(getPrefs().getString(getStringRes(R.string.pref_theme), "0"));
    }

    public boolean isLightTheme() {
        // Compares resolved style resource ids, so an unknown stored index also counts as the
        // light theme.
        return (getThemeStyle() == R.style.AppTheme_Light);
    }

    public boolean isDarkTheme() {
        return (getThemeStyle() == R.style.AppTheme_Dark);
    }

    /**
     * Same check as isDarkTheme.
     */
    public boolean isNightMode() { return isDarkTheme(); }

    public boolean isColorfulTheme() {
        return (getThemeStyle() == R.style.AppTheme_Colorful);
    }

    private static int parseThemeStyle(String style) {
        int themeStyle;
        // Integer.parseInt throws on a non-numeric value. 1 gives Dark and 2 Colorful, while 0 and
        // any other number, such as 7, give Light.
        switch (Integer.parseInt(style)) {
            case 0:
                themeStyle = R.style.AppTheme_Light;
                break;
            case 1:
                themeStyle = R.style.AppTheme_Dark;
                break;
            case 2:
                themeStyle = R.style.AppTheme_Colorful;
                break;
            default:
                themeStyle = R.style.AppTheme_Light;
                break;
        }
        return themeStyle;
    }

    public boolean isNotificationEnabled() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_podcast_notification), false);
    }

    /**
     * Store an int value for a download item
     *
     * @param id  download item id
     * @param val value for item
     */
    public void saveDownloadId(long id, int val) {
        // One key per item: id 42 is stored under "did42". clearDownloadId deletes it, so
        // getDownloadId returns 0 again.
        getPrefs().edit().putInt("did" + id, val).apply();
    }

    public int getDownloadId(long id) {
        // Returns 0 both when nothing was saved for the id and when 0 was saved.
        return getPrefs().getInt("did" + id, 0);
    }

    public void clearDownloadId(long id) {
        getPrefs().edit().remove("did" + id).apply();
    }

    public Locale getSpeechLanguage() {
        // Turns the stored language tag, default "en-US", into a Locale with
        // Locale.forLanguageTag.
        return Locale.forLanguageTag(getPrefs().getString(
                getStringRes(R.string.pref_speech_language), "en-US"));
    }

    public Locale getTtsLocale() {
        return getSpeechLanguage();
    }

    /** With the hamburger pinned, the activity opens the drawer itself, not the toggle. */
    public boolean isDrawerLocked() {
        // Reads the same pref_hamburger setting as isHamburgerMenu.
        return isHamburgerMenu();
    }

    public boolean isReadingMode() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_reading_mode), false);
    }

    public boolean isEnabled() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_list_enabled), true);
    }

    public boolean showTitle() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_show_title), false);
    }

    public boolean showSubtitle() {
        return getPrefs().getBoolean(getStringRes(R.string.pref_show_subtitle), false);
    }

    /** A placeholder key, as the app's ad unit ids are. */
    public String getYoutubeApiKey() {
        return getPrefs().getString(getStringRes(R.string.pref_youtube_api_key),
                "AIzaSy00000000000000000000000000000000");
    }

    public String getYoutubeRootUrl() {
        // Falls back to the YouTube client library's DEFAULT_ROOT_URL constant; a stored value
        // replaces it.
        return getPrefs().getString(getStringRes(R.string.pref_youtube_root_url),
                YouTube.DEFAULT_ROOT_URL);
    }

    /** The iTunes directory's base address (ITunesClient). */
    public String getItunesBaseUrl() {
        // A stored value replaces the default base address.
        return getPrefs().getString(getStringRes(R.string.pref_itunes_base_url),
                "https://itunes.apple.com");
    }

    public boolean isMiniPlayerEnabled() {
        // Defaults to true, so the mini player shows until the user turns it off.
        return getPrefs().getBoolean(getStringRes(R.string.pref_mini_player), true);
    }
}
