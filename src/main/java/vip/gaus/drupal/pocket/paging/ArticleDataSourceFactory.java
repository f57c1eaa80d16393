package vip.gaus.drupal.pocket.paging;

import android.arch.b.d;
import android.arch.lifecycle.o;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Article;

public class ArticleDataSourceFactory extends d.a_2<Integer, Article> {
    public o<ArticleDataSource> sourceLiveData;

    private List<Article> items;

    public ArticleDataSourceFactory(List<Article> items) {
        this.items = items;
    }

    @Override
    public d<Integer, Article> a() {
        ArticleDataSource source = new ArticleDataSource(items);
        // Each call replaces sourceLiveData with a new holder. Code still keeping the previous
        // holder never sees later sources. The field stays null until the first call.
        sourceLiveData = new o<>();
        sourceLiveData.a(source);

        return source;
    }
}
