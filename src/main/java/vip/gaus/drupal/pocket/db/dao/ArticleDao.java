/*
 * Declares article access: Integer-keyed paging factories for the list screens, most in Asc and
 * Desc pairs, plus single lookups, id arrays, updates, deletes and counts.
 */
package vip.gaus.drupal.pocket.db.dao;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Article;

public interface ArticleDao {
    android.arch.paging.DataSource.Factory<Integer, Article> getBookmarkedDesc();

    android.arch.paging.DataSource.Factory<Integer, Article> getLatestDesc(int feedId);

    /**
     * Overloads differ only in the second parameter, so Java picks by argument type:
     * getFeedArticlesDesc(5L, 3) calls this one, getFeedArticlesDesc(5L, 3L) the next.
     */
    android.arch.paging.DataSource.Factory<Integer, Article> getFeedArticlesDesc(long feedId, int position);

    android.arch.paging.DataSource.Factory<Integer, Article> getFeedArticlesDesc(long offset, long position);

    android.arch.paging.DataSource.Factory<Integer, Article> getArticlesByIds(int[] feedId);

    Article findByAuthorName(String url);

    void updateArchived(int feedId, long offset);

    void update(Article article);

    int[] getIdsByFeed(long feedId);

    /**
     * Takes a SupportSQLiteQuery, so the caller builds the search SQL and its arguments at
     * runtime.
     */
    int[] searchIds(android.arch.persistence.db.SupportSQLiteQuery query);

    android.arch.paging.DataSource.Factory<Integer, Article> getBookmarkedAsc();

    android.arch.paging.DataSource.Factory<Integer, Article> getLatestAsc(int feedId);

    /**
     * The same int-versus-long overload choice as the Desc pair applies here.
     */
    android.arch.paging.DataSource.Factory<Integer, Article> getFeedArticlesAsc(long feedId, int position);

    android.arch.paging.DataSource.Factory<Integer, Article> getFeedArticlesAsc(long offset, long position);

    Article findByContent(String title);

    void updateFavorite(int feedId, long offset);

    void deleteById(long before);

    void insert(Article article);

    void deleteByIds(int[] articles);

    android.arch.paging.DataSource.Factory<Integer, Article> getBookmarkedGroupedDesc();

    android.arch.paging.DataSource.Factory<Integer, Article> getLatestGroupedDesc(int feedId);

    android.arch.paging.DataSource.Factory<Integer, Article> getBookmarkedGroupedAsc();

    android.arch.paging.DataSource.Factory<Integer, Article> getLatestGroupedAsc(int feedId);

    android.arch.paging.DataSource.Factory<Integer, Article> getAllDesc();

    List<Article> loadFaves(int feedId);

    android.arch.paging.DataSource.Factory<Integer, Article> getAllAsc();

    List<Article> getQueuedArticles(int feedId);

    android.arch.paging.DataSource.Factory<Integer, Article> getAllGroupedDesc();

    void deleteOlderThan(int feedId);

    android.arch.paging.DataSource.Factory<Integer, Article> getAllGroupedAsc();

    List<Article> findOlderThan(int feedId);

    int count();

    int countOlderThan(int feedId);

    int countWithoutArchives();

    int countArchives();

    int countFaves();

    /**
     * Forwards days unchanged as the argument of countOlderThan.
     */
    default int countDeletions(int days) { return countOlderThan(days); }
}
