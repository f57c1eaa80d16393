package vip.gaus.drupal.pocket.paging;

import android.arch.b.j;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Article;

/**
 * Serves pages from a list held by reference, not copied. A null list throws NullPointerException
 * on the first load, when countItems() reads its size.
 */
public class ArticleDataSource extends j<Article> {
    private List<Article> items;

    public ArticleDataSource(List<Article> items) {
        this.items = items;
    }

    private int countItems() {
        return items.size();
    }

    // The whole list is returned; the requested range is ignored.
    private List<Article> subList(int startPosition, int loadCount) {
        return items;
    }

    @Override
    public void a(d params, b<Article> callback) {
        int totalItemCount = countItems();
        int position = a(params, totalItemCount);
        List<Article> result = subList(position, a(params, position, totalItemCount));

        // The total is re-read on every initial load, so changes to the shared list appear in the
        // next load.
        callback.a(result, position, totalItemCount);
    }

    @Override
    public void a(g params, e<Article> callback) {
        callback.a(subList(params.a, params.b));
    }
}
