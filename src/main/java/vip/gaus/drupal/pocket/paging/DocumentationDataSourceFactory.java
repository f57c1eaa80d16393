/*
 * Builds a DocumentationDataSource over the stored list each time the paging library calls
 * create(), and publishes that source through sourceLiveData.
 */
package vip.gaus.drupal.pocket.paging;

import android.arch.paging.DataSource;
import android.arch.lifecycle.MutableLiveData;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Documentation;

public class DocumentationDataSourceFactory extends DataSource.Factory<Integer, Documentation> {
    public MutableLiveData<DocumentationDataSource> sourceLiveData;

    private List<Documentation> items;

    public DocumentationDataSourceFactory(List<Documentation> items) {
        this.items = items;
    }

    @Override
    public DataSource<Integer, Documentation> create() {
        DocumentationDataSource source = new DocumentationDataSource(items);
        // A new LiveData replaces the field on every call and it is null before the first; the
        // value arrives later, since postValue posts to the main thread.
        sourceLiveData = new MutableLiveData<>();
        sourceLiveData.postValue(source);

        return source;
    }
}
