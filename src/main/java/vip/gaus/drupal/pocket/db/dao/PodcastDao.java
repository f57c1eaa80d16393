/*
 * Declares podcast storage: whole-entity writes, deletes by one id or by many, single-field
 * updates where the podcast is chosen by the id passed last, single lookups, paged lists and id
 * queries. The two default methods only forward to abstract lookups.
 */
package vip.gaus.drupal.pocket.db.dao;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Podcast;

/**
 * Paged lists return android.arch.paging.DataSource.Factory with Integer keys, and single lookups return the Podcast
 * directly.
 */
public interface PodcastDao {
    public void insert(Podcast podcast);

    public void update(Podcast podcast);

    public void deleteById(long id);

    public void updateDownloadInfo(String file, int filesize, int downloaded, long id);

    public void updateDuration(int duration, long id);

    public void updateFavorite(int fave, long id);

    public Podcast getById(long id);

    public Podcast getByDownloadUrl(String guid);

    public Podcast getPodcastByFeedId(long feedId);

    public android.arch.paging.DataSource.Factory<Integer, Podcast> getAllPodcasts();

    public android.arch.paging.DataSource.Factory<Integer, Podcast> getPodcastsByParent(long id);

    public android.arch.paging.DataSource.Factory<Integer, Podcast> getFeedPodcasts();

    public android.arch.paging.DataSource.Factory<Integer, Podcast> getBookmarkedPodcasts();

    public List<Podcast> getQueuedPodcasts(int limit);

    public int[] getIdsByFeed(long feedId);

    public int countByState(int downloaded);

    public void deleteByIds(int[] ids);

    /**
     * Forwards to getById, so an implementation only has to supply getById.
     */
    default Podcast getPodcastById(long id) { return getById(id); }

    /**
     * Forwards to getPodcastByFeedId and returns whichever podcast that method picks for the feed.
     */
    default Podcast getLatestForFeed(long feedId) { return getPodcastByFeedId(feedId); }
}
