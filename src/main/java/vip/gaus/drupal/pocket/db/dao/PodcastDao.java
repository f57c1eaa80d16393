package vip.gaus.drupal.pocket.db.dao;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Podcast;

/**
 * Paged lists return android.arch.paging.DataSource.Factory with Integer keys, and single lookups return the Podcast
 * directly.
 */
public interface PodcastDao {
    /**
     * Ids come back as int[], the same type deletePodcastsByIds accepts.
     */
    public int[] getPodcastIdsByParent(long parent);

    public void updatePodcastProgress(String filename, int progress, int duration, long position);

    public void updatePodcast(Podcast podcast);

    public android.arch.paging.DataSource.Factory<Integer, Podcast> getAllPodcasts();

    public android.arch.paging.DataSource.Factory<Integer, Podcast> getAllPodcastsDesc();

    public android.arch.paging.DataSource.Factory<Integer, Podcast> getAllPodcastsOrdered();

    public Podcast getPodcastByUid(long uid);

    public Podcast getPodcastById(long id);

    public Podcast getPodcastByTitle(String title);

    public void insertPodcast(Podcast podcast);

    public void deletePodcast(long id);

    public void deletePodcastsByIds(int[] ids);

    public List<Podcast> getPodcastsByCategory(int category);

    public android.arch.paging.DataSource.Factory<Integer, Podcast> getPodcastsByParent(long parent);

    public void setPodcastStatus(int position, long id);

    public void setPodcastFlag(int placeholder, long id);

    public int countPodcastsByCategory(int parent);
}
