/*
 * Describes a playable entry: feed id, display texts, the current Audio with its playing and
 * prepared flags, and a name resolved with a Context. withArticle, withFeed and withPlayed take a
 * DownloadState, a Feed or a played flag and return a Podcast. withSuffix maps one string to
 * another. The remaining getters expose key, date, index, progress, the stored references and text
 * fields.
 */
package vip.gaus.drupal.pocket.model;

import android.content.Context;

import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.media.Audio;
import vip.gaus.model.DownloadState;

public interface PodcastInfo {
    long getFeedId();

    String getTitleText();

    String getSubtitle();

    String getArtist();

    String getAlbum();

    Audio getCurrentAudio();

    boolean isPlaying();

    boolean isPrepared();

    String getDisplayName(Context context);

    Podcast withArticle(DownloadState ref);

    Podcast withFeed(Feed ref);

    long getPodcastKey();

    Podcast withPlayed(boolean state);

    long getPodcastDate();

    int getPodcastIndex();

    String withSuffix(String state);

    int getPodcastProgress();

    DownloadState getArticleRef();

    String getPodcastSource();

    String getPodcastCover();

    String getPodcastLabel();

    String getPodcastNote();

    String getPodcastTag();

    String getPodcastSlug();

    String getPodcastQuery();

    Feed getFeedRef();

    String getPodcastPath();
}
