package vip.gaus.drupal.pocket.paging;

import android.arch.b.d;
import android.arch.lifecycle.o;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Note;

public class NoteDataSourceFactory extends d.a_2<Integer, Note> {
    public o<NoteDataSource> sourceLiveData;

    private List<Note> items;

    public NoteDataSourceFactory(List<Note> items) {
        this.items = items;
    }

    @Override
    public d<Integer, Note> a() {
        NoteDataSource source = new NoteDataSource(items);
        // Each call replaces sourceLiveData with a new holder. Code still keeping the previous
        // holder never sees later sources. The field stays null until the first call.
        sourceLiveData = new o<>();
        sourceLiveData.a(source);

        return source;
    }
}
