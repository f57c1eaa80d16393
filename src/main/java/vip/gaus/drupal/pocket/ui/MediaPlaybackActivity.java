/*
 * Drives playback through MediaPlayerService and mirrors its state in the drawer's player
 * controls. startPlayback starts and binds the service on first use, or broadcasts a play request
 * once bound; serviceConnection stores mediaService and sets serviceBound, and playbackReceiver,
 * registered only between onResume and onPause, takes status broadcasts tagged with initiator 1005
 * and updates icons, labels and the optional PlaybackCallback. ProgressTask reposts itself on
 * handler every 1001 ms while the service plays, and trackingTouch, set by applyTheme and cleared
 * by startProgressUpdates, halts it. onViewsReady creates the playlist and hooks the seek bar, and
 * needs binding to be assigned first.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import java.util.ArrayList;

import vip.gaus.drupal.pocket.binding.MainActivityBinding;
import vip.gaus.drupal.pocket.common.PlaybackState;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.media.Audio;
import vip.gaus.drupal.pocket.widget.MediaPlayerService;
import vip.gaus.ui.ThemeUtils;
import vip.gaus.util.MathUtils;
import vip.gaus.util.TextFormatter;

public abstract class MediaPlaybackActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Set true in onServiceConnected and false in onServiceDisconnected; onDestroy checks it
     * before stopping and unbinding.
     */
    protected boolean serviceBound = false;

    protected MediaPlayerService mediaService;

    /**
     * Created empty by onViewsReady and sent with every start and play intent; its size drives the
     * indicator and whether the autoplay button is touched.
     */
    protected ArrayList<Audio> playlist;

    /**
     * Raw status string of the last accepted broadcast.
     */
    protected String playbackStatus;

    protected MediaPlayer.OnBufferingUpdateListener bufferingListener;

    protected Audio currentAudio;

    /**
     * Zero-based index into playlist, overwritten by each accepted broadcast (0 when the extra is
     * missing) and shown one-based by updateIndicator.
     */
    protected int currentIndex = 0;

    /**
     * Position carried by the last accepted broadcast, 0 when absent, and passed to the paused,
     * resumed and stopped callbacks.
     */
    protected int resumePosition = 0;

    /**
     * Created while the activity is constructed on the main thread, so ProgressTask runs, and
     * writes the views, on the main looper.
     */
    protected Handler handler = new Handler();

    protected MainActivityBinding binding;

    protected MediaPlaybackActivity.PlaybackCallback listener;

    protected boolean listEnabled = false;

    /**
     * Flipped on every playAudio call and reset to false on completion, stop and disconnect.
     */
    protected boolean completed = false;

    /**
     * Cleared only when startPlayback sends to an already bound service; otherwise changed only
     * through setResumePending.
     */
    protected boolean resumePending = false;

    /**
     * Built by the field initializer so a task exists before the first start; startProgressUpdates
     * recreates it only if it was nulled.
     */
    protected Runnable progressTask = initServices();

    /**
     * While true, ProgressTask stops reposting itself, so the seek bar is not overwritten during a
     * drag or after a reset.
     */
    private boolean trackingTouch = false;

    private String positionText;

    private String durationText;

    /**
     * Calls from the receiver, the service connection and the progress task arrive on the main
     * thread; only one listener is held and onDestroy drops it.
     */
    public interface PlaybackCallback {

        public void onServiceAttached(MediaPlayerService mediaService);

        public void onBufferingUpdate(MediaPlayer mp, int percent);

        public void onPlaybackStarted(MediaPlayerService mediaService, ArrayList<Audio> entries, Audio currentAudio, int currentIndex);

        public void onPlaybackPaused(Audio currentAudio, int currentIndex, long position);

        public void onPlaybackResumed(Audio currentAudio, int currentIndex, long position);

        public void onPlaybackStopped(Audio currentAudio, int currentIndex, long position);

        public void onPlaybackCompleted(Audio currentAudio, int currentIndex);

        /**
         * dur and pos come from the service, and percent is the same value written to the seek
         * bar.
         */
        public void onProgress(MediaPlayerService mediaService, Audio currentAudio, long dur, long pos, int percent);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the bound flag is saved. After a restore, the service is bound again when the
        // flag was set, and callers still check both serviceBound and mediaService.
        savedInstanceState.putBoolean("ServiceState", serviceBound);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // BIND_AUTO_CREATE creates the service again if it is not running; it is not started here,
        // so the start intent extras are not sent again.
        if (savedInstanceState.getBoolean("ServiceState")) {
            bindService(new Intent(getApplicationContext(), MediaPlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so status broadcasts sent while paused are missed and the
        // state they carry is not replayed.
        registerReceiver(playbackReceiver, new IntentFilter("vip.gaus.drupal.pocket.ON_MEDIA_PLAYBACK_BROADCAST_ACTION"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses any playing audio, so playback does not continue while the
        // activity is paused.
        if (mediaService != null && mediaService.isPlaying()) {
            mediaService.pausePlayback();
        }
        unregisterReceiver(playbackReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback hides the controls, cancels progress updates and stops the service's
        // playback before unbinding; stopSelf follows because the service was also started, and
        // unbinding alone would leave it running.
        if (serviceBound) {
            stopPlayback();
            unbindService(serviceConnection);
            if (mediaService != null) {
                mediaService.stopSelf();
            }
        }
        if (listener != null) {
            listener = null;
        }
        mediaHelper.release();
    }

    protected void setPlayerState(boolean visible, boolean reset) {
        // Without a bound service the controls are always hidden, whatever the arguments.
        if (!serviceBound || mediaService == null) {
            postControlsVisible(false);
            return;
        }

        postControlsVisible(visible);

        // Reset cancels pending ticks and stops playing audio; otherwise a visible player restarts
        // the progress task, and visible false without reset only hides the controls.
        if (reset) {
            applyTheme();

            if (mediaService.isPlaying()) {
                mediaService.stopPlayback();
            }
        }
        else if (visible) {
            startProgressUpdates();
        }
    }

    private void setControlsVisible(boolean visible) {
        binding.drawerInclude.rootContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void postControlsVisible(boolean visible) {
        // Goes through runOnUiThread so callers on other threads can change the visibility.
        runOnUiThread(() -> setControlsVisible(visible));
    }

    protected void stopPlayback() {
        setPlayerState(false, true);
    }

    protected void onViewsReady() {
        playlist = new ArrayList<>();
        binding.drawerInclude.seekBar.setOnSeekBarChangeListener(this);
        listEnabled = prefs.isEnabled();
        setPlayerState(false, true);
    }

    protected void updateIndicator() {
        if (playlist != null && playlist.size() > 0) {
            // Shows the one-based position: currentIndex 2 in a five-item playlist gives 3/5.
            binding.drawerInclude.totalMediaText.setText(String.format("%d/%d", (currentIndex + 1), playlist.size()));
            binding.drawerInclude.totalMediaText.setVisibility(View.VISIBLE);
        }
        else {
            binding.drawerInclude.totalMediaText.setVisibility(View.GONE);
        }
    }

    protected void setPlaylistVisible(boolean visible) {
        // With zero or one entry the autoplay button's visibility is left as it was.
        if (playlist != null && playlist.size() > 1) {
            binding.drawerInclude.autoplayButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the ticks while the user drags, so the task does not move the thumb under the
        // finger.
        applyTheme();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        applyTheme();
        // Seeks first, then restarts the ticks so the next one reads the new position.
        seekToProgress(seekBar);
        startProgressUpdates();
    }

    protected void seekToProgress(SeekBar seekBar) {
        // A duration of 0 or less means none is known yet, and no seek is made.
        if (mediaService != null && mediaService.getDuration() > 0) {
            int duration = mediaService.getDuration();
            // The seek bar progress is converted to a position within the duration through
            // MathUtils.scaleValue before seeking.
            int progress = MathUtils.scaleValue(seekBar.getProgress(), duration);
            mediaService.seekTo(progress);
        }
    }

    private ProgressTask initServices() {
        return new ProgressTask();
    }

    public void startProgressUpdates() {
        // Clearing trackingTouch first matters: a tick that runs while it is still set would
        // cancel itself.
        trackingTouch = false;
        if (progressTask == null) {
            progressTask = new ProgressTask();
        }
        // The first tick comes after 1001 ms; each tick then posts the next.
        handler.postDelayed(progressTask, 1001);
    }

    private void applyTheme() {
        // Sets trackingTouch and removes pending ticks, so updates stay stopped until
        // startProgressUpdates runs again.
        trackingTouch = true;
        if (progressTask != null) {
            handler.removeCallbacks(progressTask);
        }
    }

    /**
     * Refreshes the seek bar and time labels while the service is playing.
     */
    private class ProgressTask implements Runnable {

        @Override
        public void run() {
            // Any of these conditions ends the chain of ticks; with no repost the task stays idle
            // until startProgressUpdates.
            if (!serviceBound || mediaService == null || trackingTouch) {
                applyTheme();
                return;
            }
            if (mediaService.isPlaying() && mediaService.getDuration() > 0) {
                long duration = mediaService.getDuration();
                long position = mediaService.getCurrentPosition();

                positionText = TextFormatter.formatDuration(position);
                durationText = TextFormatter.formatDuration(duration);

                int progress = MathUtils.percentOf(position, duration);

                // Labels and seek bar are written only when the drawer container is on screen, but
                // the listener still receives every tick.
                if (binding.drawerInclude.rootContainer.isShown()) {
                    binding.drawerInclude.elapsedTimeText.setText(positionText);
                    binding.drawerInclude.totalTimeText.setText(durationText);
                    binding.drawerInclude.seekBar.setProgress(progress);
                }

                if (listener != null) {
                    listener.onProgress(mediaService, currentAudio, duration, position, progress);
                }

                // Reposting from inside run keeps one tick about every 1001 ms while the service
                // plays.
                handler.postDelayed(this, 1001);
            }
            else {
                // Paused, stopped or unknown-duration playback ends the chain the same way a touch
                // does.
                applyTheme();
            }
        }
    }

    protected ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only for the service's local binder, so the service has to run in
            // this process.
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            mediaService = binder.getService();
            // Bound state is set before the listener is told, so listener code can already use
            // methods that check serviceBound.
            serviceBound = true;

            setMediaService(mediaService);

            if (listener != null) {
                listener.onServiceAttached(mediaService);
            }

            updateIndicator();

            if (mediaService.getMediaPlayer() != null) {
                // While buffering, the elapsed label shows the buffered percentage and the seek
                // bar is set to the same number, e.g. 45 shows 45%; the total label stays hidden
                // until updateAudioInfo shows it again.
                bufferingListener = (player, i) -> {
                    binding.drawerInclude.elapsedTimeText.setVisibility(View.VISIBLE);
                    binding.drawerInclude.elapsedTimeText.setText(i + "%");
                    binding.drawerInclude.seekBar.setProgress(i);
                    binding.drawerInclude.totalTimeText.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onBufferingUpdate(player, i);
                    }
                };

                mediaService.getMediaPlayer().setOnBufferingUpdateListener(bufferingListener);
            }

            Toast.makeText(MediaPlaybackActivity.this, "Media service bound", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mediaService is not cleared, but with serviceBound false setPlayerState only hides
            // the controls; this callback comes when the service's process is lost, not on
            // unbindService.
            serviceBound = false;
            setPlaylistVisible(false);
            setCompleted(false);
            setPlayerState(false, true);
        }
    };

    protected void postPlayIcon(boolean play) {
        runOnUiThread(() -> setPlayIcon(play));
    }

    private void setPlayIcon(boolean play) {
        // true shows the play icon, used when paused, completed or stopped; false shows pause
        // while audio plays.
        int drawable = play ? R.drawable.ic_play : R.drawable.ic_pause;
        ThemeUtils.setImageButtonDrawable(this, binding.drawerInclude.playButton, drawable);
    }

    protected void setCompleted(boolean value) {
        completed = value;
    }

    protected void setResumePending(boolean value) {
        resumePending = value;
    }

    protected void setCurrentAudio(Audio audio) {
        this.currentAudio = audio;
    }

    protected MediaPlayerService getMediaService() {
        return mediaService;
    }

    protected void setMediaService(MediaPlayerService mediaService) {
        this.mediaService = mediaService;
    }

    protected void playAudio(Audio audio, boolean restart) {
        setCurrentAudio(audio);

        if (restart) {
            // restart always sends a new start request, pausing any current playback first.
            if (mediaService != null && mediaService.isPlaying()) {
                mediaService.pausePlayback();
            }

            startPlayback(audio);
        }
        else {
            // For the audio that mediaHelper records as current, the call toggles pause and
            // resume; any other audio, or no service yet, starts new playback.
            if (mediaService != null && audio.getId() == mediaHelper.getCurrentAudioId()) {

                if (mediaService.isPlaying()) {
                    mediaService.pausePlayback();
                }
                else {
                    mediaService.resumePlayback();
                }
            } else {
                startPlayback(audio);
            }
        }

        // Flipped on every call, whatever branch ran: false becomes true on the first call and
        // false again on the next.
        completed = !completed;

        setCompleted(completed);

        // Recording the id here is what lets the next call for the same audio toggle instead of
        // starting again.
        mediaHelper.setCurrentId(audio.getId());

        logEvent(audio.getId() + "", audio.getTitle(), "PODCAST");
    }

    protected void startPlayback(Audio audio) {

        // A null audio or an id of 0 shows a failure message and sends nothing.
        if (audio == null || audio.getId() == 0) {
            showToastRes(R.string.msg_action_failed);
            return;
        }

        if (!serviceBound) {
            // The start intent already carries the audio; the delayed broadcast is sent only if
            // binding has finished by then and is skipped otherwise.
            startAndBindService(audio);

            // Give the service time to bind before sending the play request
            executors.getScheduler().schedule(() -> {
                if (serviceBound) {
                    broadcastPlay(audio);
                }
            }, 600);
        }
        else {
            broadcastPlay(audio);
            resumePending = false;
        }
    }

    protected void startAndBindService(Audio audio) {
        Intent playerIntent = new Intent(getApplicationContext(), MediaPlayerService.class);
        // Same extras as broadcastPlay; 1005 is also the only initiator playbackReceiver accepts.
        playerIntent.putExtra("MEDIAPLAYER_INITIATOR", 1005);
        playerIntent.putExtra("MEDIAPLAYER_MEDIA", audio);
        playerIntent.putExtra("MEDIAPLAYER_INDEX", currentIndex);
        playerIntent.putExtra("MEDIAPLAYER_REFRESH_LIST", true);
        playerIntent.putParcelableArrayListExtra("MEDIAPLAYER_LIST", playlist);
        try {
            // Starting keeps the service running apart from the binding; binding delivers
            // mediaService through serviceConnection.
            startService(playerIntent);
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        catch (Exception e) {
            // Any exception from starting or binding shows a message instead of ending the
            // activity.
            showToastRes(R.string.msg_failed_service);
        }
    }

    protected void broadcastPlay(Audio audio) {
        Intent playIntent = new Intent("vip.gaus.drupal.pocket.PLAY_AUDIO");
        playIntent.putExtra("MEDIAPLAYER_INITIATOR", 1005);
        playIntent.putExtra("MEDIAPLAYER_MEDIA", audio);
        playIntent.putExtra("MEDIAPLAYER_REFRESH_LIST", true);
        playIntent.putExtra("MEDIAPLAYER_INDEX", currentIndex);
        playIntent.putParcelableArrayListExtra("MEDIAPLAYER_LIST", playlist);
        sendBroadcast(playIntent);
    }

    protected void refreshLists() {
        // Asks Room's invalidation tracker to re-check tables in the background, so observed
        // queries over changed tables run again.
        app.getDatabase().getInvalidationTracker().refreshVersionsAsync();
    }

    protected void updateAudioInfo(Audio audio) {
        if (mediaService != null && audio != null) {
            if (audio.getId() > 0) {
                binding.drawerInclude.titleText.setText(audio.getCaption());
                binding.drawerInclude.albumText.setText(audio.getTitle());
                // A duration below 1 hides the time labels and the seek bar; ids of 0 or below
                // leave the views unchanged.
                int visibility = mediaService.getDuration() < 1 ? View.GONE : View.VISIBLE;
                binding.drawerInclude.elapsedTimeText.setVisibility(visibility);
                binding.drawerInclude.totalTimeText.setVisibility(visibility);
                binding.drawerInclude.seekBar.setVisibility(visibility);
            }
        }
    }

    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts without initiator 1005 are dropped before any state changes.
            if (intent.getIntExtra("MEDIAPLAYER_INITIATOR", -1) != 1005) {
                return;
            }

            String status = intent.getStringExtra("MEDIAPLAYER_PLAYBACK_STATUS");
            PlaybackState state;
            // A missing status (null) and one that is not a PlaybackState name both end here,
            // before any field is touched.
            try {
                state = PlaybackState.valueOf(status);
            }
            catch (IllegalArgumentException | NullPointerException e) {
                return;
            }

            // These fields are overwritten before the switch even for states that do not use them;
            // missing extras give index 0, position 0 and a null audio.
            currentIndex = intent.getIntExtra("MEDIAPLAYER_INDEX", 0);
            playbackStatus = status;
            resumePosition = intent.getIntExtra("MEDIAPLAYER_RESUMED_POSITION", 0);
            currentAudio = intent.getParcelableExtra("MEDIAPLAYER_MEDIA");

            switch (state) {
                // The icon flag is inverted: false shows the pause button during playback.
                case PLAYING:
                    mediaHelper.setPlaybackStatus(PlaybackState.PLAYING.toString());
                    postPlayIcon(false);
                    if (listener != null) {
                        listener.onPlaybackStarted(mediaService, playlist, currentAudio, currentIndex);
                    }
                    updateAudioInfo(currentAudio);
                    // Playing and resumed restart the ticks; paused and completed leave the task
                    // to stop itself once it sees the service not playing.
                    startProgressUpdates();
                    break;
                case PAUSED:
                    mediaHelper.setPlaybackStatus(PlaybackState.PAUSED.toString());
                    postPlayIcon(true);
                    if (listener != null) {
                        long position = resumePosition;
                        listener.onPlaybackPaused(currentAudio, currentIndex, position);
                    }
                    updateAudioInfo(currentAudio);
                    break;
                case RESUMED:
                    mediaHelper.setPlaybackStatus(PlaybackState.RESUMED.toString());
                    postPlayIcon(false);
                    if (listener != null) {
                        long position = resumePosition;
                        listener.onPlaybackResumed(currentAudio, currentIndex, position);
                    }
                    startProgressUpdates();
                    updateAudioInfo(currentAudio);
                    break;
                case COMPLETED:
                    mediaHelper.setPlaybackStatus(PlaybackState.COMPLETED.toString());
                    if (listener != null) {
                        listener.onPlaybackCompleted(currentAudio, currentIndex);
                    }
                    setCompleted(false);
                    postPlayIcon(true);
                    break;
                case STOPPED:
                    mediaHelper.setPlaybackStatus(PlaybackState.STOPPED.toString());
                    if (listener != null) {
                        long position = resumePosition;
                        listener.onPlaybackStopped(currentAudio, currentIndex, position);
                    }
                    setCompleted(false);
                    postPlayIcon(true);
                    // Stopped also hides the controls and, with a bound service, cancels progress
                    // updates through setPlayerState.
                    setPlayerState(false, true);
                    break;
                default:
                    // Any other state only shows the play icon, with the fields above already
                    // updated.
                    postPlayIcon(true);
                    break;
            }
        }
    };

    public void setPlaybackListener(MediaPlaybackActivity.PlaybackCallback listener) {
        // A new listener replaces the previous one, and null stops the callbacks.
        this.listener = listener;
    }
}
