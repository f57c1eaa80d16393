/*
 * Runs background audio playback for a queue of Audio items with one MediaPlayer, driven through a
 * MediaSessionCompat whose transport controls take commands from the notification, intent actions,
 * focus loss and track completion. A start intent or the play broadcast goes through handleIntent,
 * which picks currentAudio from the queue or the intent and restores its saved position from the
 * playback store. preparePlayer then builds a fresh player and prepares it asynchronously, and
 * onPrepared starts it. Each state change is saved to the store and broadcast to the app,
 * depending on the initiator value. Audio focus, headphone unplugging and phone calls pause or
 * resume playback, and bound clients reach the instance through LocalBinder.
 */
package vip.gaus.drupal.pocket.widget;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.common.PlaybackState;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.PreferenceStore;
import vip.gaus.drupal.pocket.media.Audio;

/**
 * The service implements every listener itself, so createMediaPlayer and the focus request
 * register this one instance for all player and focus callbacks.
 */
public class MediaPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener{

    private AppController appController;
    private PreferenceStore playbackStore;
    /**
     * Static, so other code can check it without binding; set true in onCreate and false at the
     * start of releaseResources.
     */
    public static boolean running;

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private AudioFocusRequest audioFocusRequest;
    private AudioAttributes audioAttributes;

    // Play queue
    private ArrayList<Audio> audioList;
    /**
     * Playback position in milliseconds for currentAudio, the unit MediaPlayer.seekTo and
     * getCurrentPosition use; it is mirrored to and reloaded from the playback store by audio id.
     */
    private int position;
    private Audio currentAudio;
    /**
     * Set from the play broadcast's refresh flag; while true, preparePlayer discards its first new
     * player and builds a second one.
     */
    private boolean recreatePlayer;
    private boolean paused;
    /**
     * Read once from settings in onCreate; onCompletion uses it to decide between advancing to the
     * next queue item and shutting down.
     */
    private boolean keepPlaying;


    // Delayed handler
    private Handler handler = new Handler();

    /**
     * Marks that the call listener did the pausing, so an idle call state resumes only playback
     * that a call interrupted, not playback the user paused.
     */
    private boolean pausedByCall = false;

    /**
     * Taken from the start intent; 1005 and 1006 choose which status broadcast is sent, and 1006
     * also makes skips store the favourite index instead of the plain index.
     */
    private int initiator = -1;

    /**
     * Index of currentAudio in audioList; -1 until the first intent, and it defaults to 0 when the
     * intent lacks the index extra.
     */
    private int index = -1;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;


    /**
     * Bound clients get the LocalBinder, which hands out this instance directly.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * initController must run before the last line, which reads settings through appController.
     * Each receiver registered here is unregistered in releaseResources, so the two lists must
     * stay paired.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        initController();
        initAudio();
        initPhoneListener();
        registerBecomingNoisyReceiver();
        registerPlayReceiver();
        registerStopReceiver();
        keepPlaying = appController.getSettings().isContinuousPlay();

    }

    /**
     * Fetches the singleton and its playback store lazily; the null guard keeps repeated calls
     * from replacing the store reference.
     */
    private void initController() {
        if (appController == null) {
            appController = AppController.getInstance();
            playbackStore = appController.getPlaybackState();
        }
    }

