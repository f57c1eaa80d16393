/*
 * Builds a paged command list from the database, either for one book or for all commands. Callers
 * can replace it with an in-memory list or an id query. loadCommands must run before the setters,
 * because it stores the database and config they use. Each replacement detaches the given owner
 * from the old LiveData and swaps the field, so the caller must call getCommands again to observe
 * the new list.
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
import vip.gaus.drupal.pocket.paging.CommandDataSourceFactory;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.db.entity.Command;

public class CommandListViewModel extends ViewModel {

    private AppDatabase database;

    private LiveData<PagedList<Command>> commands;

    private PagedList.Config config;

    public CommandListViewModel() {}

    /**
     * A bookId of 0 or more selects the per-book query; any negative id loads all commands. In
     * both cases sortOrder is passed as the initial load key.
     */
    public void loadCommands(Application application, int sortOrder, long bookId) {
        database = ((AppController) application).getDatabase();
        config = createConfig();

        if (bookId >= 0) {
            commands = new LivePagedListBuilder<>(database.getDownloadDao().getCommandsByBook(bookId), config).setInitialLoadKey(sortOrder).build();
        } else {
            DataSource.Factory factory = database.getDownloadDao().getAllCommands();
            commands = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(sortOrder).build();
        }

    }

    public LiveData<PagedList<Command>> getCommands() {
        return commands;
    }

    /**
     * Wraps the list in a paging factory and restarts at key 0, using the config from
     * loadCommands.
     */
    public void setCommandList(LifecycleOwner owner, List<Command> list) {
        if (commands != null) commands.removeObservers(owner);
        final CommandDataSourceFactory factory = new CommandDataSourceFactory(list);
        commands = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();
    }

    /**
     * Looks up the commands by id in the database and restarts at key 0.
     */
    public void setCommandIds(LifecycleOwner owner, int[] idList) {
        if (commands != null) commands.removeObservers(owner);
        final DataSource.Factory factory = database.getDownloadDao().getCommandsByIds(idList);
        commands = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();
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
