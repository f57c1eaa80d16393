/*
 * Builds a paged documentation list from the database, either for one book or for all entries.
 * Callers can replace it with an in-memory list or an id query. loadDocumentations must run first,
 * because it sets the database and config that fetchByIds and both setters use. Every replacement
 * overwrites the documentations field, so observers must fetch the LiveData again.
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
import vip.gaus.drupal.pocket.paging.DocumentationDataSourceFactory;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.db.entity.Documentation;

public class DocumentationListViewModel extends ViewModel {

    private AppDatabase database;

    private LiveData<PagedList<Documentation>> documentations;

    private PagedList.Config config;

    public DocumentationListViewModel() {}

    /**
     * A bookId of 0 or more selects the per-book query and a negative id loads all documentations.
     * sortOrder is passed as the initial load key.
     */
    public void loadDocumentations(Application application, int sortOrder, long bookId) {
        database = ((AppController) application).getDatabase();
        config = createConfig();

        if (bookId >= 0) {
            documentations = new LivePagedListBuilder<>(database.getPlaylistDao().getDocumentationsByBook(bookId), config).setInitialLoadKey(sortOrder).build();
        } else {
            DataSource.Factory factory = database.getPlaylistDao().getAllDocumentations();
            documentations = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(sortOrder).build();
        }

    }

    public LiveData<PagedList<Documentation>> getDocumentations() {
        return documentations;
    }

    /**
     * Replaces the field as well as returning it. It neither removes observers nor sets an initial
     * load key, so paging starts from the builder default.
     */
    public LiveData<PagedList<Documentation>> fetchByIds(int[] ids) {
        documentations = new LivePagedListBuilder<>(database.getPlaylistDao().getDocumentationsByIds(ids), config).build();
        return documentations;
    }

    /**
     * Wraps the list in a paging factory and restarts at key 0 with the stored config.
     */
    public void setDocumentationList(LifecycleOwner owner, List<Documentation> list) {
        if (documentations != null) documentations.removeObservers(owner);
        final DocumentationDataSourceFactory factory = new
                DocumentationDataSourceFactory(list);
        documentations = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();
    }

    public void setDocumentationIds(LifecycleOwner owner, int[] idList) {
        if (documentations != null) documentations.removeObservers(owner);
        // Observers are removed before fetchByIds overwrites the field, so the owner is detached
        // from the old list rather than the new one.
        documentations = fetchByIds(idList);
    }

    /**
     * Pages of 3, prefetch 5, placeholders on.
     */
    protected PagedList.Config createConfig() {
        return (new PagedList.Config.Builder()).
                setPageSize(3).
                setPrefetchDistance(5).
                setEnablePlaceholders(true).build();
    }
}
