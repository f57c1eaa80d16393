/*
 * Builds a paged LiveData list of articles from the database and lets callers swap it for an
 * in-memory list or an id-based query. The list type, the mode and the stored sort order pick the
 * query. loadArticles must run first, because it stores the database and the paging config that
 * setArticleList and setArticleIds reuse. Each swap removes the given owner's observers from the
 * old LiveData and replaces the field. Callers must call getArticles again and observe the new
 * instance.
 */
package vip.gaus.drupal.pocket.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import java.util.List;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.paging.ArticleDataSourceFactory;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.db.entity.Article;

/**
 * List Article view model
 */
public class ArticleListViewModel extends ViewModel {

      /**
       * Taken from the application in loadArticles and null until then, so setArticleIds depends
       * on that call having run.
       */
      private AppDatabase database;
    private int mode;
    private int listType;
    private LiveData<PagedList<Article>> articles;
    /**
     * Built in loadArticles from the mode and reused by both replacement methods, so swapped lists
     * page the same way as the first one.
     */
    private PagedList.Config config;

    public ArticleListViewModel() {}

    /**
     * Picks one DAO factory from three inputs: the list type, whether mode is 84 (grouped), and
     * whether the sort setting equals "ASC".
     */
    public void loadArticles(Application application, int listType, int mode, int topDate) {

        AppController controller = (AppController) application;
        database = controller.getDatabase();
        this.listType    = listType;
        this.mode = mode;
        String order = controller.getSettings().getSortOrder();
        int lastTimestamp    = controller.getSettings().getLastTimestamp(listType);
        boolean rememberTop  = controller.getSettings().isRememberTop();
        boolean grouped = mode == 84;
        boolean df = (mode == 81);
        // Stays 0 unless one of the two cases below applies. For example, grouped with
        // remember-top off gives key 0 even when a timestamp is stored.
        int lastTime = 0;
        config = createConfig(df);
        DataSource.Factory factory = null;

        // Initial load key: the remembered position when grouped, else the given date in mode 81
        if (grouped && lastTimestamp > 0 && rememberTop) lastTime = lastTimestamp;
        else if (df) lastTime   = topDate;

        switch (listType) {
            case 35:
                // Any order string other than "ASC" falls through to the descending query.
                if (grouped) factory = order.equals("ASC") ? database.getArticleDao().getAllGroupedAsc() : database.getArticleDao().getAllGroupedDesc();
                else         factory = order.equals("ASC") ? database.getArticleDao().getAllAsc() : database.getArticleDao().getAllDesc();
                break;
            case 34:
                if (grouped) factory = order.equals("ASC") ? database.getArticleDao().getBookmarkedGroupedAsc() : database.getArticleDao().getBookmarkedGroupedDesc();
                else         factory = order.equals("ASC") ? database.getArticleDao().getBookmarkedAsc() : database.getArticleDao().getBookmarkedDesc();
                break;
            case 32:
                if (grouped) factory = order.equals("ASC") ? database.getArticleDao().getLatestGroupedAsc(25000) : database.getArticleDao().getLatestGroupedDesc(25000);
                else         factory = order.equals("ASC") ? database.getArticleDao().getLatestAsc(25000) : database.getArticleDao().getLatestDesc(25000);
                break;
        }

        // An unmatched list type leaves factory null, so articles keeps its previous value, which
        // is null on a first call.
        if (factory != null)
            articles = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(lastTime).build();
    }

    public LiveData<PagedList<Article>> getArticles() {
        return articles;
    }

    /**
     * Wraps a caller-supplied list in a paging factory and restarts at key 0, using the config set
     * by loadArticles.
     */
    public void setArticleList(LifecycleOwner owner, List<Article> list) {
        if (articles != null) articles.removeObservers(owner);
        final ArticleDataSourceFactory factory = new ArticleDataSourceFactory(list);
        articles = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();
    }

    /**
     * Does the same swap as setArticleList, but the rows come from the database, looked up by id.
     */
    public void setArticleIds(LifecycleOwner owner, int[] idList) {
        if (articles != null) articles.removeObservers(owner);
        final DataSource.Factory factory = database.getArticleDao().getArticlesByIds(idList);
        articles = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();
    }

    /**
     * With df true (mode 81) pages hold 15 items with prefetch 10; otherwise pages hold 10 with
     * prefetch 30. Placeholders are on in both cases.
     */
    protected PagedList.Config createConfig(boolean df) {
        return (new PagedList.Config.Builder()).
                setPageSize(df ? 15 : 10)
                .setPrefetchDistance(!df ? 30 : 10)
                .setEnablePlaceholders(true).build();
    }
}
