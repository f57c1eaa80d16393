/*
 * Keeps audio player, playlist, article list and playback progress state in a private
 * SharedPreferences file, shared through a process-wide singleton. Lists are stored as Gson JSON
 * strings and read back through a TypeToken, scalars sit under fixed keys, and per-item values sit
 * under a prefix joined to the item id. Several public methods are aliases that forward to one
 * store, so callers using different names share the same keys. Most writers use apply, while the
 * article index, the playback position and the YouTube progress are written with commit.
 */
package vip.gaus.drupal.pocket;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.media.Audio;

@SuppressWarnings({"unused", "ApplySharedPref"})
public class PreferenceStore {

    private final AppController app;
    private static volatile PreferenceStore instance;
    private SharedPreferences storagePrefs;
    private SharedPreferences youtubePrefs;

    // Saved state lives under these file names, so renaming either one makes earlier values
    // unreachable.
    private final String storagePrefsName = "vip.gaus.drupal.pocket.STORAGE";
    private final String youtubePrefsName = "vip.gaus.drupal.pocket.YOUTUBE";

    private PreferenceStore(Application appController) {
        this.app = (AppController) appController;
        // MODE_PRIVATE keeps both files readable only by this app.
        storagePrefs = this.app.getSharedPreferences(storagePrefsName, Context.MODE_PRIVATE);
        youtubePrefs = this.app.getSharedPreferences(youtubePrefsName, Context.MODE_PRIVATE);
    }

    // The first call opens both preference files; later calls return the same object and ignore
    // their argument.
    public static PreferenceStore getInstance(Application app) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(app);
                }
            }
        }
        return instance;
    }

    ///// AUDIO PLAYER PREFERENCES
    // Save selected audio index
    public void setIndex(int index) {
        SharedPreferences.Editor editor = storagePrefs.edit();
        // apply updates the in-memory map at once and writes to disk in the background, so a later
        // read in this process already sees the new value.
        editor.putInt("AUIX", index);
        editor.apply();
    }

    public void setCurrentId(long audioId) {
        SharedPreferences.Editor editor = storagePrefs.edit();
        editor.putLong("AUID", audioId);
        editor.apply();
    }

    public long getCurrentAudioId() {
        // Returns -1 until setCurrentId has stored an id, which lets callers tell "none" apart
        // from a real id.
        return storagePrefs.getLong("AUID", -1);
    }

    // Alias that reads the same AUID key, so current and playing id are always equal.
    public long getPlayingAudioId() { return getCurrentAudioId(); }


    //// AUDIO PLAYLIST PREFERENCES
    // Save playlist
    public void setAudioQueue(ArrayList<Audio> audioList) {
        SharedPreferences.Editor prefsEditor = storagePrefs.edit();
        Gson gson = new Gson();
        // The whole list is serialised and replaces any earlier one; there is no append.
        String json = gson.toJson(audioList);
        prefsEditor.putString("WPLIST", json);
        prefsEditor.apply();
    }

    // Get playlist
    public ArrayList<Audio> getAudioList() {
        Gson gson = new Gson();
        String json = storagePrefs.getString("WPLIST", null);
        Type type = new TypeToken<ArrayList<Audio>>() {
        }.getType();
        // With nothing saved the JSON is null and Gson returns null, so callers must handle a null
        // list as well as an empty one.
        return gson.fromJson(json, type);
    }

    //Play index in playlist
    public void setCurrentIndex(int index) {
        SharedPreferences.Editor editor = storagePrefs.edit();
        editor.putInt("WPIX", index);
        editor.apply();
    }

    /** The index of the list played from the widget (initiator 1006). */
    public void setFavoriteIndex(int index) { setCurrentIndex(index); }

    // Also returns what setFavoriteIndex wrote, because both setters use the WPIX key; it is 0
    // when neither has run.
    public int getCurrentIndex() {
        return storagePrefs.getInt("WPIX", 0);
    }

    /// ARTICLE LISTS PREFERENCES
