package vip.gaus.drupal.pocket.common;

/**
 * Playback states of a media item.
 */
public enum PlaybackState {
    /**
     * Declaration order sets ordinal(), so reordering changes those values.
     */
    PLAYING, PAUSED, RESUMED, COMPLETED, STOPPED
}
