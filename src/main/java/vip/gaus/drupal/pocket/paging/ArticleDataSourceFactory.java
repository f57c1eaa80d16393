/*
 * Creates an ArticleDataSource over the list it was given whenever the paging library asks, and
 * publishes the newest source.
 */
package vip.gaus.drupal.pocket.paging;

import android.arch.paging.DataSource;
import android.arch.lifecycle.MutableLiveData;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Article;

public class ArticleDataSourceFactory extends DataSource.Factory<Integer, Article> {
    public MutableLiveData<ArticleDataSource> sourceLiveData;

    private List<Article> items;

    public ArticleDataSourceFactory(List<Article> items) {
        this.items = items;
    }

    @Override
    public DataSource<Integer, Article> create() {
        ArticleDataSource source = new ArticleDataSource(items);
        // Each create() makes a new LiveData and the field is null before the first call, so read
        // it after create(); postValue delivers on the main thread later.
        sourceLiveData = new MutableLiveData<>();
        sourceLiveData.postValue(source);

        return source;
    }
}
