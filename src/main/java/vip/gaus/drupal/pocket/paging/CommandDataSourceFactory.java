package vip.gaus.drupal.pocket.paging;

import android.arch.b.d;
import android.arch.lifecycle.o;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Command;

public class CommandDataSourceFactory extends d.a_2<Integer, Command> {
    public o<CommandDataSource> sourceLiveData;

    private List<Command> items;

    public CommandDataSourceFactory(List<Command> items) {
        this.items = items;
    }

    @Override
    public d<Integer, Command> a() {
        CommandDataSource source = new CommandDataSource(items);
        // Each call replaces sourceLiveData with a new holder. Code still keeping the previous
        // holder never sees later sources. The field stays null until the first call.
        sourceLiveData = new o<>();
        sourceLiveData.a(source);

        return source;
    }
}