    /**
     * Called from onCreate and again from each onStartCommand; the null checks keep the two
     * broadcast intents created once, and setPackage limits their delivery to this app.
     */
    private void initAudio() {

        if (playbackIntent == null) {
            playbackIntent = new Intent("vip.gaus.drupal.pocket.ON_MEDIA_PLAYBACK_BROADCAST_ACTION");
            playbackIntent.setPackage(getPackageName());
        }

        if (podcastIntent == null) {
            podcastIntent = new Intent("vip.gaus.drupal.pocket.ON_MEDIA_PLAYBACK_BROADCAST_ACTION");
            podcastIntent.setPackage(getPackageName());
        }

        // AudioFocusRequest exists only from Android 8 on; on older platforms the missing class
        // raises NoClassDefFoundError, which is ignored, audioFocusRequest stays null, and
        // requestAudioFocus uses the legacy call instead.
        try {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            // A delayed grant makes requestAudioFocus return AUDIOFOCUS_REQUEST_DELAYED, which the
            // check in requestAudioFocus counts as not granted. Focus callbacks arrive on the
            // handler, which was created on the service's thread.
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this, handler)
                    .build();


        }catch (NoClassDefFoundError e){

        }

    }


    /**
     * A start intent with no action is a play request; intents with an action, such as those from
     * the notification buttons, skip handleIntent and are routed by handleAction at the end.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initAudio();

        // Manage incoming intents
        try {
            // A null intent, as on a system restart of a sticky service, throws
            // NullPointerException here and stops the service. stopSelf only schedules the stop,
            // so the rest of the method still runs.
            if (intent.getAction() == null) handleIntent(intent);
        } catch (NullPointerException e){
            stopSelf();
        }

        // Device audio focus available?
        if (!requestAudioFocus()){
            // Without focus the service stops, though, as above, execution continues to the steps
            // below.
            stopSelf();
        }

        // Set up the media session once and start preparing playback
        if (mediaSessionManager == null){
            try {
                initMediaSession();
                preparePlayer();
            } catch (RemoteException e){
                stopSelf();
            }
            // Shown before preparation ends, since prepareAsync returns at once and playback
            // starts later in onPrepared.
            showNotification(PlaybackState.PLAYING);
        }

        // Handle Intent action from MediaSession.TransportControls
        handleAction(intent);
        // Service's default return value asks the system to restart the service after it is
        // killed, which then delivers a null intent handled above.
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Reads initiator, index, media and an optional new playlist from the intent, then chooses the
     * track. Example: index 2 with a five-item queue makes currentAudio the queue's third item,
     * overriding the media extra; index 7 keeps the media extra. Returns the refresh flag so
     * playReceiver knows whether the queue was replaced.
     */
    private boolean handleIntent(Intent intent) {
        boolean refreshList = intent.getBooleanExtra("MEDIAPLAYER_REFRESH_LIST", false);

        initiator = intent.getIntExtra("MEDIAPLAYER_INITIATOR", -1);

        index = intent.getIntExtra("MEDIAPLAYER_INDEX", 0);

        currentAudio = null;
        // Becomes null when the intent has no media extra, so an earlier item is never replayed by
        // accident.
        currentAudio = intent.getParcelableExtra("MEDIAPLAYER_MEDIA");

        if (refreshList){
            setPlaylist(intent.getParcelableArrayListExtra("MEDIAPLAYER_LIST"));
        }

        // An empty queue or an index outside 0..size-1 leaves the media from the intent in place.
        if (isPlaylistEmpty() || index < 0 || index >= audioList.size()) {
            // keep the media passed in the intent
        } else {
            currentAudio = audioList.get(index);
        }

        // Without any track the service stops; otherwise its saved position is loaded into
        // position.
        if (currentAudio != null){
            restorePosition();
        } else {
            stopSelf();
        }

        return refreshList;
    }

    /**
     * Restarts a finished item: with a stored position of 120000 and a stored duration of 120000
     * the position becomes 0 and is saved back, while 60000 is kept.
     */
    private void restorePosition() {
        int resumePosition = appController.getPlaybackState().getPosition(currentAudio.getId());
        if(resumePosition>=appController.getPlaybackState().getDuration(currentAudio.getId())){
            resumePosition = 0;
            savePosition(resumePosition);
        }
        position = resumePosition;
    }

    /**
     * Removes the notification when clients unbind; the player is not touched here.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        cancelNotification();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs after super.onDestroy and covers every path that ends the service,
        // including stopSelf from the session's onStop.
        releaseResources();
    }

    /**
     * stopPlayer runs first so its STOPPED broadcast goes out while the player still exists. The
     * pending delayed stop is then removed, and the player, focus, session, call listener and the
     * three receivers registered in onCreate are released. Clearing the playback store comes last.
     */
    private void releaseResources() {
        running = false;
        stopForeground(true);

        stopPlayer();
        if (delayedStopRunnable != null) {
            handler.removeCallbacks(delayedStopRunnable);
        }

        if (mediaPlayer != null) {
            // The reference is not set to null after release, so later calls must not use the
            // player.
            mediaPlayer.release();
        }
        abandonAudioFocus();

        if (mediaSession != null) {
            mediaSession.release();
        }

        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        cancelNotification();
        unregisterReceiver(becomingNoisyReceiver);
        unregisterReceiver(playReceiver);
        unregisterReceiver(stopReceiver);

        playbackStore.reset();
    }


    // MediaPlayer listeners implementation

    @Override
    public void onCompletion(MediaPlayer mp) {
        // COMPLETED is broadcast before anything else so listeners see it even when the service
        // then shuts down.
        broadcastPlaybackStatus(PlaybackState.COMPLETED);

        // Without a queue or current track there is nothing to advance to, so completion ends the
        // service.
        if(isPlaylistEmpty() || currentAudio == null){
            shutdown();
            broadcastPlaybackStatus(PlaybackState.STOPPED);
            return;
        }

        // The finished item's saved position goes back to 0 so a later replay starts from the
        // beginning.
        savePosition(0);
        if (!keepPlaying) {
            //stop playback
            broadcastPlaybackStatus(PlaybackState.STOPPED);
            shutdown();
            return;
        }
        // Advancing through the session's controls runs onSkipToNext, which also refreshes
        // metadata and the notification. At the last queue item skipToNext does nothing and the
        // player stays idle.
        if (mediaController != null) {
            mediaController.skipToNext();
        }
    }

    /**
     * Stops without releasing the player and removes the notification, leaving the service
     * running.
     */
    public void stopPlayback(){
        stopPlayer();
        cancelNotification();
    }

    public void shutdown(){
        stopPlayback();
        stopSelf();
    }

    /**
     * Returning false makes MediaPlayer also call onCompletion after this shutdown.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        shutdown();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The media player is ready
        startPlayback();
    }

    /**
     * Focus callbacks come from the focus request on the service's handler or from the legacy
     * request; the cases below map each focus change to a playback reaction.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Invoked when the audio focus of the system is updated.
        switch (focusChange) {
            // After a permanent loss the player was released and nulled, so regaining focus
            // prepares a new one for currentAudio; otherwise the only change to undo is ducking.
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                if (mediaPlayer == null) {
                    preparePlayer();
                } else {
                    // Restore the volume after ducking
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }
                break;
            // Pausing through the session saves the position and updates the notification. If
            // nothing calls play or skip within 30 seconds, delayedStopRunnable stops the service.
            // The player is then released and set to null.
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost audio focus - Stop playback
                if (mediaController != null) {
                    mediaController.pause();
                    handler.postDelayed(delayedStopRunnable, TimeUnit.SECONDS.toMillis(30));
                }

                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                break;
            // A short loss pauses the player directly, without saving the position or broadcasting
            // a status.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost audio focus for short time. Pause playback
                if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
                break;
            // Ducking lowers both channels to a tenth of full volume until focus returns.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost audio focus briefly, lower the volume
                if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.setVolume(0.1f, 0.1f);
                break;
            default:
                break;
        }
    }

    /**
     * Nulls the field after release so later null checks treat the player as gone.
     */
    private void releasePlayer() {
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * reset returns the player to its idle state so a new data source can be set.
     */
    private void resetPlayer(){
        if(mediaPlayer != null){
            mediaPlayer.reset();
        }
    }

    private void setRecreatePlayer(boolean recreatePlayer) {
        this.recreatePlayer = recreatePlayer;
    }

    /**
     * Every new player gets all six listeners, which is why preparePlayer and onPrepared work on
     * whichever instance is current.
     */
    private void createMediaPlayer(){
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    /**
     * Always drops the old player and builds a new one, then sets the current item's URL and
     * starts asynchronous preparation; onPrepared then calls startPlayback. An IOException from
     * setDataSource stops the service.
     */
    private void preparePlayer() {

        if(currentAudio == null){
            stopSelf();
            return;
        }

        releasePlayer();
        createMediaPlayer();
        mediaPlayer.reset();



        // When recreatePlayer is true, the fresh player is released at once and a second new one
        // is created in its place.
        if(recreatePlayer){
            mediaPlayer.release();
            createMediaPlayer();
        }

        try {
            // Set the data source to current file path
            mediaPlayer.setDataSource(currentAudio.getUrl());
        } catch (IOException e){
            stopSelf();
            return;
        }

        // If prepareAsync throws IllegalStateException, a synchronous prepare is tried, and its
        // IOException is ignored.
        try {
            // Prepare the Media player asynchronously
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e){
            try {
                mediaPlayer.prepare();
            }catch (IOException er){

            }

        }
    }

    /**
     * Gives bound clients the current player, which is null before the first prepare and after a
     * permanent focus loss.
     */
    public MediaPlayer getMediaPlayer(){
        return mediaPlayer;
    }

    // Media Controls

    /**
     * Start / Resume playback
     */
    public void startPlayback() {
        // Starts the prepared player at the stored position, but only if it is not already
        // playing. When the store has no duration, it falls back to the item's own duration and
        // caches the player's duration. Any exception ends the service.
        if (currentAudio == null){
            stopSelf();
            return;
        }

        setPaused(false);
        try {
            if (mediaPlayer != null) {
                if(!mediaPlayer.isPlaying()){

                    if (!isPlaylistEmpty()){
                        try {
                            // The queue index is passed to selectTrack, and any RuntimeException
                            // it throws is ignored so playback still starts.
                            mediaPlayer.selectTrack(index);
                        } catch (RuntimeException e) {}
                    }


                    // Reloads the position from the store rather than trusting the field, so
                    // positions saved by pausePlayback or restorePosition win.
                    position = appController.getPlaybackState().getPosition(currentAudio.getId());

                    // A stored duration below 1 counts as unknown. Example: store 0, item duration
                    // 0, player duration 1800000: the store gets 1800000 and a database update is
                    // queued, while the local duration stays 0, so the position check below sets
                    // the position to 0.
                    int duration = appController.getPlaybackState().getDuration(currentAudio.getId());
                    if(duration < 1){
                        duration = currentAudio.getDuration();
                        if(getDuration() > 0){
                            appController.getPlaybackState().setDuration(currentAudio.getId(), getDuration());

                            // Only save the duration once instead on every play cycle
                            if(currentAudio.getDuration() < 1){
                                final int savedDuration = getDuration();
                                final Audio savedAudio = currentAudio;
                                appController.getExecutor().diskIO().execute(() ->
                                        savePlaybackDuration(savedDuration, savedAudio));
                            }
                        }
                    }
                    // Example: a stored position of 5000 with a duration of 4000 restarts the item
                    // at 0.
                    if (position >= duration){
                        position = 0;
                    }

                    mediaPlayer.seekTo(position);
                    mediaPlayer.start();

                    broadcastPlaybackStatus(PlaybackState.PLAYING);
                }

            }
        } catch (Exception e){
            shutdown();
        }
    }

    /**
     * Runs on the disk I/O executor thread, away from the main thread.
     */
    private void savePlaybackDuration(int duration, Audio audio) {
        appController.getDatabase().episodeDao().updateDuration(duration, audio.getId());
    }


    /**
     * Stops the player only if it is playing and keeps the instance, which then needs a new
     * prepare before it can play. STOPPED is broadcast even when nothing was playing.
     */
    public void stopPlayer(){
        if(mediaPlayer == null){
            return;
        }

        setPaused(false);

        try {
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
        } catch (Exception e){}

        broadcastPlaybackStatus(PlaybackState.STOPPED);
    }

    /**
     * Saves the player's current position so resumePlayback and restorePosition pick up from
     * there; PAUSED is broadcast only when a player exists.
     */
    public void pausePlayback() {
        if(currentAudio == null){
            stopSelf();
            return;
        }

        setPaused(true);

        if( mediaPlayer != null){

            if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
            }

            position = mediaPlayer.getCurrentPosition();
            savePosition(position);

            broadcastPlaybackStatus(PlaybackState.PAUSED);
        }
    }

    /**
     * Seeks to the position saved in the store and starts; it broadcasts RESUMED rather than the
     * PLAYING that startPlayback sends.
     */
    public void resumePlayback(){

        if (currentAudio == null){
            stopSelf();
            return;
        }

        setPaused(false);

        if(mediaPlayer != null){
            if(!mediaPlayer.isPlaying()){
                int resumePosition = position;
                if(currentAudio != null){
                    resumePosition = appController.getPlaybackState().getPosition(currentAudio.getId());
                }
                position = resumePosition;
                mediaPlayer.seekTo(position);
                mediaPlayer.start();

                broadcastPlaybackStatus(PlaybackState.RESUMED);
            }
        }
    }

    /**
     * Save playback position so it can be restored when the episode is replayed.
     * @param position : Position to save
     */
    private void savePosition(int position){
        // Positions are stored per audio id; without a current item nothing is saved.
        if (currentAudio!=null){
            appController.getPlaybackState().setPosition(currentAudio.getId(), position);
        }
    }

    private boolean isPlaylistEmpty() {
        return audioList == null || audioList.isEmpty();
    }


    /**
     * Navigate to next audio file in queue
     */
    public void skipToNext() {
        // Advances only while index is in 0..size-2; example: with three items, index 1 moves to
        // 2, and index 2 does nothing. The store's index and current id are updated, then the old
        // player is stopped, reset and replaced, and onPrepared starts the new item.
        setPaused(false);

        if (isPlaylistEmpty()){
            return;
        }

        if(index >= 0 && index < audioList.size()-1){
            currentAudio = audioList.get(++index);

            if (initiator == 1006){
                playbackStore.setFavoriteIndex(index); // Index of current episode
            } else {
                playbackStore.setIndex(index); // Index of current episode
            }
            playbackStore.setCurrentId(currentAudio.getId()); // Id of current episode

            stopPlayer();
            resetPlayer();
            preparePlayer();

        }
    }

    /**
     * Navigate to previous audio file in queue
     */
    public void skipToPrevious() {
        // Moves back only while index is in 1..size-1, so the first item stays put; otherwise it
        // updates the store and replaces the player, as skipToNext does.
        setPaused(false);

        if (isPlaylistEmpty()){
            return;
        }

        if(index > 0 && index < audioList.size()){
            currentAudio = audioList.get(--index);

            if (initiator == 1006){
                playbackStore.setFavoriteIndex(index); // Index of current episode
            } else {
                playbackStore.setIndex(index); // Index of current episode
            }
            playbackStore.setCurrentId(currentAudio.getId()); // Id of current episode

            stopPlayer();
            resetPlayer();
            preparePlayer();

        }
    }


    // Seek listener

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Invoked indicating buffering status of
        //  a media resource being streamed over the network.
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Invoked indicating the completion of a seek operation.
    }


    /**
     * Returning false marks info events as not handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Returns -1 without a player; otherwise MediaPlayer's duration in milliseconds.
     */
    public int getDuration() {
        return mediaPlayer == null ? -1 : mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? -1 : mediaPlayer.getCurrentPosition();
    }

    /**
     * Negative positions and a missing player are ignored; the position is not saved to the store.
     */
    public void seekTo(int position) {
        if (mediaPlayer != null && position > -1) mediaPlayer.seekTo(position);
    }

    /**
     * Binder giving bound clients access to this service
     */
    public class LocalBinder extends Binder{
        /**
         * Returns the outer service instance itself, so callers use its public methods directly.
         */
        public MediaPlayerService getService(){
            return MediaPlayerService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    /**
     * Assigned only in initMediaSession; whether it is null is what onStartCommand and
     * initMediaSession check to set the session up once.
     */
    private MediaSessionManager mediaSessionManager;
    private MediaSessionCompat mediaSession;
    /**
     * Transport controls of this service's own session; calls on it loop back into the callback
     * set in initMediaSession, so notification buttons, focus loss, completion and the delayed
     * stop all share those handlers.
     */
    private MediaControllerCompat.TransportControls mediaController;

    /**
     * Start MediaSession
     * @throws RemoteException
     */
    private void initMediaSession() throws RemoteException {

        // Guards against a second session and callback if this is ever called again.
        if (mediaSessionManager != null){
            // existing mediaSessionManager loaded already.
            return;
        }
        mediaSessionManager = (MediaSessionManager)getSystemService(Context.MEDIA_SESSION_SERVICE);

        // Create new mediaSession to communicate with player
        mediaSession = new MediaSessionCompat(getApplicationContext(), "AudioPlayer");

        // Taken from the session's own controller, so the commands issued through it are handled
        // by the callback below.
        mediaController = mediaSession.getController().getTransportControls();

        // Indicates whether this session is currently active and ready to receive commands.
        mediaSession.setActive(true);

        // Indicates that this session handles transport control commands.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Update media metadata to show in notification or external controllers
        updateMetadata();

        // Each handler drives the player methods above and then refreshes the notification; the
        // play and skip handlers also cancel the pending delayed stop from a permanent focus loss.
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                super.onPlay();
                if (delayedStopRunnable != null) {
                    handler.removeCallbacks(delayedStopRunnable);
                }

                // Resumes from the position saved in the store; with no player, as after a
                // permanent focus loss, only the notification changes.
                resumePlayback();
                showNotification(PlaybackState.PLAYING);
            }

            @Override
            public void onPause() {
                super.onPause();

                pausePlayback();
                showNotification(PlaybackState.PAUSED);
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                if (delayedStopRunnable != null) {
                    handler.removeCallbacks(delayedStopRunnable);
                }

                // Metadata is refreshed after the skip because skipToNext has already changed
                // currentAudio.
                skipToNext();
                updateMetadata();
                showNotification(PlaybackState.PLAYING);
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                if (delayedStopRunnable != null) {
                    handler.removeCallbacks(delayedStopRunnable);
                }

                skipToPrevious();
                updateMetadata();
                showNotification(PlaybackState.PLAYING);
            }

            // stopSelf ends in onDestroy, which releases the player, session, focus and receivers.
            @Override
            public void onStop() {
                super.onStop();
                // Stop the service
                cancelNotification();

                stopSelf();
            }

            // Only the default handling runs; seeking happens through the public seekTo method.
            @Override
            public void onSeekTo(long pos) {
                super.onSeekTo(pos);
            }
        });
    }

    /**
     * Update Metadata
     *  Update media metadata to show in notification or external controllers
     */
    private void updateMetadata() {

        // Without a current item the session keeps its previous metadata.
        if (currentAudio == null){
            return;
        }

        // Decodes the launcher icon on every call and uses it as album art.
        Bitmap artwork = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artwork)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentAudio.getArtist())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, currentAudio.getAlbum())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentAudio.getTitle())
                .build());
    }

    /**
     * Show media notification
     * @param playbackState : play/pause state
     */
    private void showNotification(PlaybackState playbackState){

        // When notifications are disabled nothing is posted, and cancelNotification skips the
        // cancel as well.
        if(!appController.getSettings().isNotificationEnabled()){
            return; //notifications disabled
        }


        if (currentAudio == null){
            return;
        }

        // States other than PLAYING and PAUSED keep the system pause icon with a null action, so
        // the middle button does nothing.
        int icon = android.R.drawable.ic_media_pause;
        PendingIntent action = null;

        // Set notification action based on type
        if (playbackState == PlaybackState.PLAYING) {
            icon = R.drawable.ic_pause;
            action = createActionIntent(1);
        } else if (playbackState == PlaybackState.PAUSED) {
            icon = R.drawable.ic_play;
            action = createActionIntent(0);
        }

        // Create Notification
        Bitmap artwork = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // The channel id must match the one created below on Android 8 and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
                "vip.gaus.drupal.pocket.CHANNEL_ID")

                .setShowWhen(false)
                // Style the media controls
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()

                        .setMediaSession(mediaSession.getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2))

                .setColor(ContextCompat.getColor(appController, R.color.color_primary)) // accent color
                .setLargeIcon(artwork) // Large Icon
                .setSmallIcon(android.R.drawable.stat_sys_headset) // Small Icon
                .setContentTitle((CharSequence) currentAudio.getAlbum())
                .setContentText(currentAudio.getTitle())
                .setContentInfo(currentAudio.getArtist())

                // Add playback actions
                .addAction(R.drawable.ic_prev, "previous", createActionIntent(3))
                .addAction(icon, "pause", action)
                .addAction(R.drawable.ic_next, "next", createActionIntent(2));

        // show notification with ID of 101
        try {
            // From Android 8 on, a notification whose channel does not exist is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating an existing channel again does not change its settings, so doing it on
                // every show is harmless.
                getNotificationManager().createNotificationChannel(new NotificationChannel(
                        "vip.gaus.drupal.pocket.CHANNEL_ID", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            }
            // The fixed id 101 makes each call replace the previous notification and lets
            // cancelNotification remove it; any exception while posting is ignored.
            getNotificationManager().notify(101, notificationBuilder.build());
        } catch (Exception e){}
    }

    /**
     * Create Pending Intent
     * @param action : Action to be performed
     * @return created PendingIntent
     */
    private PendingIntent createActionIntent(int action){
        // Builds an explicit start intent for this service with an action, so onStartCommand skips
        // handleIntent and handleAction routes it. The request code equals the action number;
        // codes outside 0..3 return null.
        Intent intent = new Intent(this, MediaPlayerService.class);

        switch (action){
            case 0:
                // Play
                intent.setAction("vip.gaus.drupal.pocket.ACTION_PLAY");
                return PendingIntent.getService(this, action, intent, 0);
            case 1:
                // Pause
                intent.setAction("vip.gaus.drupal.pocket.ACTION_PAUSE");
                return PendingIntent.getService(this, action, intent, 0);
            case 2:
                // Next
                intent.setAction("vip.gaus.drupal.pocket.ACTION_NEXT");
                return PendingIntent.getService(this, action, intent, 0);
            case 3:
                // Previous
                intent.setAction("vip.gaus.drupal.pocket.ACTION_PREVIOUS");
                return PendingIntent.getService(this, action, intent, 0);
            default:
                // Do nothing
                break;
        }
        return null;
    }
    /**
     * Cancels id 101 only while notifications are enabled, matching showNotification, which never
     * posts otherwise.
     */
    private void cancelNotification(){
        if(!appController.getSettings().isNotificationEnabled()){
            return;
        }
        getNotificationManager().cancel(101);
    }

    /**
     * Get Notification Manager
     */
    private NotificationManager getNotificationManager() {
        return (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Intents without an action return early; each known action is matched case-insensitively and
     * forwarded to the session's transport controls.
     */
    private void handleAction(Intent intent){

        if (intent == null || intent.getAction() == null){
            return;
        }

        String action = intent.getAction();

        if (action.equalsIgnoreCase("vip.gaus.drupal.pocket.ACTION_PLAY")){
            mediaController.play();
        } else if (action.equalsIgnoreCase("vip.gaus.drupal.pocket.ACTION_PAUSE")){
            mediaController.pause();
        } else if (action.equalsIgnoreCase("vip.gaus.drupal.pocket.ACTION_NEXT")){
            mediaController.skipToNext();
        } else if (action.equalsIgnoreCase("vip.gaus.drupal.pocket.ACTION_PREVIOUS")){
            mediaController.skipToPrevious();
        } else if (action.equalsIgnoreCase("vip.gaus.drupal.pocket.ACTION_STOP")){
            mediaController.stop();
        }
    }


    // BroadcastReceiver


    private BroadcastReceiver playReceiver = new BroadcastReceiver() {
        // Plays the item named by a broadcast. handleIntent has already switched currentAudio,
        // initiator and index, so the STOPPED broadcast from stopPlayer carries the new item. The
        // old player is then reset and released before preparePlayer builds the new one.
        @Override
        public void onReceive(Context context, Intent intent) {
            // play the audio requested by the broadcast
            boolean refreshList = handleIntent(intent);

            if (currentAudio == null){
                stopSelf();
            }else {
                //reset mediaPlayer state
                stopPlayer();
                resetPlayer();

                // The refresh flag both forces the extra recreation in preparePlayer and clears
                // the notification before it is shown again below.
                setRecreatePlayer(refreshList);
                if(refreshList){
                    cancelNotification();
                }
                releasePlayer();
                // prepare Audio

                preparePlayer();
                updateMetadata();
                showNotification(PlaybackState.PLAYING);
            }
        }
    };

    /**
     * Listens for the app's play broadcast while the service runs; unregistered in
     * releaseResources.
     */
    private void registerPlayReceiver() {
        IntentFilter filter = new IntentFilter("vip.gaus.drupal.pocket.PLAY_AUDIO");

        registerReceiver(playReceiver, filter);
    }

    /**
     * Pauses rather than stops, so the saved position survives and the service keeps running.
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // pause the audio requested by the broadcast
            pausePlayback();
        }
    };

    private void registerStopReceiver() {
        IntentFilter filter = new IntentFilter("vip.gaus.drupal.pocket.STOP_AUDIO");

        registerReceiver(stopReceiver, filter);
    }

    /**
     * The system sends this when audio output is about to move to the speaker, such as when
     * headphones are unplugged; playback pauses and the notification shows play.
     */
    private BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // pause audio on ACTION_AUDIO_BECOMING_NOISY
            pausePlayback();
            showNotification(PlaybackState.PAUSED);
        }
    };

    private boolean isPreOreo(){
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /**
     * Before Android 8 it uses the legacy stream-based request; from Android 8 on it needs the
     * request built in initAudio and returns false if that is missing. Only a granted result
     * returns true.
     */
    private boolean requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null || (!isPreOreo() && audioFocusRequest == null)) {
            return false;
        }

        int focus;
        if (isPreOreo()) {
            focus = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } else {
            focus = audioManager.requestAudioFocus(audioFocusRequest);
        }

        // Check if audio focus was granted
        return focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Mirrors requestAudioFocus: legacy abandon before Android 8, otherwise the same request
     * object; returns false when there is nothing to abandon.
     */
    private boolean abandonAudioFocus(){

        if (audioManager == null){
            return false;
        }

        if (isPreOreo()) {
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                    audioManager.abandonAudioFocus(this);
        } else {
            if (audioFocusRequest != null) {
                return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                        audioManager.abandonAudioFocusRequest(audioFocusRequest);
            }
        }
        return false;
    }

    private void registerBecomingNoisyReceiver() {
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(becomingNoisyReceiver, intentFilter);
    }

    /**
     * Disable playback when a phone call comes in; enable playback when the phone call is over
     */
    private void initPhoneListener(){
        // Ringing or an active call pauses playback and sets pausedByCall; when the call state
        // returns to idle, playback resumes only if pausedByCall was set. Both cases need an
        // existing player.
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String phoneNo) {
                switch (state){
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (mediaPlayer != null){
                            pausePlayback();
                            pausedByCall = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (mediaPlayer != null){
                            if (pausedByCall){
                                // Back to Idle
                                pausedByCall = false;
                                resumePlayback();
                            }
                        }
                        break;
                }
            }
        };
        // Listen for changes to the device call state
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Posted 30 seconds after a permanent focus loss; stopping through the session runs onStop,
     * which ends the service. It is removed by play, both skips and releaseResources.
     */
    private Runnable delayedStopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaController != null) {
                mediaController.stop();
            }
        }
    };


    private void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * False when no player exists, so callers need no null check.
     */
    public boolean isPlaying(){
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Empties the previous list object in place before swapping the reference; the new list may be
     * null when the intent has no list extra, which isPlaylistEmpty treats as empty.
     */
    private void setPlaylist(ArrayList<Audio> newPlaylist){
        if (audioList != null && !audioList.isEmpty()){
            audioList.clear();
        }
        audioList = newPlaylist;
    }

    /**
     * Both intents are built once in initAudio and reused for every status broadcast, with their
     * extras overwritten on each send.
     */
    private Intent playbackIntent;
    private Intent podcastIntent;


    /**
     * Broadcast current playback status
     */
    private void broadcastPlaybackStatus(PlaybackState playbackStatus){

        // Only initiators 1005 and 1006 produce a broadcast; any other value, including the
        // default -1, sends nothing. The position extra is the position field, not the player's
        // live position.
        if (initiator == 1005){
            playbackIntent.putExtra("MEDIAPLAYER_INITIATOR", initiator); // initiator code
            playbackIntent.putExtra("MEDIAPLAYER_INDEX", index); // track number
            playbackIntent.putExtra("MEDIAPLAYER_MEDIA", currentAudio); // audio being played
            playbackIntent.putExtra("MEDIAPLAYER_RESUMED_POSITION", position); // playback position
            playbackIntent.putExtra("MEDIAPLAYER_PLAYBACK_STATUS", playbackStatus.toString()); // playback status

            sendBroadcast(playbackIntent);

        }else if(initiator == 1006){
            podcastIntent.putExtra("MEDIAPLAYER_INITIATOR", initiator); // initiator code
            podcastIntent.putExtra("MEDIAPLAYER_INDEX", index); // track number
            podcastIntent.putExtra("MEDIAPLAYER_MEDIA", currentAudio); // audio being played
            podcastIntent.putExtra("MEDIAPLAYER_RESUMED_POSITION", position); // playback position
            podcastIntent.putExtra("MEDIAPLAYER_PLAYBACK_STATUS", playbackStatus.toString()); // playback status
            // The podcast intent's action is replaced on each send, while the playback intent
            // keeps the action set in initAudio.
            podcastIntent.setAction("vip.gaus.drupal.pocket.action.WIDGET_PODCAST_PLAYBACK");

            sendBroadcast(podcastIntent);
        }
    }


}
