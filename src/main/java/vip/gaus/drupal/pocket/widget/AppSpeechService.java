/*
 * Speaks articles aloud through the shared text-to-speech speaker in response to app-internal
 * PLAY_SPEECH and STOP_SPEECH broadcasts, and reports each state change in a
 * WIDGET_ARTICLE_PLAYBACK broadcast carrying the initiator id, the current article and a status
 * string. onCreate must run first: it takes its dependencies from the AppController singleton,
 * attaches the speaker listener, registers both receivers and builds the reusable playback intent
 * that every status broadcast needs. When an utterance finishes with continuous playback on, a
 * delayed task on the database executor asks the article widget for the next article; otherwise
 * the service stops itself. stopSpeech, which onDestroy also calls, shuts the speaker down,
 * cancels that task and unregisters the receivers.
 */
package vip.gaus.drupal.pocket.widget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppWidgetArticle;
import vip.gaus.drupal.pocket.common.PlaybackState;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.PreferenceStore;
import vip.gaus.drupal.pocket.TtsSpeaker;

public class AppSpeechService extends Service {

    private AppController controller;
    private PreferenceStore repository;
    /**
     * Id sent by whoever requested playback; it stays -1 until a play request arrives or when the
     * request has no id, and it is echoed in every status broadcast.
     */
    private int initiator;
    /**
     * Flipped on each playArticle call that finds a speaker, whether or not an article was given.
     */
    private boolean toggle;
    private TtsSpeaker speechPlayer;

    private final IBinder binder = new SpeechBinder();
    private Article currentArticle;
    private TtsSpeaker.TtsListener playerListener;
    /**
     * One intent is reused for all status broadcasts, and its extras are overwritten on each send.
     */
    private Intent playbackIntent;
    /**
     * The most recently scheduled next-article task, kept so that stopSpeech can cancel it.
     */
    private Runnable nextTask;
    private boolean receiversRegistered;


    public AppSpeechService() {
        initiator = -1;
    }

    /**
     * Plays the article received with a PLAY_SPEECH broadcast and remembers
     * who initiated the playback.
     */
    private BroadcastReceiver playReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without the extra this is null, and playArticle then only stops any speech in
            // progress.
            currentArticle = intent.getParcelableExtra("SPEECH_DATA");
            initiator = intent.getIntExtra("SPEECH_INITIATOR", -1);
            playArticle(currentArticle);
        }
    };

    /**
     * Pauses the speech when a STOP_SPEECH broadcast is received.
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pauseSpeech();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initDependencies();
        setupPlayerListener();
        registerPlayReceiver();
        registerStopReceiver();
        receiversRegistered = true;

        playbackIntent = new Intent("vip.gaus.drupal.pocket.ON_SPEECH_PLAYBACK_BROADCAST_ACTION");
        playbackIntent.setPackage(getPackageName());
    }

    private void initDependencies() {
        // The null check makes the lookups run once per service instance.
        if (controller == null) {
            controller = AppController.getInstance();
            repository = controller.getPlaybackState();
            speechPlayer = controller.getMediaController();
            // The speech language is read from settings only here, so a later change takes effect
            // with the next service instance.
            speechPlayer.setLanguage(controller.getSettings().getSpeechLanguage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        stopSpeech();
        super.onDestroy();
    }

    public void stopSpeech() {
        // broadcast the stopped status and cancel any pending next article
        broadcastPlaybackStatus(PlaybackState.STOPPED.toString());

        if (speechPlayer != null) {
            speechPlayer.shutdown();
        }
        if (playerListener != null) {
            playerListener = null;
        }

        if (nextTask != null) {
            // Cancelled on the same database executor it was scheduled on.
            controller.getExecutor().getDatabase().cancel(nextTask);
        }
        // onDestroy also calls this, and the receivers are registered only once, in onCreate, so
        // they are unregistered only while still registered.
        if (receiversRegistered) {
            receiversRegistered = false;
            unregisterReceiver(playReceiver);
            unregisterReceiver(stopReceiver);
        }
    }

    public void pauseSpeech() {
        if (speechPlayer != null) {
            // PAUSED is broadcast only when a speaker exists.
            speechPlayer.stop();
            broadcastPlaybackStatus(PlaybackState.PAUSED.toString());
        }
    }

    public void playArticle(Article article) {
        if (speechPlayer != null) {
            // Stopping first makes the new article replace the current speech.
            if (speechPlayer.isSpeaking()) {
                speechPlayer.stop();
            }
            if (article != null) {
                speechPlayer.speakArticle(article, false);
                broadcastPlaybackStatus(PlaybackState.PLAYING.toString());
            }
            toggle = !toggle;
        }
    }

    private void setupPlayerListener() {
        Context appContext = getApplicationContext();
        playerListener = new TtsSpeaker.TtsListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onError() {
                //broadcast status
                broadcastPlaybackStatus(PlaybackState.STOPPED.toString());
                // If the system then destroys the service, onDestroy calls stopSpeech, which
                // broadcasts STOPPED a second time.
                stopSelf();
            }

            @Override
            public void onDone(String utteranceId) {
                //broadcast status
                broadcastPlaybackStatus(PlaybackState.COMPLETED.toString());

                if (isContinuousPlayback()) {
                    // Each finished utterance replaces the stored task, so only the latest one can
                    // be cancelled.
                    nextTask = () -> sendNextArticleBroadcast(appContext);
                    controller.getExecutor()
                            .getDatabase()
                            .schedule(nextTask, controller.getSettings().getNextArticleDelay());
                } else {
                    stopSelf();
                }
            }

            private static void sendNextArticleBroadcast(Context appContext) {
                // ask the widget to move on to the next article
                Intent next = new Intent(appContext, AppWidgetArticle.class);
                next.setAction("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_NEXT");
                appContext.sendBroadcast(next);
            }
        };
        // The listener is set on the speaker obtained from the controller, so it replaces any
        // listener set there before.
        speechPlayer.setListener(playerListener);
    }


    private boolean isContinuousPlayback() {
        // Both settings must be on: auto-play on with play-next off makes onDone stop the service.
        return controller.getSettings().isAutoPlayEnabled() && controller.getSettings()
                .isPlayNextEnabled();
    }

    private void registerPlayReceiver() {
        IntentFilter playFilter = new IntentFilter("vip.gaus.drupal.pocket.PLAY_SPEECH");
        registerAppReceiver(playReceiver, playFilter);
    }

    private void registerStopReceiver() {
        IntentFilter stopFilter = new IntentFilter("vip.gaus.drupal.pocket.STOP_SPEECH");
        registerAppReceiver(stopReceiver, stopFilter);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and later the receiver is registered as not exported, so only this app can
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void broadcastPlaybackStatus(String msg) {
        // For example, a play request with initiator 5 and an article produces a PLAYING broadcast
        // carrying 5, that article and "PLAYING", using the enum's toString.
        playbackIntent.putExtra("SPEECH_INITIATOR", initiator);
        playbackIntent.putExtra("SPEECH_DATA", currentArticle);
        playbackIntent.putExtra("SPEECH_PLAYBACK_STATUS", msg);
        playbackIntent.setAction("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_PLAYBACK");
        sendBroadcast(playbackIntent);
    }

    public class SpeechBinder extends Binder {
        public AppSpeechService getService() {
            // Lets a bound client call the public play, pause and stop methods directly.
            return AppSpeechService.this;
        }
    }
}
