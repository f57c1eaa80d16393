/*
 * Builds a NoteDataSource over the stored list on each create() call and exposes the newest one
 * through sourceLiveData.
 */
package vip.gaus.drupal.pocket.paging;

import android.arch.paging.DataSource;
import android.arch.lifecycle.MutableLiveData;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Note;

public class NoteDataSourceFactory extends DataSource.Factory<Integer, Note> {
    public MutableLiveData<NoteDataSource> sourceLiveData;

    private List<Note> items;

    public NoteDataSourceFactory(List<Note> items) {
        this.items = items;
    }

    @Override
    public DataSource<Integer, Note> create() {
        NoteDataSource source = new NoteDataSource(items);
        // Replaced on every call and null before the first; postValue delivers the source later on
        // the main thread.
        sourceLiveData = new MutableLiveData<>();
        sourceLiveData.postValue(source);

        return source;
    }
}
