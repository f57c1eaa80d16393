/*
 * Drives the app under Robolectric against local HTTP servers to check the podcast flow from end
 * to end: directory search and follow, the episode screen and its refresh, the player's Next, and
 * one episode download. The helpers build on each other in order. start points the directory
 * setting at a LocalWeb server, starts the app and publishes a three-episode feed plus the
 * directory's answers. searchCast and followAndOpen then walk the UI from the launcher to the
 * found list and the episode screen. Each test owns its server in try-with-resources or
 * try/finally, so it is closed even when an assertion fails.
 */
package vip.gaus.drupal.pocket.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.gaus.drupal.pocket.ui.Launch.settle;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.LocalWeb;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.widget.MediaPlayerService;
import vip.gaus.drupal.pocket.widget.MediaPlayerServiceTest;
import vip.gaus.model.DownloadState;

/**
 * A podcast found in the directory, its episode screen, its player and an
 * episode's download.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastDownloadTest {

    /** Serves the podcast Cast with n episodes, newest first, each of which the player can play. */
    private static void serveCast(LocalWeb web, int n) {
        // The channel header is fixed; only the item list depends on n.
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel>"
                + "<title>Cast</title><link>http://127.0.0.1/cast</link><description>About</description>");
        // Counting down from n puts the highest number first, so with n = 3 the items are Episode
        // 3, 2, 1, and the tests expect row 0 to be Episode 3.
        for (int i = n; i >= 1; i--) {
            String url = web.url("/e" + i + ".mp3");
            // Registering each URL with ShadowMediaPlayer lets the shadow player accept it as a
            // data source, with a 60000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
            rss.append("<item><title>Episode ").append(i).append("</title><guid>ep").append(i)
                    .append("</guid><description>Show</description><enclosure url=\"").append(url)
                    .append("\" type=\"audio/mpeg\" length=\"100\"/></item>");
        }
        // A later call with a larger n serves a longer feed at the same path, which the refresh
        // loop in followedPodcastListsItsEpisodesAndEachPullFetches depends on.
        web.put("/cast.rss", rss.append("</channel></rss>").toString());
    }

    /** The app, its directory on the local server: every search and lookup finds Cast. */
    private static AppController start(LocalWeb web) throws Exception {
        // commit writes synchronously, so both settings are stored before the app is started on
        // the next line.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_itunes_base_url", web.url(""))
                .putBoolean("pref_podcast_notification", true).commit();
        AppController app = AppStart.start();
        // The grant goes through Robolectric's shadow of the application, so permission checks for
        // external storage find it held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        serveCast(web, 3);
        // One single-result answer serves both search and lookup, so any query term finds Cast;
        // this is why the later search for "talk" still lists Cast.
        String cast = "{\"resultCount\":1,\"results\":[{\"collectionName\":\"Cast\",\"feedUrl\":\""
                + web.url("/cast.rss") + "\",\"artworkUrl600\":\"" + web.url("/cast.png") + "\"}]}";
        web.put("/search", cast);
        web.put("/lookup", cast);
        // The top-list path is answered with the same podcast, with one image entry and an id, so
        // the top list also shows Cast first.
        web.put("/rss/toppodcasts/limit=25/explicit=true/json", "{\"feed\":{\"entry\":[{\"title\":{\"label\":\"Cast\"},"
                + "\"im:image\":[{\"label\":\"" + web.url("/cast.png") + "\",\"attributes\":{\"height\":\"170\"}}],"
                + "\"id\":{\"label\":\"cast\",\"attributes\":{\"im:id\":\"7\"}}}]}}");
        return app;
    }

    /**
     * Returns the last non-hidden fragment of the given type in the manager's list, or null if
     * there is none. Later entries win, so after a new screen is added the newest visible one is
     * returned.
     */
    private static <T extends Fragment> T shown(ActivityMain activity, Class<T> type) {
        T last = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && !fragment.isHidden()) last = type.cast(fragment);
        }
        return last;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A RecyclerView makes no view holders until it is measured and laid out; the fixed 600 by
        // 2000 box is tall enough for the few rows used here, so the position lookup does not
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Counts the adapter's items, not the rows laid out, so it can be checked without a layout
     * pass.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static String firstName(PodcastListFragment found) {
        return ((FeedAdapter) found.recyclerView.getAdapter()).getFeed(0).getName();
    }

    /**
     * Runs the SQL off the main thread through AppStart.bg and returns the first column of the
     * first row; it suits count(*) queries, which always yield exactly one row.
     */
    private static int count(AppController app, String sql) throws Exception {
        return AppStart.bg(() -> {
            try (android.database.Cursor cursor = app.getDatabase().getOpenHelper().getReadableDatabase().query(sql)) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        });
    }

    /** From the launcher: the drawer's Podcasts (no podcast yet: the directory search), a search for Cast. */
    private static PodcastListFragment searchCast(ActivityMain activity) throws Exception {
        MainActivityTest.drawer(activity, R.string.title_podcasts);
        // The drawer switch is asynchronous, so the test idles until the search fragment is
        // visible before using it.
        AppStart.idleUntil(() -> shown(activity, PodcastListFragment.class) != null);
        PodcastListFragment found = shown(activity, PodcastListFragment.class);
        // Passing true submits the query, just as the keyboard's search key would.
        found.searchView.setQuery("cast", true);
        settle();
        AppStart.idleUntil(() -> rows(found.recyclerView) > 0);
        return found;
    }

    /**
     * From the launcher: the drawer's Podcasts (no podcast yet: the directory search), a search for
     * Cast, a tap on its result's follow, then on the result: gives Cast's episode screen.
     */
    private static FeedUpdateFragment followAndOpen(AppController app, ActivityMain activity) throws Exception {
        PodcastListFragment found = searchCast(activity);
        ((FeedAdapter.FeedViewHolder) row(found.recyclerView, 0)).binding.followButton.performClick();
        // count throws a checked exception, so the lambda turns any failure into false and the
        // wait keeps polling. 3 is the number of episodes start serves for Cast.
        AppStart.idleUntil(() -> {
            try {
                return count(app, "SELECT count(*) FROM podcasts") == 3;
            } catch (Exception e) {
                return false;
            }
        });
        // Row 0 is looked up again rather than reused, so the click goes to the holder bound after
        // the follow.
        row(found.recyclerView, 0).itemView.performClick();
        AppStart.idleUntil(() -> shown(activity, FeedUpdateFragment.class) != null);
        settle();
        return shown(activity, FeedUpdateFragment.class);
    }

    /** Of two podcasts found, the first one followed shows its loader until its episodes are in. */
    @Test
    public void followOnTheFirstOfTwoFoundPodcastsEndsItsLoader() throws Exception {
        try (LocalWeb web = new LocalWeb()) {
            AppController app = start(web);
            // Overrides the one-result search answer from start with two results, Cast first and
            // Talk second.
            web.put("/search", "{\"resultCount\":2,\"results\":[{\"collectionName\":\"Cast\",\"feedUrl\":\""
                    + web.url("/cast.rss") + "\"},{\"collectionName\":\"Talk\",\"feedUrl\":\"" + web.url("/talk.rss") + "\"}]}");
            PodcastListFragment found = searchCast(Launch.launcher(app));
            assertEquals(2, rows(found.recyclerView));
            FeedAdapter.FeedViewHolder cast = (FeedAdapter.FeedViewHolder) row(found.recyclerView, 0);
            assertEquals("Cast", firstName(found));
            assertTrue(row(found.recyclerView, 1) != null);
            cast.binding.followButton.performClick();
            // The loader is checked right after the click, before any idling, so it must become
            // visible synchronously.
            assertEquals(View.VISIBLE, cast.binding.loader.getVisibility());
            AppStart.idleUntil(() -> cast.binding.loader.getVisibility() == View.GONE);
            assertEquals(3, count(app, "SELECT count(*) FROM podcasts"));
            assertEquals(View.GONE, cast.binding.loader.getVisibility());
        }
    }

    /**
     * The followed podcast is stored once; its episode screen lists the episodes by title with
     * the closed info panel covering nothing; each pull fetches the feed again; the podcast FAB's
     * feeds list opens it.
     */
    @Test
    public void followedPodcastListsItsEpisodesAndEachPullFetches() throws Exception {
        try (LocalWeb web = new LocalWeb()) {
            AppController app = start(web);
            ActivityMain activity = Launch.launcher(app);
            FeedUpdateFragment episodes = followAndOpen(app, activity);
            // Exactly one feed row of type 2 must exist after the follow.
            assertEquals(1, count(app, "SELECT count(*) FROM feeds WHERE type = 2"));

            View screen = episodes.getView();
            // Exact measure specs give the screen a real 480 by 800 size, so the height checks
            // below measure actual layout.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            // A closed info panel must take zero height, so the list below it gets the space.
            assertEquals(0, episodes.binding.descPodcast.getRoot().getHeight());
            RecyclerView list = episodes.binding.recyclerView;
            assertTrue(list.getHeight() > 0);
            for (int i = 0; i < 3; i++) {
                PodcastAdapter.PodcastViewHolder episode = (PodcastAdapter.PodcastViewHolder) row(list, i);
                // Position i shows Episode 3 - i: row 0 is Episode 3 and row 2 is Episode 1,
                // matching the newest-first feed.
                assertEquals("Episode " + (3 - i), episode.binding.stackTitle.getText().toString());
            }

            // Each pass republishes the feed with one more episode, 4 then 5, and refreshes; the
            // list must grow to match each time.
            for (int n = 4; n <= 5; n++) {
                serveCast(web, n);
                episodes.onRefresh(); // the pull-to-refresh layout's call
                // n changes between passes, so the lambda captures this final copy instead.
                final int expected = n;
                AppStart.idleUntil(() -> rows(list) == expected);
                assertEquals(n, rows(list));
            }

            episodes.binding.fabPodcast.feedButton.performClick();
            settle();
            Fragment sheet = shown(activity, InfoBottomSheet.class);
            // The sheet's first child fragment is taken to be its feeds list.
            FeedListFragment feeds = (FeedListFragment) sheet.getChildFragmentManager().getFragments().get(0);
            row(feeds.recyclerView, 0).itemView.performClick();
            // The wait ends only when a different FeedUpdateFragment instance is visible, so
            // re-finding the old screen does not count.
            AppStart.idleUntil(() -> shown(activity, FeedUpdateFragment.class) != episodes);
            FeedUpdateFragment opened = shown(activity, FeedUpdateFragment.class);
            assertNotSame(episodes, opened);
            // The opened screen gets its podcast as a Feed parcelable under KEY_PODCAST_FEED in
            // its arguments.
            assertEquals("Cast", ((Feed) opened.getArguments().getParcelable("KEY_PODCAST_FEED")).getName());
        }
    }

    /**
     * The episode screen's top list and toolbar search list the directory's podcasts; a search
     * the directory finds nothing for empties the list.
     */
    @Test
    public void episodeScreenOpensTheDirectorysTopListAndSearch() throws Exception {
        try (LocalWeb web = new LocalWeb()) {
            AppController app = start(web);
            ActivityMain activity = Launch.launcher(app);
            followAndOpen(app, activity).binding.fabPodcast.trendingButton.performClick();
            settle();
            PodcastListFragment top = shown(activity, PodcastListFragment.class);
            AppStart.idleUntil(() -> rows(top.recyclerView) > 0);
            // The top list is expected to be added under this exact fragment tag.
            assertEquals("podcastFeedSearch81_106_0", top.getTag());
            assertEquals("Cast", firstName(top));

            MainActivityTest.drawer(activity, R.string.title_podcasts);
            settle();
            // Searches from the episode screen's toolbar; because /search always answers with
            // Cast, the result is Cast even for "talk".
            shown(activity, FeedUpdateFragment.class).searchView.setQuery("talk", true);
            settle();
            PodcastListFragment found = shown(activity, PodcastListFragment.class);
            AppStart.idleUntil(() -> rows(found.recyclerView) > 0);
            assertEquals("Cast", firstName(found));

            // Replaces the search answer with an empty result, so the next query must clear the
            // list.
            web.put("/search", "{\"resultCount\":0,\"results\":[]}");
            found.searchView.setQuery("nothing", true);
            settle();
            settle();
            AppStart.idleUntil(() -> rows(found.recyclerView) == 0);
            assertEquals(0, rows(found.recyclerView));
        }
    }

    /** An episode tapped on its screen plays, and the player's Next plays the feed's next one. */
    @Test
    public void nextFromThePlayerPlaysTheFeedsNextEpisode() throws Exception {
        try (LocalWeb web = new LocalWeb()) {
            AppController app = start(web);
            FeedUpdateFragment episodes = followAndOpen(app, Launch.launcher(app));
            // No binder stands for the player here, so its bind is refused and the start plays.
            shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
            row(episodes.binding.recyclerView, 0).itemView.performClick();
            // Builds the service from the intent the row tap started, then delivers its start
            // command with flags 0 and start id 1.
            ServiceController<MediaPlayerService> player = Robolectric.buildService(MediaPlayerService.class,
                    shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            ShadowLooper.idleMainLooper();
            // Row 0 is Episode 3, so the player must be on e3.mp3.
            assertEquals(DataSource.toDataSource(web.url("/e3.mp3")), shadowOf(player.get().getMediaPlayer()).getDataSource());

            // the notification's Next reaches the player through its media session
            MediaPlayerServiceTest.session(player.get()).onSkipToNext();
            ShadowLooper.idleMainLooper();
            assertTrue(player.get().isPlaying());
            // Next moves one row down the newest-first list, from e3 to e2.
            assertEquals(DataSource.toDataSource(web.url("/e2.mp3")), shadowOf(player.get().getMediaPlayer()).getDataSource());
        }
    }

    /** An episode downloaded from its row, through the downloader, into the feed's folder. */
    @Test
    public void episodeIsDownloadedIntoItsFeedFolderAndMarkedCompleted() throws Exception {
        // The pattern i * 7, truncated to a byte, makes the content vary, so a truncated or
        // shifted copy fails the byte comparison.
        byte[] audio = new byte[50000];
        for (int i = 0; i < audio.length; i++) audio[i] = (byte) (i * 7);
        // Port 0 lets the system choose a free port; it is read back to build the episode URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A fixed content length tells the client exactly how many bytes to expect.
            exchange.sendResponseHeaders(200, audio.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(audio);
            }
        });
        server.start();
        try {
            AppController app = AppStart.start();
            String feedUrl = "http://127.0.0.1/podcast.xml";
            long fid = AppStart.feed(app, feedUrl);
            String episodeUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ep1.mp3";
            // The podcast is saved and then read back, so the test works with the row as stored
            // rather than the object it built.
            Podcast podcast = AppStart.bg(() -> {
                app.getRepository().savePodcast(Podcast.create().setTimestamp(fid)
                        .setDownloadUrl("guid-1").setEnclosureUrl(episodeUrl).setName("Episode 1"));
                return app.getDatabase().podcastDao().getByDownloadUrl("guid-1");
            });
            Feed feed = AppStart.bg(() -> app.getDatabase().feedDao().findByUrl(feedUrl));

            ActivityMain activity = Robolectric.buildActivity(ActivityMain.class,
                    new Intent(Intent.ACTION_MAIN)).setup().get();
            PodcastAdapter adapter = new PodcastAdapter(activity);
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            PodcastAdapter.PodcastViewHolder holder = (PodcastAdapter.PodcastViewHolder)
                    adapter.onCreateViewHolder(list, 0);
            // The holder is bound to the podcast and given its feed before the download starts.
            holder.bind(podcast);
            holder.setSource(feed);
            holder.startDownload(podcast);

            // The test idles until the preference store counts one download.
            AppStart.idleUntil(() -> app.getPreferenceStore().getDownloadCount() == 1);
            AppStart.drainDisk(app);
            File file = app.getAppFiles().getPodcastFile(feed.getFeedUrl(), podcast.getAlbum());
            assertArrayEquals(audio, Files.readAllBytes(file.toPath()));
            // Once finished, the download store must report id 0 for the podcast's key.
            assertEquals(0, app.getDownloadStore().getDownloadId(podcast.getPodcastKey()));
            Podcast stored = AppStart.bg(() -> app.getDatabase().podcastDao().getByDownloadUrl("guid-1"));
            assertEquals(DownloadState.COMPLETED, stored.getArticleRef());
            assertEquals(file.getAbsolutePath(), stored.getPodcastSource());
        } finally {
            // stop(0) shuts the server without delay; being in finally, it runs even when the test
            // fails.
            server.stop(0);
        }
    }
}
