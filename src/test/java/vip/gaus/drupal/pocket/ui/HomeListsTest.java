/*
 * Robolectric tests of the home screen's lists and the feeds search. Each test starts the app,
 * writes feeds and articles on the disk executor and drains it, then launches the main activity
 * through launch, which grants storage permission first. tab finds an attached fragment by its
 * exact class, and measure and layout calls give each RecyclerView a size so its view holders
 * exist. settle and the idle helpers let posted work run. Stored state is read back through
 * subscribed, rows or the DAOs, and some tests fetch feeds served by LocalWeb.
 */
package vip.gaus.drupal.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.gaus.drupal.pocket.ui.Launch.settle;

import android.Manifest;
import android.database.Cursor;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.LocalWeb;
import vip.gaus.drupal.pocket.binding.DialogBinding;
import vip.gaus.drupal.pocket.binding.StackBinding;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.free.R;

/**
 * The home screen's article and feed tabs, the Favorites and Archives lists, list what
 * the database holds; the feeds search.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    private static ActivityMain launch(AppController app) throws InterruptedException {
        // The permission is granted before launch, so every launch here starts with it in place.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Launch.launcher(app);
    }

    /**
     * Matches the exact class, not subclasses, and gives null when no such fragment is attached.
     * Callers that need the fragment assert it is not null or use it at once.
     */
    private static <T extends Fragment> T tab(ActivityMain activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) return type.cast(fragment);
        }
        return null;
    }

    /** A news feed (type 0) with the given subscribed flag. */
    private static Feed feed(long id, int subscribed) {
        // The name is Feed followed by the id, which the editor, search and toast checks compare
        // against. The tenth argument is the subscribed flag, 1 for followed and 0 for not.
        return new Feed(id, "en", "Feed " + id, "about " + id, null, "http://feed" + id + ".test",
                "http://feed" + id + ".test/rss", "2018-01-01", 0, subscribed, 0, 0, 0);
    }

    private static int subscribed(AppController app, long id) throws InterruptedException {
        // A one-element array lets the lambda on the disk thread hand the flag back. drainDisk
        // waits for that task, so the read happens before it is returned.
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
            // Feed 1 is followed and feed 2 is not. Articles 1 to 3 belong to feed 1 and article 4
            // to feed 2, so only three cards are expected.
            app.getDatabase().feedDao().insert(feed(2, 0));
            for (long id = 1; id <= 4; id++) {
                app.getDatabase().articleDao().insert(new Article(id, id < 4 ? 1 : 2, 0, 0, 0, "body " + id, "x",
                        "feed", "news", "alias", "path", "link", "2018-01-01", "Article " + id));
            }
        });
        AppStart.drainDisk(app);
        ActivityMain activity = launch(app);

        ArticleCardsFragment articles = tab(activity, ArticleCardsFragment.class);
        assertNotNull(articles);
        RecyclerView list = articles.recyclerView;
        assertEquals(3, list.getAdapter().getItemCount());

        list.measure(0, 0);
        // The list is laid out tall enough for every card, so each position has a view holder.
        list.layout(0, 0, 1080, 4000);
        // A card without a picture shows its subtitle on its own line beneath its title.
        StackBinding card = ((ArticleAdapter.ArticleViewHolder) list.findViewHolderForAdapterPosition(0)).binding;
        assertEquals(View.GONE, card.image.getVisibility());
        assertTrue(card.subtitle.isShown() && card.subtitle.getTop() >= card.title.getBottom());
        // A tap on a card opens the reader at that article.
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
        // Feed 2's position is searched for rather than assumed, since the inserts do not fix the
        // list's order. It stays -1 if feed 2 is not listed.
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getFeed(i).getFeedId() == 2) position = i;
        }
        FeedAdapter.FeedViewHolder card =
                (FeedAdapter.FeedViewHolder) list.findViewHolderForAdapterPosition(position);
        card.binding.followButton.performClick();
        // Advances main-looper time by 500 ms, so delayed work from the click runs before the disk
        // queue is drained.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppStart.drainDisk(app);

        // 1 means feed 2, inserted unfollowed, is now followed.
        assertEquals(1, subscribed(app, 2));
    }

    /** A long press on a feed card opens the editor filled with that feed; a rename is stored. */
    @Test
    public void longPressOnAFeedCardEditsTheFeed() throws Exception {
        AppController app = AppStart.start();
        app.getExecutor().getDiskIO().execute(() -> app.getDatabase().feedDao().insert(feed(1, 1)));
        AppStart.drainDisk(app);
        ActivityMain activity = launch(app);
        RecyclerView list = tab(activity, FeedListFragment.class).recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        ((FeedAdapter.FeedViewHolder) list.findViewHolderForAdapterPosition(0)).binding.cardView.performLongClick();
        settle();

        View sheet = activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_EDIT_FEED").getView();
        TextView name = sheet.findViewById(R.id.edt_feed);
        assertEquals("Feed 1", name.getText().toString());
        assertEquals("http://feed1.test", ((TextView) sheet.findViewById(R.id.edt_url)).getText().toString());
        name.setText("Renamed");
        sheet.findViewById(R.id.btn_save).performClick();
        settle();
        // rows reads the raw table. The only feed stored has the new name, so the result is a
        // one-element list.
        assertEquals("[Renamed]", rows(app, "SELECT name FROM feeds").toString());
    }

    /** Taps the card of the only feed on the Feeds tab and gives the feed's article list it opens. */
    private static FeedArticleFragment openFeedCard(ActivityMain activity) throws Exception {
        RecyclerView list = tab(activity, FeedListFragment.class).recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // A tap on the card itself opens the feed's article list. MainActivityTest.shown then
        // finds it by type.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        return (FeedArticleFragment) MainActivityTest.shown(activity, FeedArticleFragment.class);
    }

    /** A feed's article list: its header button opens the feed's editor, filled in. */
    @Test
    public void feedArticleListHeaderOpensTheFeedsEditor() throws Exception {
        AppController app = AppStart.start();
        app.getExecutor().getDiskIO().execute(() -> {
            app.getDatabase().feedDao().insert(feed(1, 1).setUpdateInterval(1)); // its article count
            app.getDatabase().articleDao().insert(new Article(1, 1, 0, 0, 0, "link", "g1", "feed", "news",
                    "Title 1", "path", "link", "2018-01-01", "Text 1"));
        });
        AppStart.drainDisk(app);
        ActivityMain activity = launch(app);
        // The header button of the feed's article list opens the same editor that a long press on
        // the card opens.
        openFeedCard(activity).binding.btnHeader.performClick();
        settle();
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_EDIT_FEED").getView();
        assertEquals("Feed 1", ((TextView) sheet.findViewById(R.id.edt_feed)).getText().toString());
        assertEquals("http://feed1.test", ((TextView) sheet.findViewById(R.id.edt_url)).getText().toString());
    }

    /**
     * A followed feed whose address gives no items: its empty list's follow button unfollows it,
     * then follows it again, each stored and told.
     */
    @Test
    public void emptyFeedListsFollowButtonTogglesTheFeed() throws Exception {
        AppController app = AppStart.start();
        try (LocalWeb web = new LocalWeb()) {
            // LocalWeb serves this body at a local address. A channel with a title and no items
            // leaves the feed's article list empty, which shows the empty layout's button.
            String url = web.put("/empty.rss", "<rss version=\"2.0\"><channel><title>Empty</title></channel></rss>");
            app.getExecutor().getDiskIO().execute(() -> app.getDatabase().feedDao().insert(
                    feed(1, 1).setUpdateInterval(1).setSiteUrl(url)));
            AppStart.drainDisk(app);
            // The feed is stored as followed, so the button first reads as following. Each click
            // flips the stored flag and the text and shows a toast.
            android.widget.Button follow = openFeedCard(launch(app)).binding.layoutEmpty.btnEmpty;
            assertEquals(app.getString(R.string.action_following, "Feed 1"), follow.getText().toString());
            follow.performClick();
            settle();
            assertEquals(0, subscribed(app, 1));
            assertEquals(app.getString(R.string.msg_unfollow, "Feed 1"), ShadowToast.getTextOfLatestToast());
            assertEquals(app.getString(R.string.action_follow_now, "Feed 1"), follow.getText().toString());
            follow.performClick();
            settle();
            assertEquals(1, subscribed(app, 1));
            assertEquals(app.getString(R.string.msg_follow, "Feed 1"), ShadowToast.getTextOfLatestToast());
        }
    }

    private static List<String> rows(AppController app, String sql) throws Exception {
        // Runs the query through AppStart.bg and collects the first column of each row as a
        // string, in the order the query returns them.
        return AppStart.bg(() -> {
            List<String> rows = new ArrayList<>();
            // The raw database helper bypasses the DAOs, so any SQL on the app's tables can be
            // checked.
            try (Cursor cursor = app.getDatabase().getOpenHelper().getReadableDatabase().query(sql)) {
                while (cursor.moveToNext()) rows.add(cursor.getString(0));
            }
            return rows;
        });
    }

    /** Waits until the refresh on its timer has written the feed row's update time anew. */
    private static void refreshed(AppController app, List<String> before) throws Exception {
        AppStart.idleUntil(() -> {
            try {
                // Any change in the updated column ends the wait, so it stops at the first refresh
                // that writes it. An exception while reading counts as not yet.
                return !rows(app, "SELECT updated FROM feeds").equals(before);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** After a second start while online and after a swipe refresh, every article keeps its title. */
    @Test
    public void storedArticlesKeepTheirTitlesOnTheNextStartAndASwipeRefresh() throws Exception {
        AppController app = AppStart.start();
        try (LocalWeb web = new LocalWeb()) {
            Feed news = feed(1, 1);
            news.setSiteUrl(web.put("/news.rss", "<rss version=\"2.0\"><channel><title>News</title>"
                    + "<item><title>Camp report</title><guid>g1</guid><description>Talks</description></item>"
                    + "<item><title>Drupal 8.6 released</title><guid>g2</guid><description>Out</description></item></channel></rss>"));
            app.getExecutor().getDiskIO().execute(() -> app.getDatabase().feedDao().insert(news));
            AppStart.drainDisk(app);
            launch(app);
            // The update times are taken before the refresh triggered by launch can write.
            // refreshed then waits for that refresh to write the feed row again.
            refreshed(app, rows(app, "SELECT updated FROM feeds"));
            List<String> titles = Arrays.asList("Camp report", "Drupal 8.6 released");
            // Ordering by title makes the comparison independent of insert order.
            String sql = "SELECT title FROM articles ORDER BY title";
            assertEquals(titles, rows(app, sql));

            AppStart.start(); // the app again, as a new process starts it
            // The update time is read before this launch, so the wait below is for the refresh
            // this start triggers, not the earlier one.
            List<String> updated = rows(app, "SELECT updated FROM feeds");
            ActivityMain activity = launch(app);
            refreshed(app, updated);
            assertEquals(titles, rows(app, sql));

            updated = rows(app, "SELECT updated FROM feeds");
            // onRefresh is called straight on the fragment, as a swipe would call it.
            tab(activity, ArticleCardsFragment.class).onRefresh();
            refreshed(app, updated);
            assertEquals(titles, rows(app, sql));
        }
    }

    private static List<Long> ids(RecyclerView list) {
        List<Long> ids = new ArrayList<>();
        // Reads the list the adapter holds now, not the database, so it shows what the screen
        // lists.
        for (Article article : ((BaseArticleAdapter) list.getAdapter()).articles.getCurrentList()) ids.add(article.articleId);
        return ids;
    }

    /** The reader a FAB button opens over the home screen (list 34 Favorites, 35 Archives). */
    private static ArticleListFragment fab(ActivityMain activity, int button, int list) throws InterruptedException {
        activity.findViewById(button).performClick();
        settle();
        // The reader's tag is article, the list number and _0, e.g. article34_0 for Favorites.
        return (ArticleListFragment) activity.getSupportFragmentManager().findFragmentByTag("article" + list + "_0");
    }

    @Test
    public void heartedArticlesAreFavoritesAndArchivedOnesArchives() throws Exception {
        AppController app = AppStart.start();
        app.getExecutor().getDiskIO().execute(() -> {
            app.getDatabase().feedDao().insert(feed(1, 1));
            // Article 1 hearted (fave), article 2 archived, article 3 neither.
            for (long id = 1; id <= 3; id++) {
                // The fourth argument is the heart flag and the fifth the archive flag. Article 1
                // has only the first, article 2 only the second and article 3 neither.
                app.getDatabase().articleDao().insert(new Article(id, 1, 0, id == 1 ? 1 : 0, id == 2 ? 1 : 0,
                        "body " + id, "x", "feed", "news", "alias", "path", "link", "2018-01-01", "Article " + id));
            }
        });
        AppStart.drainDisk(app);
        ActivityMain activity = launch(app);

        // The Favorites tab and the Favorites reader the FAB opens both list article 1 only.
        assertEquals(Arrays.asList(1L), ids(tab(activity, FavoritesFragment.class).recyclerView));
        assertEquals(Arrays.asList(1L), ids(fab(activity, R.id.btn_favorites, 34).recyclerView));
        // Back closes the reader before the next FAB is pressed.
        activity.onBackPressed();
        assertEquals(Arrays.asList(2L), ids(fab(activity, R.id.btn_archives, 35).recyclerView));
        activity.onBackPressed();
        settle();
        MainActivityTest.drawer(activity, R.string.title_filter);
        settle();
        TabsFilterFragment filter = tab(activity, TabsFilterFragment.class);
        TabLayout tabs = filter.getView().findViewById(R.id.l_fragment__tabs);
        ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        settle();
        ArchiveFragment archives = null;
        for (Fragment page : filter.getChildFragmentManager().getFragments()) {
            if (page instanceof ArchiveFragment) archives = (ArchiveFragment) page;
        }
        assertEquals(Arrays.asList(2L), ids(archives.recyclerView));
    }

    /** The two texts an empty include shows, or "hidden". */
    static String shown(DialogBinding empty) {
        // Gives the message view's text, a slash and the title view's text when the container is
        // shown, or hidden when it is not.
        return empty.container.isShown() ? empty.messageView.getText() + " / " + empty.titleView.getText() : "hidden";
    }

    @Test
    public void emptyArticlesArchivesAndSearchShowTheirTexts() throws Exception {
        AppController app = AppStart.start();
        // The expected text pairs empty_title with the message view and empty_msg with the title
        // view, the order shown builds.
        String nothing = app.getString(R.string.empty_title) + " / " + app.getString(R.string.empty_msg);
        ActivityMain activity = launch(app);

        assertEquals(nothing, shown(tab(activity, ArticleCardsFragment.class).binding.emptyLayout));
        assertEquals(nothing, shown(fab(activity, R.id.btn_archives, 35).binding.layoutEmpty));
        activity.onBackPressed();
        settle();
        // A search intent passed straight to onNewIntent opens the article search. With nomatch it
        // finds nothing and shows the search's own empty texts.
        activity.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "nomatch"));
        settle();
        assertEquals(app.getString(R.string.empty_search_title) + " / " + app.getString(R.string.empty_search_msg),
                shown(tab(activity, ArticleSearchFragment.class).binding.layoutEmpty));
    }

    /** Unfollow from the card of a feed that has no articles stores the feed as not followed. */
    @Test
    public void unfollowOnAFeedWithNoArticlesStoresItAsNotFollowed() throws Exception {
        AppController app = AppStart.start();
        app.getExecutor().getDiskIO().execute(() -> app.getDatabase().feedDao().insert(feed(1, 1)));
        AppStart.drainDisk(app);
        RecyclerView list = tab(launch(app), FeedListFragment.class).recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        ((FeedAdapter.FeedViewHolder) list.findViewHolderForAdapterPosition(0)).binding.followButton.performClick();
        // The stored flag is polled until it reads 0. subscribed throws InterruptedException,
        // which the lambda cannot throw, so it is rethrown as an AssertionError.
        AppStart.idleUntil(() -> {
            try {
                return subscribed(app, 1) == 0;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(0, subscribed(app, 1));
    }

    /**
     * Typing lists each matching feed once; an unmatched word empties the list and shows the
     * search's empty text; clearing, then closing, the search show the feeds as they are now.
     */
    @Test
    public void feedsSearchFollowsTheQueryAndClosingShowsTheCurrentFeeds() throws Exception {
        AppController app = AppStart.start();
        // The search filters the feeds list, which the app hands on once the database is set up.
        AppStart.seeded(app);
        app.getExecutor().getDiskIO().execute(() -> {
            // Two feeds get a text holding Drupal, and the lower-case query drupal matches both.
            // The third feed has no such text.
            app.getDatabase().feedDao().insert(feed(1, 1).setFeedUrl("Drupal Planet"));
            app.getDatabase().feedDao().insert(feed(2, 1).setFeedUrl("Drupal News"));
            app.getDatabase().feedDao().insert(feed(3, 1));
        });
        AppStart.drainDisk(app);
        FeedListFragment feeds = tab(launch(app), FeedListFragment.class);
        RecyclerView.Adapter<?> list = feeds.recyclerView.getAdapter();
        SearchView search = feeds.getView().findViewById(R.id.search_view);
        // The search is expanded first. setQuery with false filters the list without submitting
        // the query.
        search.setIconified(false);
        search.setQuery("drupal", false);
        settle();
        assertEquals(2, list.getItemCount());

        search.setQuery("nothing", false);
        settle();
        assertEquals(0, list.getItemCount());
        assertEquals(View.VISIBLE, feeds.emptyView.getVisibility());
        TextView title = (TextView) ((ViewGroup) feeds.emptyView.findViewById(R.id.empty_text_container)).getChildAt(0);
        assertEquals(app.getString(R.string.empty_search_title), title.getText().toString());

        // Feed 4 is added while the search shows nothing. The count of 4 after clearing shows the
        // list is reloaded from the database, not restored from before.
        app.getExecutor().getDiskIO().execute(() -> app.getDatabase().feedDao().insert(feed(4, 1)));
        AppStart.drainDisk(app);
        search.setQuery("", false);
        settle();
        assertEquals(4, list.getItemCount());
        // Closing the search keeps all four feeds listed.
        search.findViewById(R.id.search_close_btn).performClick();
        settle();
        assertEquals(4, list.getItemCount());
    }
}
