package vip.gaus.drupal.pocket.ui;

import static org.junit.Assert.assertEquals;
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
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.free.R;

/** J6, J20 and J23: an article search that starts the app finds its articles; a notes, documentation or command search opens one search screen for it. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    private static int added(ActivityMain activity, Class<?> type) {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) count++;
        }
        return count;
    }

    /**
     * J20: the notes screen's toolbar search lists the matching note only, from the search
     * screen's first list on; an unmatched word there gives the empty list and the empty texts.
     */
    @Test
    public void noteSearchListsOnlyItsMatches() throws Exception {
        AppController app = AppStart.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppStart.note(app, "Bread", "kitchen", "flour and water", "1533124800000");
        AppStart.note(app, "Bike", "garage", "oil the chain", "1533211200000");
        ActivityMain activity = Launch.launcher(app);
        MainActivityTest.drawer(activity, R.string.title_notes);
        settle();
        NoteListFragment notes = (NoteListFragment) MainActivityTest.shown(activity, NoteListFragment.class);

        notes.searchView.setQuery("chain", true);
        for (int i = 0; i < 100 && added(activity, SearchFragment2.class) == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        SearchFragment2 search = (SearchFragment2) MainActivityTest.shown(activity, SearchFragment2.class);
        RecyclerView.Adapter<?> list = search.binding.slideList.getAdapter();
        int[] most = {0};
        list.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                most[0] = Math.max(most[0], list.getItemCount());
            }
        });
        settle();
        assertEquals(1, most[0]);
        MainActivityTest.assertSlide(search, 0, "Bike", "oil the chain", "Aug 02, 2018");

        search.searchView.setQuery("zzz", true);
        settle();
        assertEquals(0, list.getItemCount());
        assertEquals(app.getString(R.string.empty_search_title), search.binding.emptyLayout.messageView.getText().toString());
    }

    @Test
    public void eachSearchOpensOneScreen() throws Exception {
        AppController app = AppStart.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMain activity = Launch.launcher(app);

        activity.searchNotes("bread");
        settle();
        assertEquals(1, added(activity, SearchFragment2.class));
        activity.searchDocumentation(66, "cache");
        settle();
        assertEquals(1, added(activity, DocumentationSearchFragment.class));
        activity.searchCommands(65, "cache");
        settle();
        assertEquals(1, added(activity, CommandSearchFragment.class));
    }

    @Test
    public void searchIntentThatStartsTheAppShowsTheMatchingArticles() throws Exception {
        AppController app = AppStart.start();
        app.getExecutor().getDiskIO().execute(() -> {
            app.getDatabase().feedDao().insert(new Feed(1, "en", "Feed 1", "about", null,
                    "http://feed1.test", "http://feed1.test/rss", "2018-01-01", 0, 1, 0, 0, 0));
            for (long id = 1; id <= 3; id++) {
                app.getDatabase().articleDao().insert(new Article(id, 1, 0, 0, 0, "link", "g" + id, "feed", "news",
                        id == 2 ? "Drupal camp" : "Title " + id, "path", "link", "2018-01-0" + id, "Text " + id));
            }
        });
        AppStart.drainDisk(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "camp")
                .setClassName(app, ActivityMain.class.getName());
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, search).setup().get();
        settle();

        ArticleListFragment2 found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ArticleListFragment2) found = (ArticleListFragment2) fragment;
        }
        BaseArticleAdapter matches = (BaseArticleAdapter) found.recyclerView.getAdapter();
        assertEquals(1, matches.getItemCount());
        assertEquals(2, matches.getArticle(0).articleId);
    }
}
