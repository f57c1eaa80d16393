/*
 * Sets up the app's shared services once per process and hands them out through a static instance.
 * onCreate builds the executors first and passes them to the database. It then creates each
 * remaining singleton with this application as context, configures the PRDownloader network client
 * and installs crash reporting last. Callers reach the services through getInstance() plus a
 * getter, and several getters return the same object under different names. The stop methods end
 * podcast audio, speech or widget playback by sending broadcasts, checked against status strings
 * kept in the PreferenceStore.
 */
package vip.gaus.drupal.pocket;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import vip.gaus.drupal.pocket.common.FavesExporter;
import vip.gaus.drupal.pocket.common.PlaybackState;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.remote.ITunesClient;
import vip.gaus.drupal.pocket.ui.MainActivity;

/**
 * Application entry point.
 * Automatically loaded when the app first launches.
 */
public class AppController extends Application {

    /**
     * Set once in onCreate. getInstance() returns null and getStoragePath() cannot work until the
     * application has been created.
     */
    private static AppController instance;

    private ItemActionController   appPrefs;
    private AppExecutors           executor;
    private AppDatabase            database;
    private EntitySaver            downloader;
    private AppFiles               cache;
    private AppPrefs               settings;
    private PodcastRepository      syncManager;
    private VideoLinkBuilder       sessionManager;
    private PocketRepository       analytics;
    private ITunesClient           notifier;
    private TtsSpeaker             mediaController;
    private FavesExporter          imageLoader;
    private PreferenceStore        playbackState;

    @Override
    public void onCreate() {
        super.onCreate();
        // The guard keeps the singletons from being built twice; Picasso.setSingletonInstance
        // throws if a singleton is already set.
        if (instance == null) {
          instance = this;
          initPicasso();
          // The executors must exist before the database, which is built with them.
          executor         = new AppExecutors();
          database         = AppDatabase.getInstance(this, executor);
          downloader       = EntitySaver.getInstance(this);
          appPrefs         = ItemActionController.getInstance(this);
          // getMediaController() reads settings, so it works only after onCreate has reached this
          // point.
          settings         = AppPrefs.getInstance(this);
          cache            = AppFiles.getInstance(this);
          syncManager      = PodcastRepository.getInstance(this);
          sessionManager   = VideoLinkBuilder.getInstance(this);
          playbackState    = PreferenceStore.getInstance(this);
          notifier         = ITunesClient.getInstance(this);
          mediaController  = TtsSpeaker.getInstance(this);
          imageLoader      = FavesExporter.getInstance(this);
          analytics        = PocketRepository.getInstance(this);
          // Network setup and crash reporting come after every singleton exists, so an exception
          // thrown earlier in this method happens before the CrashLog handler is installed.
          initNetwork();
          initCrashReporting();
        }
    }

    public static synchronized AppController getInstance() {
      return instance;
    }

    public AppExecutors getExecutor() {
      return executor;
    }

    public AppDatabase getDatabase() {
      return database;
    }

    public ItemActionController getAppPrefs() {
      return appPrefs;
    }

    public EntitySaver getDownloader() {
      return downloader;
    }

    public AppFiles getCache() {
      return cache;
    }

    public AppPrefs getSettings() {
      return settings;
    }

    public PodcastRepository getSyncManager() {
      return syncManager;
    }

    public VideoLinkBuilder getSessionManager() {
      return sessionManager;
    }

    public AppFiles getImageLoader() {
      return cache;
    }

    public ITunesClient getNotifier() {
      return notifier;
    }

    public TtsSpeaker getMediaController() {
      // Each call runs initTts again, passing the current system-speech-rate setting, and returns
      // whatever initTts gives back.
      return mediaController.initTts(settings.isSystemSpeechRate());
    }


    public PreferenceStore getPlaybackState() { return playbackState; }

    public PocketRepository getAnalytics() {
        return analytics;
    }

    // The names other classes ask for these parts by.
    public AppExecutors getExecutors() { return executor; }
    public AppExecutors getAppExecutors() { return executor; }
    public AppExecutors getScheduledExecutor() { return executor; }
    /**
     * These aliases all return one PocketRepository object, so callers using different names share
     * its state.
     */
    public PocketRepository getRepository() { return analytics; }
    public PocketRepository getPocketRepository() { return analytics; }
    public PocketRepository getArticleRepository() { return analytics; }
    public PocketRepository getFeedRepository() { return analytics; }
    public PocketRepository getSearch() { return analytics; }
    public PocketRepository getSearchIndex() { return analytics; }
    public PodcastRepository getPodcastRepository() { return syncManager; }
    public PreferenceStore getPreferenceStore() { return playbackState; }
    public PreferenceStore getPlaybackPreferences() { return playbackState; }
    public ItemActionController getContentHelper() { return appPrefs; }
    public ItemActionController getFavorites() { return appPrefs; }
    public ItemActionController getDialogs() { return appPrefs; }
    public ItemActionController getMediaManager() { return appPrefs; }
    public AppPrefs getPrefs() { return settings; }
    public AppPrefs getAppPreferences() { return settings; }
    /** Download ids are kept per podcast in the settings. */
    public AppPrefs getDownloadStore() { return settings; }
    public AppFiles getAppFiles() { return cache; }
    public VideoLinkBuilder getVideoLinkBuilder() { return sessionManager; }
    public FavesExporter getExporter() { return imageLoader; }

