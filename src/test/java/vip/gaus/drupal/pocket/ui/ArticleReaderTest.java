package vip.gaus.drupal.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.gaus.drupal.pocket.ui.Launch.settle;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;


import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;

/** J4: the article reader pages through the stored articles and loads the shown one's HTML. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReaderTest {

    @Test
    public void readerShowsTheLatestArticleFirst() throws Exception {
        AppController app = AppStart.start();
        app.getExecutor().getDiskIO().execute(() -> {
            app.getDatabase().feedDao().insert(new Feed(1, "en", "Feed 1", "about", null,
                    "http://feed1.test", "http://feed1.test/rss", "2018-01-01", 0, 1, 0, 0, 0));
            for (long id = 1; id <= 3; id++) {
                app.getDatabase().articleDao().insert(new Article(id, 1, 0, 0, 0, "body " + id, "x",
                        "feed", "news", "alias", "path", "link", "2018-01-0" + id, "Article " + id));
            }
        });
        AppStart.drainDisk(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMain activity = Launch.launcher(app);

        activity.openArticles(32, 0, false);
        settle();
        ArticleListFragment reader = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ArticleListFragment) reader = (ArticleListFragment) fragment;
        }
        assertNotNull(reader);
        RecyclerView slides = reader.recyclerView;
        slides.measure(0, 0);
        slides.layout(0, 0, 1080, 1920);
        settle();

        assertEquals(3, slides.getAdapter().getItemCount());
        ArticleSlideAdapter.ArticleViewHolder first =
                (ArticleSlideAdapter.ArticleViewHolder) slides.findViewHolderForAdapterPosition(0);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(first.binding.body).getLastLoadDataWithBaseURL();
        assertTrue(page.data, page.data.contains("Article 3"));
    }
}