// Save articleList
    public void setArticleQueue(ArrayList<Article> articleList) {
        SharedPreferences.Editor prefsEditor = storagePrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(articleList);
        // Stored separately from the audio playlist under WALIST, so the two lists never overwrite
        // each other.
        prefsEditor.putString("WALIST", json);
        prefsEditor.apply();
    }

    //Get articleList
    public ArrayList<Article> getArticleList() {
        Gson gson = new Gson();
        String json = storagePrefs.getString("WALIST", null);
        Type type = new TypeToken<ArrayList<Article>>() {
        }.getType();
        // Returns null when no article list has been saved.
        return gson.fromJson(json, type);
    }

    //Play index in articleList

    public int getArticleIndex() {
        return storagePrefs.getInt("WAIX", 0);
    }

    public void setArticleIndex(int index) {
        SharedPreferences.Editor editor = storagePrefs.edit();
        editor.putInt("WAIX", index);
        // commit writes to disk before returning; its success flag is discarded here.
        editor.commit();
    }


    /////// APP STATE PREFERENCES

    // Status Audio Player
    public void setPlaybackStatus(String status) {
        SharedPreferences.Editor editor = storagePrefs.edit();
        editor.putString("AP_STATUS", status);
        editor.apply();
    }

    // Playlist Status
    public void setStatus(String status) {
        SharedPreferences.Editor editor = storagePrefs.edit();
        editor.putString("WP_STATUS", status);
        editor.apply();
    }

    // Article Status
    public void setArticleStatus(String status) {
        SharedPreferences.Editor editor = storagePrefs.edit();
        editor.putString("WA_STATUS", status);
        editor.apply();
    }
    // Get Playlist Status

    public String getPlaylistStatus() {
        // Each status getter falls back to the string "0" when its status has never been set.
        return storagePrefs.getString("WP_STATUS", "0");
    }

    // Get Audio Player Status

    public String getAudioPlayerStatus() {
        return storagePrefs.getString("AP_STATUS", "0");
    }

    // Get Article Status

    public String getArticleStatus() {
        return storagePrefs.getString("WA_STATUS", "0");
    }

    /*
     * Counts of downloads.
     */
    public void setDownloadCount(int dlCount) {
        storagePrefs.edit()
                .putInt("DLCOUNT", dlCount)
                .apply();
    }

    public int getDownloadCount() {
        return storagePrefs.getInt("DLCOUNT", 0);
    }


    /* Current track's duration
     */
    public void setDuration(long id, int nid) {
        // Each track gets its own key, so id 42 is stored under "TD42".
        storagePrefs.edit()
                .putInt("TD" + id, nid)
                .apply();
    }

    // The argument order is reversed compared with setDuration. The cast keeps only the low 32
    // bits, so savePlayback(185000, 7) stores 185000 under "TD7", while a duration above
    // 2147483647 is stored wrapped.
    public void savePlayback(long duration, long id) { setDuration(id, (int) duration); }

    public int getTotalTime(long id) { return getDuration(id); }

    public int getDuration(long id) {
        return storagePrefs.getInt("TD" + id, 0);
    }

    /* Last position of playback
     */
    public void setPosition(long id, int nid) {
        // The position key is "PD" plus the id, and commit writes it synchronously.
        storagePrefs.edit()
                .putInt("PD" + id, nid)
                .commit();
    }

    // Alias of getPosition, returning 0 for an id with no saved position.
    public int getElapsedTime(long id) { return getPosition(id); }

    public void savePosition(long id, int position) { setPosition(id, position); }

    public int getPosition(long id) {
        return storagePrefs.getInt("PD" + id, 0);
    }

    /*
     * Last audio playing .
     */
    public void setLastAudioId(long key, long id) {
        // key chooses the slot; setLastAudioId(3, 99) stores 99 under "LAID3", and getLastAudioId
        // returns 0 for a slot never written.
        storagePrefs.edit()
                .putLong("LAID" + key, id)
                .apply();
    }

    public long getLastAudioId(long key) {
        return storagePrefs.getLong("LAID" + key, 0);
    }

    /* Last position of playback
     */
    public void setYoutubeProgress(long id, int nid) {
        // YouTube progress uses its own "YTPD" prefix, so it never collides with audio positions
        // for the same id.
        storagePrefs.edit()
                .putInt("YTPD" + id, nid)
                .commit();
    }

    public int getYoutubeProgress(long id) {
        return storagePrefs.getInt("YTPD" + id, 0);
    }

    public void reset() {
    }

    public void release() { reset(); }

}
