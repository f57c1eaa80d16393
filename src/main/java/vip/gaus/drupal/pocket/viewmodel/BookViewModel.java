/*
 * Holds one book's LiveData from the repository, plus three paged lists tied to that book id:
 * notes, documentations and commands. Everything is built once in the constructor, and the filter
 * becomes the initial load key of each list. The nested Factory carries the application, book id
 * and filter into that constructor, which the default provider factory cannot do. It reads the
 * repository and database from the application when it is created.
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
import vip.gaus.drupal.pocket.db.entity.Book;
import vip.gaus.drupal.pocket.db.entity.Command;
import vip.gaus.drupal.pocket.db.entity.Documentation;
import vip.gaus.drupal.pocket.db.entity.Note;

/**
 * Book ViewModel
 */
public class BookViewModel extends AndroidViewModel {

    public ObservableField<Book> book = new ObservableField<>();
    /**
     * Fetched from the repository in the constructor and fixed for the life of the model.
     */
    private final LiveData<Book> bookData;
    private LiveData<PagedList<Note>> notes;
    private LiveData<PagedList<Documentation>> documentations;
    private LiveData<PagedList<Command>> commands;

    public BookViewModel(Application application, PocketRepository repo, AppDatabase database, long bookId, int filter) {
        super(application);
        bookData = repo.getBook(bookId);
        // One config is shared by the three builders: pages of 3, initial load hint 3, prefetch 5,
        // placeholders on.
        PagedList.Config config =  (new PagedList.Config.Builder()).
                setPageSize(3).setPrefetchDistance(5).setInitialLoadSizeHint(3).setEnablePlaceholders(true).build();

        // The factory variable is reassigned for each query. Each builder keeps the factory it was
        // given, so later reassignments do not affect lists already built.
        DataSource.Factory factory = database.getSubscriptionDao().getNotesByBook(bookId);
        notes = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(filter).build();

        factory = database.getPlaylistDao().getDocumentationsByBook(bookId);
        documentations = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(filter).build();

        factory = database.getDownloadDao().getCommandsByBook(bookId);
        commands = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(filter).build();
    }

    public LiveData<PagedList<Note>> getNotes() {
        return notes;
    }

    public LiveData<PagedList<Documentation>> getDocumentations() {
        return documentations;
    }

    public LiveData<PagedList<Command>> getCommands() {
        return commands;
    }

    /**
     * Create and pass extra argument
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final PocketRepository repository;
        private final AppDatabase database;
        private final long bookId;
        private final int sortOrder;

        /**
         * Casts the application to AppController at once, so any other Application type fails here
         * rather than in create.
         */
        public Factory(Application application, long bookId, int filter) {
            this.application = application;
            this.bookId = bookId;
            this.sortOrder = filter;
            AppController controller = (AppController) application;
            repository = controller.getAnalytics();
            database = controller.getDatabase();
        }

        /**
         * Ignores modelClass and always builds a BookViewModel, so the unchecked cast holds only
         * when T is BookViewModel or one of its supertypes.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new BookViewModel(application, repository, database, bookId, sortOrder);
        }
    }
}
