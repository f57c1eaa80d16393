package vip.gaus.drupal.pocket.db.dao;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Article;

/**
 * Article queries. Most lists come back as a paged source keyed by Integer. getDownloadedByFeed,
 * getRecentByFeed and getArticlesByAuthor return whole Lists, and the count methods return int.
 * feedId is an int in some methods and a long in others.
 */
public interface ArticleDao {
    android.arch.paging.DataSource.Factory<Integer, Article> getAllArticles();

    android.arch.paging.DataSource.Factory<Integer, Article> getArticlesByFeed(int feedId);

    android.arch.paging.DataSource.Factory<Integer, Article> getArticlesByPodcast(long feedId, int position);

    android.arch.paging.DataSource.Factory<Integer, Article> getArticlesInRange(long offset, long position);

    android.arch.paging.DataSource.Factory<Integer, Article> getArticlesByIds(int[] feedId);

    Article getArticleByUrl(String url);

    void setArticleTime(int feedId, long offset);

    void insertArticle(Article article);

    int[] getIdsByFeed(long feedId);

    int[] getIdsByQuery(android.arch.persistence.db.SupportSQLiteQuery query);

    android.arch.paging.DataSource.Factory<Integer, Article> getUnreadArticles();

    android.arch.paging.DataSource.Factory<Integer, Article> getUnreadByFeed(int feedId);

    android.arch.paging.DataSource.Factory<Integer, Article> getUnreadByPodcast(long feedId, int position);

    android.arch.paging.DataSource.Factory<Integer, Article> getUnreadInRange(long offset, long position);

    Article getArticleByTitle(String title);

    void setArticleStarred(int feedId, long offset);

    void deleteArticlesBefore(long before);

    void deleteArticle(Article article);

    void deleteArticles(int[] articles);

    android.arch.paging.DataSource.Factory<Integer, Article> getFavoriteArticles();

    android.arch.paging.DataSource.Factory<Integer, Article> getFavoritesByFeed(int feedId);

    android.arch.paging.DataSource.Factory<Integer, Article> getQueuedArticles();

    android.arch.paging.DataSource.Factory<Integer, Article> getQueuedByFeed(int feedId);

    android.arch.paging.DataSource.Factory<Integer, Article> getDownloadedArticles();

    List<Article> getDownloadedByFeed(int feedId);

    android.arch.paging.DataSource.Factory<Integer, Article> getRecentArticles();

    List<Article> getRecentByFeed(int feedId);

    android.arch.paging.DataSource.Factory<Integer, Article> getArticlePage();

    void markArticlesRead(int feedId);

    android.arch.paging.DataSource.Factory<Integer, Article> getSearchResults();

    List<Article> getArticlesByAuthor(int feedId);

    int countArticles();

    int countArticlesByFeed(int feedId);

    int countUnread();

    int countFavorites();

    int countDownloaded();
}
