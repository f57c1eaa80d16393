/*
 * Builds a paged podcast list from the category DAO on each loadPodcasts call. It queries by
 * parent when categoryId is positive and by list type otherwise. getPodcasts returns null until
 * the first load.
 */
package vip.gaus.drupal.pocket.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.db.entity.Podcast;

public class PodcastListViewModel extends ViewModel {

    private AppDatabase database;

    private LiveData<PagedList<Podcast>> podcasts;

    private int mode;

    private PagedList.Config config;

    public PodcastListViewModel() {}

    public void loadPodcasts(Application application, int listType, long categoryId) {
        database = ((AppController) application).getDatabase();
        this.mode    = listType;
        config   = createConfig();

        DataSource.Factory podcastQuery;
        // A positive categoryId takes precedence over listType; for example, categoryId 5 with
        // listType 71 still gives the by-parent query.
        if (categoryId > 0) {
            podcastQuery = database.getCategoryDao().getPodcastsByParent(categoryId);
        } else {
            // 71 picks the bookmarked query and 72 the feed query; any other type loads all
            // podcasts.
            switch (listType) {
                case 71:
                    podcastQuery = database.getCategoryDao().getBookmarkedPodcasts();
                    break;
                case 72:
                    podcastQuery = database.getCategoryDao().getFeedPodcasts();
                    break;
                default:
                    podcastQuery = database.getCategoryDao().getAllPodcasts();
                    break;
            }
        }
        podcasts = new LivePagedListBuilder<>(podcastQuery, config).setInitialLoadKey(0).build();
    }

    public LiveData<PagedList<Podcast>> getPodcasts() {
        return podcasts;
    }


    /**
     * Pages of 12, prefetch 30, placeholders on.
     */
    protected PagedList.Config createConfig() {
        return (new PagedList.Config.Builder()).setPageSize(12).setPrefetchDistance(30).setEnablePlaceholders(true).build();
    }
}
