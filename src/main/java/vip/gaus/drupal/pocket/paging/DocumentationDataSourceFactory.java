package vip.gaus.drupal.pocket.paging;

import android.arch.b.d;
import android.arch.lifecycle.o;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Documentation;

public class DocumentationDataSourceFactory extends d.a_2<Integer, Documentation> {
    public o<DocumentationDataSource> sourceLiveData;

    /**
     * All sources built by this factory share this one list.
     */
    private List<Documentation> items;

    public DocumentationDataSourceFactory(List<Documentation> items) {
        this.items = items;
    }

    @Override
    public d<Integer, Documentation> a() {
        DocumentationDataSource source = new DocumentationDataSource(items);
        // Each call replaces sourceLiveData with a new holder. Code still keeping the previous
        // holder never sees later sources. The field stays null until the first call.
        sourceLiveData = new o<>();
        sourceLiveData.a(source);

        return source;
    }
}
