/*
 * Serves Media pages from an in-memory list through positional paging, copying the requested slice
 * each time and reporting the size on the first load.
 */
package vip.gaus.drupal.pocket.paging;

import android.arch.paging.PositionalDataSource;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Media;

public class MediaDataSource extends PositionalDataSource<Media> {
    private List<Media> items;

    public MediaDataSource(List<Media> items) {
        this.items = items;
    }

    private int countItems() {
        return items.size();
    }

    // A copy of the requested range, cut at the end of the list (an append may ask past it).
    private List<Media> subList(int startPosition, int loadCount) {
        // With 12 items, a start of 10 and a count of 5 give subList(10, 12), which is two items;
        // past the end the result is empty, not an exception.
        return new ArrayList<>(items.subList(Math.min(startPosition, items.size()), Math.min(startPosition + loadCount, items.size())));
    }

    @Override
    public void loadInitial(LoadInitialParams params, LoadInitialCallback<Media> callback) {
        int totalItemCount = countItems();
        int position = computeInitialLoadPosition(params, totalItemCount);
        List<Media> result = subList(position, computeInitialLoadSize(params, position, totalItemCount));

        // Position plus the returned page never passes the total, because both helpers clamp to
        // totalItemCount.
        callback.onResult(result, position, totalItemCount);
    }

    @Override
    public void loadRange(LoadRangeParams params, LoadRangeCallback<Media> callback) {
        callback.onResult(subList(params.startPosition, params.loadSize));
    }
}
