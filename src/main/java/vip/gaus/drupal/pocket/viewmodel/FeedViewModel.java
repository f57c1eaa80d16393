/*
 * Loads one feed's LiveData from the repository and builds two paged lists from the database in
 * the constructor. The first holds that feed's articles, in the order set in the app settings; the
 * second holds the podcasts whose parent is the feed id. The nested Factory carries the mode, feed
 * id and an extra id into the constructor, where the extra id serves as the bookmark. The Factory
 * reads the repository and database from the application.
 */
package vip.gaus.drupal.pocket.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.databinding.ObservableField;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.PocketRepository;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Podcast;

/**
 * Feed ViewModel
 */
public class FeedViewModel extends AndroidViewModel {

    public ObservableField<Feed> feed = new ObservableField<>();
    private int mode;

    /**
     * Exposed by getFeedData and fixed for the life of the model.
     */
    private final LiveData<Feed> feedData;
    private LiveData<PagedList<Article>> articles;
    private LiveData<PagedList<Podcast>> podcasts;

    public FeedViewModel(Application application, PocketRepository repo, AppDatabase database, int mode, long feedId, long bookmark) {
        super(application);

        AppController controller = (AppController) application;
        feedData = repo.getFeed(feedId);
        this.mode = mode;
        String order = controller.getSettings().getSortOrder();
        // Pages of 10 with initial load 10, prefetch 30 and placeholders on; the podcast list
        // reuses the same config.
        PagedList.Config config =  (new PagedList.Config.Builder()).
                setPageSize(10).
                setPrefetchDistance(30).
                setInitialLoadSizeHint(10).
                setEnablePlaceholders(true).build();

        DataSource.Factory factory;

        // A positive bookmark is passed as the second argument of the article query; otherwise the
        // fixed value 25000 is passed instead. An order of "ASC" picks the ascending query and any
        // other value the descending one.
        if (bookmark > 0)
            factory = order.equals("ASC") ? database.getArticleDao().getFeedArticlesAsc(feedId, bookmark) :
                    database.getArticleDao().getFeedArticlesDesc(feedId, bookmark);
        else
            factory = order.equals("ASC") ? database.getArticleDao().getFeedArticlesAsc(feedId, 25000) :
                    database.getArticleDao().getFeedArticlesDesc(feedId, 25000);
        articles = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();

        // Podcasts are looked up with the feed id as their parent.
        factory = database.getCategoryDao().getPodcastsByParent(feedId);
        podcasts = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();
    }

    public LiveData<PagedList<Article>> getArticles() {
        return articles;
    }

    public LiveData<Feed> getFeedData() {
        return feedData;
    }

    /**
     * Create and pass extra argument
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final PocketRepository repository;
        private final AppDatabase database;
        private final int mode;
        private final long feedId;
        private final long extraId;

        /**
         * extraId reaches the view model as bookmark. The application must be an AppController,
         * because the cast runs here.
         */
        public Factory(Application application, int mode, long feedId, long extraId) {
            this.application = application;
            AppController controller = (AppController) application;
            repository = controller.getAnalytics();
            database = controller.getDatabase();
            this.mode = mode;
            this.feedId  = feedId;
            this.extraId = extraId;
        }

        /**
         * Ignores modelClass and always builds a FeedViewModel, so the unchecked cast holds only
         * when T is FeedViewModel or one of its supertypes.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new FeedViewModel(application, repository, database, mode, feedId, extraId);
        }
    }
}
