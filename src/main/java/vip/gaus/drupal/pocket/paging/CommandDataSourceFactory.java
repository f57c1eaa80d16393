/*
 * Builds a CommandDataSource over the stored list on each create() call and exposes the newest one
 * through sourceLiveData.
 */
package vip.gaus.drupal.pocket.paging;

import android.arch.paging.DataSource;
import android.arch.lifecycle.MutableLiveData;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Command;

public class CommandDataSourceFactory extends DataSource.Factory<Integer, Command> {
    public MutableLiveData<CommandDataSource> sourceLiveData;

    private List<Command> items;

    public CommandDataSourceFactory(List<Command> items) {
        this.items = items;
    }

    @Override
    public DataSource<Integer, Command> create() {
        CommandDataSource source = new CommandDataSource(items);
        // A fresh LiveData per call, null until the first call; postValue hands the source to the
        // main thread asynchronously, so observers see it after create() returns.
        sourceLiveData = new MutableLiveData<>();
        sourceLiveData.postValue(source);

        return source;
    }
}
