/*
 * Builds a paged media list from the queue tables. It loads by book when bookId is positive, else
 * by title when one is given, else all media. setMediaList replaces it with an in-memory list and
 * detaches the given owner from the old LiveData. Callers must then fetch getMedia again.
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
import vip.gaus.drupal.pocket.paging.MediaDataSourceFactory;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.db.entity.Media;
import vip.gaus.drupal.pocket.util.CommonUtils;

/**
 * List Media view model
 */
public class MediaListViewModel extends ViewModel {

    private AppDatabase database;
    private LiveData<PagedList<Media>> media;
    private PagedList.Config config;

    public MediaListViewModel() {
    }

    public void loadMedia(Application application, long bookId, String title) {

        database = ((AppController)application).getDatabase();
        config = createConfig();

        // bookId must be above 0 for the per-book query; 0 or less falls through to the title
        // check.
        if (bookId > 0)
            media = new LivePagedListBuilder<>(database.getQueueDao().getMediaByBook(bookId), config).setInitialLoadKey(0).build();
        else {
            // A title that CommonUtils.isBlank reports as blank loads all media; any other title
            // filters by it.
            DataSource.Factory queue = CommonUtils.isBlank(title) ?
                    database.getQueueDao().getAllMedia() : database.getQueueDao().getMediaByTitle(title);
            media = new LivePagedListBuilder<>(queue, config).setInitialLoadKey(0).build();
        }
    }

    public LiveData<PagedList<Media>> getMedia() {
        return media;
    }

    public void setMediaList(LifecycleOwner owner, List<Media> list) {
        if (media != null) media.removeObservers(owner);
        final MediaDataSourceFactory factory = new MediaDataSourceFactory(list);
        // Builds a new config instead of reading the field, so this does not depend on loadMedia
        // having run.
        media = new LivePagedListBuilder<>(factory, createConfig()).setInitialLoadKey(0).build();
    }

    /**
     * Pages of 6, prefetch 12, placeholders on.
     */
    protected PagedList.Config createConfig() {
        return (new PagedList.Config.Builder()).
                setPageSize(6).
                setPrefetchDistance(12).
                setEnablePlaceholders(true).build();
    }
}
