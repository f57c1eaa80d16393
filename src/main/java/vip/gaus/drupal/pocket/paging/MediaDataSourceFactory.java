package vip.gaus.drupal.pocket.paging;

import android.arch.b.d;
import android.arch.lifecycle.o;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Media;

public class MediaDataSourceFactory extends d.a_2<Integer, Media> {
    public o<MediaDataSource> sourceLiveData;

    private List<Media> items;

    public MediaDataSourceFactory(List<Media> items) {
        this.items = items;
    }

    @Override
    public d<Integer, Media> a() {
        MediaDataSource source = new MediaDataSource(items);
        // Each call replaces sourceLiveData with a new holder. Code still keeping the previous
        // holder never sees later sources. The field stays null until the first call.
        sourceLiveData = new o<>();
        sourceLiveData.a(source);

        return source;
    }
}
