/*
 * Builds a MediaDataSource over the stored list whenever create() is called and publishes the
 * newest one through sourceLiveData.
 */
package vip.gaus.drupal.pocket.paging;

import android.arch.paging.DataSource;
import android.arch.lifecycle.MutableLiveData;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Media;

public class MediaDataSourceFactory extends DataSource.Factory<Integer, Media> {
    public MutableLiveData<MediaDataSource> sourceLiveData;

    private List<Media> items;

    public MediaDataSourceFactory(List<Media> items) {
        this.items = items;
    }

    @Override
    public DataSource<Integer, Media> create() {
        MediaDataSource source = new MediaDataSource(items);
        // Replaced on every call and null before the first; the source reaches observers later,
        // since postValue posts to the main thread.
        sourceLiveData = new MutableLiveData<>();
        sourceLiveData.postValue(source);

        return source;
    }
}
