package vip.gaus.drupal.pocket.paging;

import android.arch.b.d;
import android.arch.lifecycle.o;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Feed;

public class FeedDataSourceFactory extends d.a_2<Integer, Feed> {
    public o<FeedDataSource> sourceLiveData;

    private List<Feed> items;

    public FeedDataSourceFactory(List<Feed> items) {
        this.items = items;
    }

    @Override
    public d<Integer, Feed> a() {
        FeedDataSource source = new FeedDataSource(items);
        // Each call replaces sourceLiveData with a new holder. Code still keeping the previous
        // holder never sees later sources. The field stays null until the first call.
        sourceLiveData = new o<>();
        sourceLiveData.a(source);

        return source;
    }
}
