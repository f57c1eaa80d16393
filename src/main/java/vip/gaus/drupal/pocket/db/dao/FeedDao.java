/*
 * Declares the feed queries: inserts and updates, flag, subscription and count updates by id,
 * paged DataSource.Factory lists, LiveData results for observers, and plain lookups and counts.
 * The default methods add further names that delegate to findById, findByUrl and the count
 * methods, so an implementation supplies only the abstract methods.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.persistence.db.SupportSQLiteQuery;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Feed;

public interface FeedDao {

    void insert(Feed feed);

    void update(Feed feed);

    void updateFeedFlags(int excluded, long id);

    void updateSubscribed(int subscribed, long id);

    void updateCount(int count, long id);

    LiveData<Feed> loadFeed(long id);

    DataSource.Factory<Integer, Feed> getAllFeeds();

    DataSource.Factory<Integer, Feed> getSubscribed();

    DataSource.Factory<Integer, Feed> getNew();

    DataSource.Factory<Integer, Feed> getAllByDate(int excluded);

    DataSource.Factory<Integer, Feed> getSubscribedByDate(int excluded);

    DataSource.Factory<Integer, Feed> getNewByDate(int excluded);

    DataSource.Factory<Integer, Feed> getByFeedIds(int[] category);

    DataSource.Factory<Integer, Feed> getWithIds(int[] category, int[] feed);

    DataSource.Factory<Integer, Feed> getByDateWithIds(int[] category, int[] feed, int excluded);

    DataSource.Factory<Integer, Feed> getImportedAfter(long id);

    DataSource.Factory<Integer, Feed> getByDateImportedAfter(int excluded, long id);

    LiveData<List<Feed>> loadFeeds(int[] feed);

    LiveData<List<Feed>> loadFeedsByType(int feed);

    LiveData<List<Feed>> getListImportedAfter(long id);

    Feed findById(long id);

    Feed getByTag(String name);

    Feed findByUrl(String url);

    Feed getFirstOfType(int feed);

    List<Feed> getFeeds(int feed, int excluded);

    Feed getById(long id);

    int count();

    int getArticleCount(long id);

    int getPodcastItemCount(long id);

    int getPodcastCount(long id);

    /**
     * Takes a query the caller builds; the int[] it returns has the type that loadFeeds and
     * getByFeedIds accept.
     */
    int[] searchIds(android.arch.persistence.db.SupportSQLiteQuery supportSQLiteQuery);

    // The names the callers use for the lookups and counts above.
    default Feed getFeedById(long id) { return findById(id); }

    /**
     * Forwards the id unchanged, like getFeedById, so it returns whatever findById returns.
     */
    default Feed findFeed(long id) { return findById(id); }

    /**
     * This and the next two methods pass the string unchanged to findByUrl, so a change to
     * findByUrl changes all three.
     */
    default Feed findByFeedImage(String url) { return findByUrl(url); }

    default Feed getByFeedImage(String url) { return findByUrl(url); }

    default Feed getFeedByImage(String url) { return findByUrl(url); }

    default int countArticles(long id) { return getArticleCount(id); }

    // A feed holds one kind of item, so the sum is the count of that kind.
    default int getUpdateInterval(long id) { return getArticleCount(id) + getPodcastItemCount(id) + getPodcastCount(id); }
}
