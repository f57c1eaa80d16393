/*
 * Sets everything up in the constructor, which receives the application. It builds a
 * MediatorLiveData that mirrors the repository's category list, plus two paged category queries:
 * one over all categories and one for parent id 0. getCategories returns the mirrored list, which
 * is null until the repository first emits.
 */
package vip.gaus.drupal.pocket.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import java.util.List;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.db.entity.Category;

public class CategoryListViewModel extends AndroidViewModel {

    private final MediatorLiveData<List<Category>> categories;
    private PagedList.Config config;
    private LiveData<PagedList<Category>> categoryPages;
    private LiveData<PagedList<Category>> categoryPagesAlt;


    public CategoryListViewModel(Application app) {
        super(app);
        AppController controller = (AppController) app;
        categories = new MediatorLiveData<>();
        // Starting at null means observers receive a value even before the repository emits.
        categories.setValue(null);
        LiveData<List<Category>> list = controller.getAnalytics().getCategories();
        // Copies each repository emission into the mediator unchanged.
        categories.addSource(list, categories::setValue);

        config = this.createConfig(30);

        DataSource.Factory factory = controller.getDatabase().getAudioDao().getAllCategories();
        categoryPages = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();

        factory = controller.getDatabase().getAudioDao().getCategoriesByParent(0);
        categoryPagesAlt = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();
    }

    public LiveData<List<Category>> getCategories() {
        return categories;
    }

    /**
     * Pages hold 12 items with placeholders off; size sets the prefetch distance, which is 30 in
     * the constructor.
     */
    private PagedList.Config createConfig(int size) {
        return (new PagedList.Config.Builder()).setPageSize(12).setPrefetchDistance(size).setEnablePlaceholders(false).build();
    }
}
