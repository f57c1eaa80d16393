/*
 * Builds a FeedDataSource over the stored list on each create() call and publishes the newest
 * source through sourceLiveData.
 */
package vip.gaus.drupal.pocket.paging;

import android.arch.paging.DataSource;
import android.arch.lifecycle.MutableLiveData;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Feed;

public class FeedDataSourceFactory extends DataSource.Factory<Integer, Feed> {
    public MutableLiveData<FeedDataSource> sourceLiveData;

    private List<Feed> items;

    public FeedDataSourceFactory(List<Feed> items) {
        this.items = items;
    }

    @Override
    public DataSource<Integer, Feed> create() {
        FeedDataSource source = new FeedDataSource(items);
        // Replaced on every call and null before the first; postValue delivers the source later on
        // the main thread.
        sourceLiveData = new MutableLiveData<>();
        sourceLiveData.postValue(source);

        return source;
    }
}
