/*
 * Builds a paged note list from the database, either for one book or for all notes, with a page
 * shape chosen by the mode. Callers can replace it with an in-memory list or an id query.
 * loadNotes must run first, because it sets the database and config both setters reuse. Each
 * replacement detaches the given owner from the old LiveData and swaps the field, so getNotes must
 * be called again.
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
import vip.gaus.drupal.pocket.paging.NoteDataSourceFactory;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.db.entity.Note;

public class NoteListViewModel extends ViewModel {

    private AppDatabase database;

    private LiveData<PagedList<Note>> notes;

    private PagedList.Config config;

    private int mode;

    public NoteListViewModel() {}

    public void loadNotes(Application application, int mode, int sortOrder, long bookId) {
        database = ((AppController) application).getDatabase();
        this.mode    = mode;
        // Mode 81 gives pages of 15 with prefetch 10; any other mode gives pages of 10 with
        // prefetch 30.
        config   = createConfig(this.mode == 81);

        DataSource.Factory factory;

        // A bookId of 0 or more selects that book's notes and a negative id loads all notes.
        // sortOrder becomes the initial load key in both cases.
        if (bookId >= 0) {
            factory = database.getSubscriptionDao().getNotesByBook(bookId);
            notes = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(sortOrder).build();
        } else {
            factory = database.getSubscriptionDao().getAllNotes();
            notes = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(sortOrder).build();
        }

    }

    public LiveData<PagedList<Note>> getNotes() {
        return notes;
    }

    /**
     * Wraps the list in a paging factory and restarts at key 0 with the config chosen in
     * loadNotes.
     */
    public void setNoteList(LifecycleOwner owner, List<Note> list) {
        if (notes != null) notes.removeObservers(owner);
        final NoteDataSourceFactory factory = new NoteDataSourceFactory(list);
        notes = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();
    }

    /**
     * Looks up the notes by id in the database and restarts at key 0.
     */
    public void setNoteIds(LifecycleOwner owner, int[] idList) {
        if (notes != null) notes.removeObservers(owner);
        final DataSource.Factory factory = database.getSubscriptionDao().getNotesByIds(idList);
        notes = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();
    }

    protected PagedList.Config createConfig(boolean icons) {
        return (new PagedList.Config.Builder()).
                setPageSize(icons ? 15 : 10).
                setPrefetchDistance(!icons ? 30 : 10).
                setEnablePlaceholders(true).build();
    }
}
