/*
 * Exposes the repository's book list through a MediatorLiveData and builds a paged book query from
 * the database, both set up in loadBooks. Until loadBooks runs, getBooks returns null. After it
 * runs, the mediator starts at null and then mirrors each value the repository emits. The separate
 * selectedBook slot is public so callers can set and observe it.
 */
package vip.gaus.drupal.pocket.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import java.util.List;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.PocketRepository;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.db.entity.Book;

public class BookListViewModel extends ViewModel {

    private AppDatabase database;

    private PocketRepository repository;

    private PagedList.Config config;

    private MediatorLiveData<List<Book>> books;

    public MutableLiveData<Book> selectedBook = new MutableLiveData<>();

    private LiveData<PagedList<Book>> pagedBooks;

    public BookListViewModel() {}

    /**
     * Each call replaces both the mediator and the paged list, so observers must fetch getBooks
     * again after a reload.
     */
    public void loadBooks(Application application, long categoryId) {
        AppController controller = (AppController) application;
        database = controller.getDatabase();
        repository = controller.getAnalytics();

        books = new MediatorLiveData<>();
        books.setValue(null);

        config = this.createConfig(5);

        DataSource.Factory factory = database.getBookDao().getAllBooks();
        pagedBooks = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();
        LiveData<List<Book>> bookList = repository.getBooks();
        // Forwards every emission of the repository LiveData to the mediator unchanged.
        books.addSource(bookList, books::setValue);
    }

    public LiveData<List<Book>> getBooks() {
        return books;
    }

    /**
     * Page size and initial load hint are fixed at 3; only the prefetch distance comes from size,
     * which is 5 in loadBooks.
     */
    private PagedList.Config createConfig(int size) {
        return (new PagedList.Config.Builder()).setPageSize(3).setPrefetchDistance(size).setInitialLoadSizeHint(3).setEnablePlaceholders(true).build();
    }
}
