/*
 * Callback contract for MediaPlayerService playback: a playlist start with its tracks and the
 * current one, then pause, change, stop and prepare of a track, each with its index.
 */
package vip.gaus.drupal.pocket.listener;

import java.util.ArrayList;

import vip.gaus.drupal.pocket.media.Audio;
import vip.gaus.drupal.pocket.widget.MediaPlayerService;

public interface PlaybackListener {
    void onPlaylistStarted(MediaPlayerService service, ArrayList<Audio> audios, Audio track, int index);

    void onAudioPaused(Audio audio, int index, long duration);

    void onAudioChanged(Audio audio, int index);

    void onAudioStopped(Audio audio, int index, long duration);

    void onAudioPrepared(Audio ref, int index, long duration);
}
