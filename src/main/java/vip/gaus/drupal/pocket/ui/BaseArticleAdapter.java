/*
 * Holds a paged list of articles behind an asynchronous differ; subclasses submit pages through
 * addListener, and getItemCount, getArticle and findArticlePosition then read from the differ. The
 * nested holder keeps one bound article and fills in its feed record from getFeedRecord or, on a
 * miss, from the database on the disk I/O executor.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.model.FeedItem;

public abstract class BaseArticleAdapter extends BaseWebFragment {

    /**
     * Given this adapter, the differ posts change notifications itself, comparing each submitted
     * list with the previous one through Article.DIFF_CALLBACK.
     */
    public final android.arch.paging.AsyncPagedListDiffer<Article> articles = new android.arch.paging.AsyncPagedListDiffer<>(this, Article.DIFF_CALLBACK);

    public BaseArticleAdapter() {
        super();
    }

    public BaseArticleAdapter(Context context) {
        super(context);
    }

    protected void addListener(android.arch.paging.PagedList<Article> listener) {
        articles.submitList(listener);
    }

    @Override
    public int getItemCount() {
        return articles.getItemCount();
    }

    protected Article getArticle(int index) {
        // Out-of-range indexes give null instead of throwing: with 5 items, indexes 0 to 4 are
        // read and -1 or 5 return null.
        if (index < 0 || index > articles.getItemCount() - 1) {
            return null;
        }

        return articles.getItem(index);
    }

    /**
     * Returns the index of the first article whose published time is positive and equals time.
     * When nothing matches, it returns -1.
     */
    protected int findArticlePosition(long time) {
        // The current list is null until a list is submitted, and null entries such as unloaded
        // placeholders are skipped rather than loaded.
        if (articles.getCurrentList() != null && articles.getCurrentList().size() > 0) {
            for (int i = 0; i <= articles.getCurrentList().size() - 1; i++) {
                Article article = articles.getCurrentList().get(i);
                if (article != null) {
                    if (article.getPublishedTime() > 0 && article.getPublishedTime() == time) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * View holder for the recycler view adapter.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {

        public Article article;

        public int position;

        protected FeedItem feed;

        ArticleViewHolder(View view) {
            super(view);
        }

        void setFeed(FeedItem feed) {
            this.feed = feed;
        }

        void loadFeed() {

            long id = (article == null) ? 0 : article.getId();

            if (id > 0) {
                FeedItem feed = getFeedRecord(id);

                if (feed != null) {
                    setFeed(feed);
                }
                else {
                    // The fetched record is set from the executor thread and is not cached here,
                    // so each miss reads the database again.
                    app.getExecutor().diskIO().execute(() -> fetchFeed(id));
                }
            }
        }

        private void fetchFeed(long id) {
            Feed feed = app.getDatabase().feedDao().findById(id);
            if (feed != null) {
                setFeed(feed);
            }
        }
    }
}
