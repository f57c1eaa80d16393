package vip.gaus.drupal.pocket.paging;

import android.arch.b.j;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Note;

/**
 * Serves pages from a list held by reference, not copied. A null list throws NullPointerException
 * on the first load, when countItems() reads its size.
 */
public class NoteDataSource extends j<Note> {
    private List<Note> items;

    public NoteDataSource(List<Note> items) {
        this.items = items;
    }

    private int countItems() {
        return items.size();
    }

    // The whole list is returned; the requested range is ignored.
    private List<Note> subList(int startPosition, int loadCount) {
        return items;
    }

    @Override
    public void a(d params, b<Note> callback) {
        int totalItemCount = countItems();
        int position = a(params, totalItemCount);
        List<Note> result = subList(position, a(params, position, totalItemCount));

        // The total is re-read on every initial load, so changes to the shared list appear in the
        // next load.
        callback.a(result, position, totalItemCount);
    }

    @Override
    public void a(g params, e<Note> callback) {
        callback.a(subList(params.a, params.b));
    }
}
