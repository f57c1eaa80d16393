/*
 * Tests that searches from the notes, documentation and commands screens, and a search intent that
 * starts the app, each open a search screen listing only the matches. Launch, MainActivityTest and
 * AppStart helpers build the app and drive the main looper through settle(). The search helper
 * steps the looper one task at a time until the wanted search screen is attached. most() then
 * records the largest item count the list reaches while settling. Together they check that the
 * first list a search screen shows already holds only the matches.
 */
package vip.gaus.drupal.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.gaus.drupal.pocket.ui.Launch.settle;

import android.Manifest;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.LocalWeb;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.free.R;

/** An article search that starts the app finds its articles; a notes, documentation or command search opens one search screen for it. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    /**
     * Counts fragments that are instances of type and currently added, so a fragment that is
     * listed but not attached counts for nothing; the tests use it to wait for a search screen and
     * to check that exactly one opened.
     */
    private static int added(ActivityMain activity, Class<?> type) {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) count++;
        }
        return count;
    }

    /**
     * The notes screen's toolbar search lists the matching note only, from the search
     * screen's first list on; an unmatched word there gives the empty list and the empty texts.
     */
    @Test
    public void noteSearchListsOnlyItsMatches() throws Exception {
        // The storage permission is granted before the activity launches, so the screens start
        // with it in place.
        AppController app = AppStart.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two notes are stored; only the second contains "chain", and its time string is the one
        // shown below as Aug 02, 2018.
        AppStart.note(app, "Bread", "kitchen", "flour and water", "1533124800000");
        AppStart.note(app, "Bike", "garage", "oil the chain", "1533211200000");
        ActivityMain activity = Launch.launcher(app);
        MainActivityTest.drawer(activity, R.string.title_notes);
        settle();
        NoteListFragment notes = (NoteListFragment) MainActivityTest.shown(activity, NoteListFragment.class);

        // Submitting "chain" in the notes screen's toolbar search opens a NoteSearchFragment,
        // which the helper returns as soon as it is attached.
        NoteSearchFragment search = (NoteSearchFragment) search(activity, notes, "chain", NoteSearchFragment.class);
        RecyclerView.Adapter<?> list = search.binding.slideList.getAdapter();
        // A peak of 1 means no insert, from the first list on, ever brought the list above the
        // single match.
        assertEquals(1, most(list));
        MainActivityTest.assertSlide(search, 0, "Bike", "oil the chain", "Aug 02, 2018");

        // Passing true submits the query, so the search screen runs it again on its own list.
        search.searchView.setQuery("zzz", true);
        settle();
        assertEquals(0, list.getItemCount());
        // An empty result must also show the search's empty title, not only leave the list without
        // items.
        assertEquals(app.getString(R.string.empty_search_title), search.binding.emptyLayout.messageView.getText().toString());
        assertTrue(search.binding.emptyLayout.messageView.isShown());
    }

    /** The most items the list held while the screen settled. */
    private static int most(RecyclerView.Adapter<?> list) throws InterruptedException {
        // A one-element array lets the anonymous observer update the count from inside its
        // callback.
        int[] most = {0};
        // The observer is registered before settle(), so only inserts made while settling are
        // seen; a list that already held its items and gets no insert yields 0.
        list.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Reads the adapter's whole count after each insert, not the inserted range, so
                // the result is the largest size the list reached.
                most[0] = Math.max(most[0], list.getItemCount());
            }
        });
        settle();
        return most[0];
    }

    /** The search screen of type that a query typed into screen's toolbar search opens. */
    private static BookReaderFragment search(ActivityMain activity, Fragment screen, String query, Class<?> type) {
        ((BookReaderFragment) screen).searchView.setQuery(query, true);
        // Runs main-looper tasks one at a time, at most 100, and stops at the first one that
        // attaches a fragment of type; the screen's first list has not been filled yet, so most()
        // can still observe it.
        for (int i = 0; i < 100 && added(activity, type) == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return (BookReaderFragment) MainActivityTest.shown(activity, type);
    }

    /**
     * The documentation and the commands screens' toolbar searches list the matching page
     * only, from the search screen's first list on; an unmatched word empties the list.
     */
    @Test
    public void documentationAndCommandSearchesListOnlyTheirMatches() throws Exception {
        AppController app = AppStart.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppStart.seeded(app);
        // Gives every stored book the same description before the screens load.
        LocalWeb.db(() -> { // the screens' updates reach nothing outside
            app.getDatabase().getOpenHelper().getWritableDatabase().execSQL("UPDATE books SET description = ?", new Object[]{"http://127.0.0.1:9"});
            return null;
        });
        ActivityMain activity = Launch.launcher(app);
        MainActivityTest.drawer(activity, R.string.title_developers);
        settle();

        // "Launcher" typed on the documentation screen opens a DocumentationSearchFragment that
        // should find exactly one page.
        BookReaderFragment docs = search(activity, MainActivityTest.shown(activity, DocumentationFragment.class), "Launcher", DocumentationSearchFragment.class);
        AdDocumentationSlideAdapter pages = (AdDocumentationSlideAdapter) docs.binding.slideList.getAdapter();
        assertEquals(1, most(pages));
        // The single match is the page whose path is getting/launcher.md.
        assertEquals("getting/launcher.md", pages.getDocumentation(0).getPath());
        docs.searchView.setQuery("zzz", true);
        settle();
        assertEquals(0, pages.getItemCount());

        // The console-command button switches from documentation to the commands screen, whose
        // toolbar search is exercised next.
        docs.binding.btnConsoleCommand.performClick();
        settle();
        BookReaderFragment commands = search(activity, MainActivityTest.shown(activity, CommandFragment.class), "rebuild", CommandSearchFragment.class);
        AdCommandSlideAdapter found = (AdCommandSlideAdapter) commands.binding.slideList.getAdapter();
        assertEquals(1, most(found));
        // The single command match for "rebuild" is titled cache:rebuild.
        assertEquals("cache:rebuild", found.getCommand(0).title);
        commands.searchView.setQuery("zzz", true);
        settle();
        assertEquals(0, found.getItemCount());
    }

    /**
     * Each of the activity's three search entry points, called directly, attaches exactly one
     * screen of its own type.
     */
    @Test
    public void eachSearchOpensOneScreen() throws Exception {
        AppController app = AppStart.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMain activity = Launch.launcher(app);

        activity.searchNotes("bread");
        settle();
        assertEquals(1, added(activity, NoteSearchFragment.class));
        activity.searchDocumentation(66, "cache");
        settle();
        assertEquals(1, added(activity, DocumentationSearchFragment.class));
        activity.searchCommands(65, "cache");
        settle();
        assertEquals(1, added(activity, CommandSearchFragment.class));
    }

    /** The app with three stored articles, the second titled "Drupal camp". */
    private static AppController withArticles() throws Exception {
        // Builds an app whose database holds one feed and three articles, written on the disk
        // executor.
        AppController app = AppStart.start();
        app.getExecutor().getDiskIO().execute(() -> {
            app.getDatabase().feedDao().insert(new Feed(1, "en", "Feed 1", "about", null,
                    "http://feed1.test", "http://feed1.test/rss", "2018-01-01", 0, 1, 0, 0, 0));
            // The article ids run from 1 to 3; id 2 gets the title "Drupal camp" and the others
            // "Title " plus their id, so "camp" matches only article 2; the date string is built
            // by appending the id, which fits single-digit ids only.
            for (long id = 1; id <= 3; id++) {
                app.getDatabase().articleDao().insert(new Article(id, 1, 0, 0, 0, "link", "g" + id, "feed", "news",
                        id == 2 ? "Drupal camp" : "Title " + id, "path", "link", "2018-01-0" + id, "Text " + id));
            }
        });
        // Waits for the disk executor so the rows exist before any screen queries them.
        AppStart.drainDisk(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    /**
     * Finds the SearchView behind the main toolbar's search menu item, submits the query and
     * settles.
     */
    private static void toolbarSearch(ActivityMain activity, String query) throws InterruptedException {
        android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.l_main__toolbar);
        ((android.support.v7.widget.SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView())
                .setQuery(query, true);
        settle();
    }

    /**
     * With articles stored, a toolbar search that finds nothing, after an earlier search screen
     * was closed, opens its own screen with the search's empty texts.
     */
    @Test
    public void unmatchedToolbarSearchAfterAnEarlierOneShowsNoResults() throws Exception {
        // The first search, "camp", matches article 2; Back closes its screen before the second
        // search.
        ActivityMain activity = Launch.launcher(withArticles());
        toolbarSearch(activity, "camp");
        activity.onBackPressed();
        settle();
        // "zeppelin" matches none of the three titles, so the second search screen has to show its
        // empty state.
        toolbarSearch(activity, "zeppelin");
        assertTrue(activity.isOverlayOpen());
        ArticleSearchFragment none = (ArticleSearchFragment) MainActivityTest.shown(activity, ArticleSearchFragment.class);
        // Expects the empty title and the empty message joined by " / ", which is how
        // HomeListsTest.shown reads the empty layout.
        assertEquals(activity.getString(R.string.empty_search_title) + " / " + activity.getString(R.string.empty_search_msg),
                HomeListsTest.shown(none.binding.layoutEmpty));
    }

    /**
     * Starting the activity with an ACTION_SEARCH intent should open the article search for the
     * intent's query.
     */
    @Test
    public void searchIntentThatStartsTheAppShowsTheMatchingArticles() throws Exception {
        AppController app = withArticles();
        // The explicit class name makes the intent target ActivityMain, so the built activity
        // receives it as its launch intent.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "camp")
                .setClassName(app, ActivityMain.class.getName());
        // setup() runs the activity through create, start and resume, as a real launch would.
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, search).setup().get();
        settle();

        ArticleSearchFragment found = (ArticleSearchFragment) MainActivityTest.shown(activity, ArticleSearchFragment.class);
        BaseArticleAdapter matches = (BaseArticleAdapter) found.recyclerView.getAdapter();
        assertEquals(1, matches.getItemCount());
        // Article 2 is the only one titled "Drupal camp", the only title containing "camp".
        assertEquals(2, matches.getArticle(0).articleId);
    }
}
