package vip.gaus.drupal.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static vip.gaus.drupal.pocket.ui.Launch.settle;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.free.R;

/** J3 and J8: the home screen's article and feed tabs list what the database holds. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    private static ActivityMain launch(AppController app) throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Launch.launcher(app);
    }

    private static <T extends Fragment> T tab(ActivityMain activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) return type.cast(fragment);
        }
        return null;
    }

    /** A news feed (type 0) with the given subscribed flag. */
    private static Feed feed(long id, int subscribed) {
        return new Feed(id, "en", "Feed " + id, "about " + id, null, "http://feed" + id + ".test",
                "http://feed" + id + ".test/rss", "2018-01-01", 0, subscribed, 0, 0, 0);
    }

    private static int subscribed(AppController app, long id) throws InterruptedException {
        int[] flag = new int[1];
        app.getExecutor().getDiskIO().execute(
                () -> flag[0] = app.getDatabase().feedDao().findById(id).getFeedStatus());
        AppStart.drainDisk(app);
        return flag[0];
    }

    @Test
    public void articlesTabShowsTheArticlesOfSubscribedFeeds() throws Exception {
        AppController app = AppStart.start();
        app.getExecutor().getDiskIO().execute(() -> {
            // The latest-articles list shows the articles of subscribed news feeds.
            app.getDatabase().feedDao().insert(feed(1, 1));
            app.getDatabase().feedDao().insert(feed(2, 0));
            for (long id = 1; id <= 4; id++) {
                app.getDatabase().articleDao().insert(new Article(id, id < 4 ? 1 : 2, 0, 0, 0, "body " + id, "x",
                        "feed", "news", "alias", "path", "link", "2018-01-01", "Article " + id));
            }
        });
        AppStart.drainDisk(app);
        ActivityMain activity = launch(app);

        ArticleListFragment3 articles = tab(activity, ArticleListFragment3.class);
        assertNotNull(articles);
        RecyclerView list = articles.recyclerView;
        assertEquals(3, list.getAdapter().getItemCount());

        // A tap on a card opens the reader at that article.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stack_text).performClick();
        settle();
        assertNotNull(tab(activity, ArticleListFragment.class));
    }

    @Test
    public void followOnAFeedCardSubscribesTheFeed() throws Exception {
        AppController app = AppStart.start();
        app.getExecutor().getDiskIO().execute(() -> {
            app.getDatabase().feedDao().insert(feed(1, 1));
            app.getDatabase().feedDao().insert(feed(2, 0));
        });
        AppStart.drainDisk(app);
        ActivityMain activity = launch(app);

        FeedListFragment feeds = tab(activity, FeedListFragment.class);
        assertNotNull(feeds);
        RecyclerView list = feeds.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getFeed(i).getFeedId() == 2) position = i;
        }
        FeedAdapter.FeedViewHolder card =
                (FeedAdapter.FeedViewHolder) list.findViewHolderForAdapterPosition(position);
        card.binding.followButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppStart.drainDisk(app);

        assertEquals(1, subscribed(app, 2));
    }
}