    /**
     * The speaker is started (or started again after a shutdown) before it is handed out, so the
     * engine is getting ready when the caller first speaks.
     */
    public TtsSpeaker getTtsSpeaker() { return getMediaController(); }

    /**
     * Called only for the initTts side effect of getMediaController(); the returned speaker is
     * dropped.
     */
    public void prepareSpeech() { getMediaController(); }

    /** Speech takes over from podcast audio. */
    public void startSpeech() { stopAudio(); }

    /**
     * Uses the first external files directory when shared storage is mounted and the app's
     * internal files directory otherwise. The choice is made on every call, so the path can change
     * if the mount state changes.
     */
    public static String getStoragePath() {
        String path;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            path = ContextCompat.getExternalFilesDirs(instance.getApplicationContext(), null)[0].getAbsolutePath();
        } else {
            path = instance.getApplicationContext().getFilesDir().getAbsolutePath();
        }
        return path;
    }

    private void initPicasso() {
        Picasso picasso = new Picasso.Builder(this)
          .build();
        // Registers the built instance as Picasso's singleton; this has to happen before any code
        // asks Picasso for its default instance.
        Picasso.setSingletonInstance(picasso);
    }

    private void initNetwork() {
        // Enabling the database lets PRDownloader keep download progress so downloads can resume.
        // Both timeouts are 30000 ms, that is 30 seconds.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .setReadTimeout(30000)
            .setConnectTimeout(30000)
            .build();
        PRDownloader.initialize(getApplicationContext(), config);
    }

    private void initCrashReporting() {
        // CrashLog becomes the process-wide handler for uncaught exceptions before Fabric starts.
        // disabled(false) keeps Crashlytics reporting switched on.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLog());
        Fabric.with(this, new Crashlytics.Builder()
          .core(new CrashlyticsCore.Builder()
            .disabled(false)
            .build())
          .build());
    }

    public void stopAudio() {
        // Implicit broadcast: any receiver registered for this action string gets it, and this
        // method does not wait for the stop to happen.
        sendBroadcast(new Intent("vip.gaus.drupal.pocket.STOP_AUDIO"));
    }

    public void stopSpeech() {
        sendBroadcast(new Intent("vip.gaus.drupal.pocket.STOP_SPEECH"));
    }

    public void stopPodcastWidget() {
        // The stop is sent only when the stored audio player status equals PlaybackState.PLAYING's
        // toString(); a blank or different status sends nothing.
        String stateString = playbackState.getAudioPlayerStatus();
        if (!CommonUtils.isBlank(stateString) && stateString.equals(PlaybackState.PLAYING.toString())) {
            // MainActivity answers ACTIVITY_PODCAST_STOP with stopAudio(), but an activity receives no
            // broadcast: the stop goes straight to the player service.
            stopAudio();
        }
    }

    public void stopPodcastActivity() {
        // Checks the playlist status rather than the audio player status.
        String stateString = playbackState.getPlaylistStatus();
        if (!CommonUtils.isBlank(stateString) && stateString.equals(PlaybackState.PLAYING.toString())) {
            // The intent names AppWidgetPodcast as its class, so only that receiver gets the stop
            // action.
            final Intent intent = new Intent(this, AppWidgetPodcast.class);
            intent.setAction("vip.gaus.drupal.pocket.action.WIDGET_PODCAST_STOP");
            sendBroadcast(intent);
        }
    }

    public void stopArticleWidget() {
        // Nothing is sent unless widget speech is turned on in the settings, whatever the article
        // status is.
        if (!settings.isWidgetTts()) return;
        String stateString = playbackState.getArticleStatus();
        if (!CommonUtils.isBlank(stateString) && stateString.equals(PlaybackState.PLAYING.toString())) {
            final Intent intent = new Intent(this, AppWidgetArticle.class);
            intent.setAction("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_STOP");
            sendBroadcast(intent);
        }
    }
}
