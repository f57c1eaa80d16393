/*
 * Robolectric tests that start ActivityMain from the launcher intent and drive its screens: the
 * splash and storage permission, home tabs, drawer, FAB menu, notes, feed and note editors,
 * settings, the article widget's speech, the podcast directory, the documentation books and the
 * video player. Each test seeds the database through LocalWeb.db or AppStart before launch, then
 * clicks real views and waits with settle or AppStart.idleUntil so that background loads and the
 * main-thread work they post have run before it asserts. Network calls go to loopback only: a
 * LocalWeb server, a JDK HttpServer that answers as the video API, or a port where nothing
 * listens, with the preferences pointing each base address there. Shared helpers find the visible
 * fragment of a type and give RecyclerViews a layout pass, so view holders exist to click.
 */
package vip.gaus.drupal.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.gaus.drupal.pocket.ui.Launch.settle;

import android.Manifest;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.TimePicker;

import com.github.clans.fab.FloatingActionMenu;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.AppWidgetArticle;
import vip.gaus.drupal.pocket.LocalWeb;
import vip.gaus.drupal.pocket.binding.MediaStackItemBinding;
import vip.gaus.drupal.pocket.common.ListType;
import vip.gaus.drupal.pocket.common.NavigationItem;
import vip.gaus.drupal.pocket.common.SettingsCategory;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.widget.AppSpeechService;
import vip.gaus.ui.ThemeUtils;

/** The launcher and the screens MainActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application for the current test, rebuilt in setUp. It serves as the Context and gives
     * access to the database and the settings.
     */
    private AppController app;

    /**
     * Runs before each test. The addresses are written with commit, which is synchronous, before
     * AppStart.start, so they are stored before the app or any screen reads them.
     */
    @Before
    public void setUp() throws Exception {
        // The directory and video searches go to this machine, where nothing answers.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_itunes_base_url", "http://127.0.0.1:9")
                .putString("pref_youtube_root_url", "http://127.0.0.1:9/")
                .commit();
        // Started only after the preferences above are written; every test uses this instance.
        app = AppStart.start();
    }

    /**
     * Each test's launch goes through Launch.launcher, which drives create, start and resume and
     * then settles, so the first screen is drawn when it returns.
     */
    private ActivityMain launch() throws InterruptedException {
        return Launch.launcher(app);
    }

    /**
     * The launcher shows the splash with its storage-permission button; the answer is stored
     * and the splash goes; behind it the home screen has its three tabs, the drawer its items and
     * the FAB menu its actions; the row counts are loaded into the preferences.
     */
    @Test
    public void launcherShowsSplashHomeDrawerAndFabAndStoresTheAnswer() throws Exception {
        // The seed runs through LocalWeb.db, the same wrapper that every database access in these
        // tests uses. The callable returns null because nothing is read back.
        LocalWeb.db(() -> {
            // Feed id 1. The articles below pass 1 as their second argument, which ties them to
            // this feed.
            Feed feed = new Feed(1, "en", "News", "d", "icon", "http://127.0.0.1:9/news.rss", "link", "updated", 0, 0, 0, 0, 0);
            app.getDatabase().feedDao().insert(feed);
            // Three articles with ids 1 to 3. This is the count that ListType.ARTICLES must report
            // at the end of the test.
            for (int i = 1; i <= 3; i++) {
                app.getDatabase().articleDao().insert(new Article(i, 1, 0, 0, 0, "body " + i, "x",
                        "feed", "news", "alias", "path", "link", "2018-01-01", "Article " + i));
            }
            return null;
        });
        // Launch settles before it returns, so the splash and the home screen behind it have both
        // been built.
        ActivityMain activity = launch();

        View splash = activity.findViewById(R.id.l_splash);
        // Before the permission is answered, the splash covers the home screen.
        assertTrue(splash.isShown());
        assertTrue(activity.findViewById(R.id.btn_permission).isShown());
        // The click makes the activity request the permission. Robolectric's shadow only records
        // the request, and the next line reads it back.
        activity.findViewById(R.id.btn_permission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The test pins the request code to 52; the result below is delivered with that same code.
        assertEquals(52, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Robolectric does not answer permission requests on its own. The shadow is granted first
        // so that permission checks made during the callback see it granted, and then the result
        // is delivered by hand.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(52, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Lets the stored answer and the splash's hiding take effect before the checks.
        settle();
        // The default here is false, so only a stored true passes.
        assertTrue(app.getSettings().getPrefs().getBoolean(app.getString(R.string.pref_is_permission_granted), false));
        assertFalse(splash.isShown());

        // Tab order is checked by position: articles, favorites, feeds.
        TabLayout tabs = activity.findViewById(R.id.l_main__tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(app.getString(R.string.title_articles), tabs.getTabAt(0).getText().toString());
        assertEquals(app.getString(R.string.title_favorites), tabs.getTabAt(1).getText().toString());
        assertEquals(app.getString(R.string.title_feeds), tabs.getTabAt(2).getText().toString());
        ViewPager pager = activity.findViewById(R.id.l_main__viewpager);
        // The pager must hold one page per tab.
        assertEquals(3, pager.getAdapter().getCount());

        // The drawer adapter has one row for each visible NavigationItem, in the same order, so
        // the title at row 0 comes from items[0].
        RecyclerView drawer = activity.findViewById(R.id.drawerList);
        NavigationItem[] items = NavigationItem.visibleValues();
        assertEquals(items.length, drawer.getAdapter().getItemCount());
        // The holder at position 0 already exists because the launch's layout pass bound the top
        // of the list.
        TextView first = ((DrawerAdapter.DrawerViewHolder) drawer.findViewHolderForAdapterPosition(0)).binding.titleView;
        assertEquals(app.getString(items[0].getTitleRes()), first.getText().toString());

        // The binding's menu view is cast to the FAB library's menu type so its children can be
        // looked up.
        FloatingActionMenu fab = (FloatingActionMenu) activity.getBinding().contentInclude.menu;
        assertTrue(fab.isShown());
        // Each of these six action ids must be a child of the menu; only their presence is
        // checked, not what they open.
        for (int id : new int[]{R.id.btn_archives, R.id.btn_favorites, R.id.btn_feeds,
                R.id.btn_add_feed, R.id.btn_console, R.id.btn_drush}) {
            assertNotNull(fab.findViewById(id));
        }

        // The banner's first child must be an ad view.
        android.view.ViewGroup banner = activity.findViewById(R.id.l_banner);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // The settings must hold the row counts read from the database: 3 for the seeded articles,
        // 0 for archives since none was seeded.
        assertEquals(3, app.getSettings().getCount(ListType.ARTICLES));
        assertEquals(0, app.getSettings().getCount(ListType.ARCHIVES));
    }

    /** A refused storage permission is stored as refused, and the splash still goes. */
    @Test
    public void refusedStoragePermissionIsStoredAndTheSplashGoes() throws Exception {
        ActivityMain activity = launch();
        activity.findViewById(R.id.btn_permission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Setting the flag to true first means the false read at the end can only come from the
        // denial overwriting it.
        app.getSettings().setPermissionGranted(true);
        activity.onRequestPermissionsResult(52, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        // The default here is true, so a missing preference fails as well as a stored true.
        assertFalse(app.getSettings().getPrefs().getBoolean(app.getString(R.string.pref_is_permission_granted), true));
        assertFalse(activity.findViewById(R.id.l_splash).isShown());
    }

    /**
     * Returns the first fragment in the manager's list that is of the given type, added and not
     * hidden, or null when none is. Callers that cast the result expect that screen to be open.
     */
    static Fragment shown(ActivityMain activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Checks that an overlay screen is open and then closed with Back. It settles, requires
     * isOverlayOpen, the fragment and a visible holder, presses Back, settles, and requires the
     * overlay state and the frame container to be gone. Every assertion carries the class's simple
     * name, so a failure names the screen.
     */
    private static void assertOverlay(ActivityMain activity, Class<?> type) throws Exception {
        settle();
        assertTrue(type.getSimpleName(), activity.isOverlayOpen());
        Fragment fragment = shown(activity, type);
        assertNotNull(type.getSimpleName(), fragment);
        // Either holder counts: the frame container's parent or the bottom frame, which the video
        // tests show holding the video screen.
        assertTrue(type.getSimpleName(), ((View) activity.getBinding().frameContainer.getParent()).isShown()
                || activity.getBinding().bottomFrame.isShown());
        activity.onBackPressed();
        settle();
        assertFalse(type.getSimpleName(), activity.isOverlayOpen());
        assertFalse(type.getSimpleName(), ((View) activity.getBinding().frameContainer.getParent()).isShown());
    }

    /**
     * Checks a bottom sheet. The fragment is cast to DialogFragment, its dialog must be showing,
     * and Back is sent to the dialog itself rather than to the activity.
     */
    private static void assertSheet(ActivityMain activity, Class<?> type) throws Exception {
        settle();
        Fragment fragment = shown(activity, type);
        assertNotNull(type.getSimpleName(), fragment);
        DialogFragment sheet = (DialogFragment) fragment;
        assertTrue(type.getSimpleName(), sheet.getDialog().isShowing());
        sheet.getDialog().onBackPressed();
        settle();
        // After dismissal getDialog may return null, so null counts as closed, and so does a
        // dialog that is no longer showing.
        assertFalse(type.getSimpleName(), sheet.getDialog() != null && sheet.getDialog().isShowing());
    }

    /**
     * Opens a drawer entry by its title resource. The entry's index among the visible items is its
     * adapter position. The list scrolls there, gets a layout pass and clicks the bound row. A
     * title with no visible item throws an AssertionError.
     */
    static void drawer(ActivityMain activity, int titleRes) {
        NavigationItem[] items = NavigationItem.visibleValues();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getTitleRes() == titleRes) {
                RecyclerView list = activity.findViewById(R.id.drawerList);
                list.scrollToPosition(i);
                // measure(0, 0) passes unspecified specs; the fixed 600 by 2000 layout that
                // follows makes the RecyclerView bind rows, without which
                // findViewHolderForAdapterPosition can return null.
                list.measure(0, 0);
                list.layout(0, 0, 600, 2000);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no drawer item " + titleRes);
    }

    /** Asserts the slide at position shows the note's title, text and date. */
    static void assertSlide(NoteListFragment notes, int position, String title, String text, String date) {
        // The body is a WebView, so its text is read from the HTML that the shadow records from
        // the last loadDataWithBaseURL call. The subtitle only has to start with the date, so text
        // after the date is allowed.
        NoteAdapter.NoteViewHolder slide = (NoteAdapter.NoteViewHolder) notes.binding.slideList.findViewHolderForAdapterPosition(position);
        assertEquals(title, slide.binding.titleView.getText().toString());
        assertTrue(shadowOf(slide.binding.body).getLastLoadDataWithBaseURL().data.contains(text));
        assertTrue(slide.binding.subtitleView.getText().toString().startsWith(date));
    }

    /**
     * With two notes saved as the editor saves them, drawer "Notes" shows the first note's
     * text and date, a swipe the second; an edited title is stored and shown; First, then Last
     * goes back to the second.
     */
    @Test
    public void notesShowTextAndDateASwipeTheNextAndAnEditIsShown() throws Exception {
        // The shadow grants storage before the notes are stored and before any screen checks it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The arguments are title, category, text and a millisecond time string; the expected
        // dates below are these two times as the slides print them.
        AppStart.note(app, "Bread", "kitchen", "flour and water", "1533124800000");
        AppStart.note(app, "Bike", "garage", "oil the chain", "1533211200000");
        ActivityMain activity = launch();
        drawer(activity, R.string.title_notes);
        settle();
        NoteListFragment notes = (NoteListFragment) shown(activity, NoteListFragment.class);
        // The notes' SQL orders them by book only: within a book the order is SQLite's own.
        String[][] shownNotes = {{"Bread", "flour and water", "Aug 01, 2018"}, {"Bike", "oil the chain", "Aug 02, 2018"}};
        // If the first slide is not "Bread", the expected pairs are swapped, so the rest of the
        // test holds for either order.
        NoteAdapter.NoteViewHolder firstSlide = (NoteAdapter.NoteViewHolder) notes.binding.slideList.findViewHolderForAdapterPosition(0);
        if (!"Bread".equals(firstSlide.binding.titleView.getText().toString()))
            shownNotes = new String[][]{shownNotes[1], shownNotes[0]};
        assertSlide(notes, 0, shownNotes[0][0], shownNotes[0][1], shownNotes[0][2]);
        // The pager text reads as current position over total, with positions counted from 1.
        assertEquals("1 / 2", notes.binding.pagerText.getText().toString());

        RecyclerView slides = notes.binding.slideList;
        // Scrolling by one list width moves one slide, from the first to the second.
        slides.scrollBy(slides.getWidth(), 0);
        settle();
        assertSlide(notes, 1, shownNotes[1][0], shownNotes[1][1], shownNotes[1][2]);
        assertEquals("2 / 2", notes.binding.pagerText.getText().toString());

        // Edit opens the editor sheet for the slide now shown, which is the second one.
        notes.binding.btnEdit.performClick();
        settle();
        View editor = shown(activity, BottomSheetEditorFragment.class).getView();
        String edited = shownNotes[1][0] + " edited";
        ((TextView) editor.findViewById(R.id.edt_title)).setText(edited);
        editor.findViewById(R.id.btn_save).performClick();
        settle();
        // The edited title must be stored before the slide is checked.
        assertNotNull(LocalWeb.db(() -> app.getDatabase().noteDao().findByTitle(edited)));
        // The same slide is bound again with the new title; its text and date stay as they were.
        assertSlide(notes, 1, edited, shownNotes[1][1], shownNotes[1][2]);

        // First goes to slide 1; Last must go back to the end, so the pager reads 2 / 2 again.
        notes.binding.navigation.btnFirst.performClick();
        settle();
        notes.binding.navigation.btnLast.performClick();
        settle();
        assertEquals("2 / 2", notes.binding.pagerText.getText().toString());
    }

    /** With no note, the notes screen's empty button opens Add note; with one, its header "+" does. */
    @Test
    public void notesScreenEmptyButtonAndHeaderOpenAddNote() throws Exception {
        // With no note stored, the notes screen shows its empty layout, and that layout's button
        // carries the Add note title.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMain activity = launch();
        drawer(activity, R.string.title_notes);
        settle();
        NoteListFragment notes = (NoteListFragment) shown(activity, NoteListFragment.class);
        assertEquals(app.getString(R.string.title_add_note), notes.binding.emptyLayout.btnEmpty.getText().toString());
        notes.binding.emptyLayout.btnEmpty.performClick();
        settle();
        // The add-note sheet is found by its tag and its root view is used to fill the fields.
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_ADD_NOTE").getView();
        assertEquals(app.getString(R.string.title_add_note), text(sheet, R.id.l_editor__title));
        ((TextView) sheet.findViewById(R.id.edt_title)).setText("Shopping");
        ((TextView) sheet.findViewById(R.id.edt_body)).setText("Milk");
        ((TextView) sheet.findViewById(R.id.edt_category)).setText("Errands");
        sheet.findViewById(R.id.btn_save).performClick();
        // stored turns every failing query into null, so the polling keeps waiting while the row
        // is missing.
        AppStart.idleUntil(() -> stored(() -> app.getDatabase().noteDao().findByTitle("Shopping")) != null);
        settle();
        // Once a note exists, the header's "+" is shown in place of the empty button.
        assertTrue(notes.binding.btnHeader.isShown());
        notes.binding.btnHeader.performClick();
        settle();
        DialogFragment added = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_ADD_NOTE");
        assertTrue(added.getDialog().isShowing());
        // The sheet opened the second time must have an empty title, not the title that was just
        // saved.
        assertEquals("", text(added.getView(), R.id.edt_title));
    }

    /**
     * Each overlay and bottom sheet opens from MainActivity's own entry (drawer item, FAB action,
     * search) and Back closes it.
     */
    @Test
    public void eachScreenOpensFromItsEntryAndBackClosesIt() throws Exception {
        // Each screen below is opened and then closed before the next entry is used, so every
        // entry starts from the home screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        booksAt("http://127.0.0.1:9"); // the book screens' updates reach nothing outside
        ActivityMain activity = launch();

        // Drawer entries: the first six open overlays; Settings, About and the disclaimer open
        // bottom sheets.
        drawer(activity, R.string.title_articles);
        assertOverlay(activity, ArticleListFragment.class);
        drawer(activity, R.string.title_notes);
        assertOverlay(activity, NoteListFragment.class);
        drawer(activity, R.string.title_filter);
        assertOverlay(activity, TabsFilterFragment.class);
        drawer(activity, R.string.title_developers);
        assertOverlay(activity, DocumentationFragment.class);
        drawer(activity, R.string.title_podcasts);
        assertOverlay(activity, PodcastListFragment.class);
        drawer(activity, R.string.title_videos);
        assertOverlay(activity, MediaPlayerFragment.class);
        drawer(activity, R.string.title_settings);
        assertSheet(activity, SettingsFragment.class);
        drawer(activity, R.string.title_about);
        assertSheet(activity, AboutFragment.class);
        drawer(activity, R.string.action_disclaimer);
        assertSheet(activity, InfoBottomSheet.class);

        // FAB actions: both archives and favorites open the article list, while add feed and feeds
        // open sheets.
        activity.findViewById(R.id.btn_archives).performClick();
        assertOverlay(activity, ArticleListFragment.class);
        activity.findViewById(R.id.btn_favorites).performClick();
        assertOverlay(activity, ArticleListFragment.class);
        activity.findViewById(R.id.btn_drush).performClick();
        assertOverlay(activity, DocumentationFragment.class);
        activity.findViewById(R.id.btn_add_feed).performClick();
        assertSheet(activity, BottomSheetEditorFragment.class);
        activity.findViewById(R.id.btn_feeds).performClick();
        assertSheet(activity, InfoBottomSheet.class);

        // An ACTION_SEARCH intent whose "query" extra is the key that SearchManager.QUERY names;
        // with the home screen open, it opens the article search.
        activity.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra("query", "drupal"));
        assertOverlay(activity, ArticleSearchFragment.class);
    }

    /**
     * The text of the TextView with the given id inside a sheet's view.
     */
    private static String text(View sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a button in the drawer navigation fragment's own view, settles, and returns the view
     * of the sheet found by its tag. A tag that no fragment carries ends in a
     * NullPointerException.
     */
    private static View footerSheet(ActivityMain activity, int button, String tag) throws Exception {
        activity.getSupportFragmentManager().findFragmentById(R.id.fragment_drawer_navigation).getView()
                .findViewById(button).performClick();
        settle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * The drawer footer's Add feed shows its heading and a labelled Save; an empty name is
     * refused with the field's error; a typed feed is stored and its articles fetched.
     */
    @Test
    public void addFeedFromTheDrawerFooterStoresAndFetchesIt() throws Exception {
        ActivityMain activity = launch();
        try (LocalWeb web = new LocalWeb()) {
            // put serves the RSS body at that path and returns its full URL. The single item's
            // guid is g1, which is the value the test later searches the articles for.
            String url = web.put("/news.rss", "<rss version=\"2.0\"><channel><title>Local</title><item><title>First story</title>"
                    + "<link>http://127.0.0.1/s1</link><guid>g1</guid><description>Text</description></item></channel></rss>");
            View sheet = footerSheet(activity, R.id.btn_add_feed, "TAG_DIALOG_ADD_FEED");
            assertEquals(app.getString(R.string.title_add_feed), text(sheet, R.id.l_editor__title));
            assertEquals(app.getString(R.string.action_save), text(sheet, R.id.btn_save));
            ((TextView) sheet.findViewById(R.id.edt_url)).setText(url);
            // Clicks the edt_news control before the first save.
            sheet.findViewById(R.id.edt_news).performClick();
            // The first save leaves the name field blank, so the sheet must refuse it and show
            // msg_blank_field on the name field's layout.
            sheet.findViewById(R.id.btn_save).performClick();
            assertEquals(app.getString(R.string.msg_blank_field),
                    ((android.support.design.widget.TextInputLayout) sheet.findViewById(R.id.edt_feed_layout)).getError().toString());

            ((TextView) sheet.findViewById(R.id.edt_feed)).setText("Local news");
            sheet.findViewById(R.id.btn_save).performClick();
            // Polls until an article stored under g1 exists, which means the feed was saved and
            // then fetched from the local server.
            AppStart.idleUntil(() -> stored(() -> app.getDatabase().articleDao().findByAuthorName("g1")) != null);
            assertEquals("Local news", LocalWeb.db(() -> app.getDatabase().feedDao().findByUrl(url)).getName());
            // The test expects the item's title to come back from getImageUrl on the stored
            // article.
            assertEquals("First story", LocalWeb.db(() -> app.getDatabase().articleDao().findByAuthorName("g1")).getImageUrl());
        }
    }

    /**
     * The drawer footer's Add note shows its text field; an empty title is refused; the
     * note's title, text and category are stored.
     */
    @Test
    public void addNoteFromTheDrawerFooterStoresTitleTextAndCategory() throws Exception {
        // No permission is granted in this test before the footer's sheet is opened.
        ActivityMain activity = launch();
        View sheet = footerSheet(activity, R.id.btn_add_note, "TAG_DIALOG_ADD_NOTE");
        assertEquals(app.getString(R.string.title_add_note), text(sheet, R.id.l_editor__title));
        assertTrue(sheet.findViewById(R.id.edt_body).isShown());
        ((TextView) sheet.findViewById(R.id.edt_body)).setText("Milk and bread");
        ((TextView) sheet.findViewById(R.id.edt_category)).setText("Errands");
        // The title is still empty here, so the save must be refused with the blank-field error on
        // the title field.
        sheet.findViewById(R.id.btn_save).performClick();
        assertEquals(app.getString(R.string.msg_blank_field),
                ((android.support.design.widget.TextInputLayout) sheet.findViewById(R.id.edt_title_layout)).getError().toString());

        ((TextView) sheet.findViewById(R.id.edt_title)).setText("Shopping");
        sheet.findViewById(R.id.btn_save).performClick();
        // Polls until the note is stored; the save returns before the write has finished.
        AppStart.idleUntil(() -> stored(() -> app.getDatabase().noteDao().findByTitle("Shopping")) != null);
        vip.gaus.drupal.pocket.db.entity.Note note = LocalWeb.db(() -> app.getDatabase().noteDao().findByTitle("Shopping"));
        // The text typed into edt_body comes back through getLink.
        assertEquals("Milk and bread", note.getLink());
        // The category typed as "Errands" is stored in lower case.
        assertEquals("errands", note.getCategoryName());
    }

    /**
     * A query for polling: any exception, from the query or from the wrapper, counts as "not
     * stored yet" and becomes null.
     */
    private static Object stored(java.util.concurrent.Callable<Object> query) {
        try {
            return LocalWeb.db(query);
        } catch (Exception e) {
            return null;
        }
    }

    /** The preference list of the settings sheet, opened from the drawer. */
    private static PreferenceFragmentCompat settings(ActivityMain activity) throws Exception {
        // Opens Settings from the drawer. The sheet's first child fragment holds the preference
        // list.
        drawer(activity, R.string.title_settings);
        settle();
        return (PreferenceFragmentCompat) shown(activity, SettingsFragment.class).getChildFragmentManager().getFragments().get(0);
    }

    /** Taps the preference with that key where the settings list shows it. */
    private static void tap(PreferenceFragmentCompat settings, int keyRes) throws Exception {
        // The preference adapter maps a key to its adapter position. The list is scrolled there
        // and laid out so the row is bound, then clicked, and the app settles after the click.
        RecyclerView list = settings.getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition(settings.getString(keyRes));
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** The dialog the last tapped preference opened. */
    private static AlertDialog dialog(PreferenceFragmentCompat settings) {
        // The last fragment in the settings' fragment manager is taken to be the DialogFragment
        // that the last tap opened.
        List<Fragment> shown = settings.getFragmentManager().getFragments();
        return (AlertDialog) ((DialogFragment) shown.get(shown.size() - 1)).getDialog();
    }

    /** Taps a list preference and picks value in its dialog. */
    private static void choose(PreferenceFragmentCompat settings, int keyRes, String value) throws Exception {
        tap(settings, keyRes);
        // The entry index of that value in the ListPreference; clicking that row of the dialog's
        // list picks it.
        int index = ((ListPreference) settings.findPreference(settings.getString(keyRes))).findIndexOfValue(value);
        dialog(settings).getListView().performItemClick(null, index, 0);
        settle();
    }

    /**
     * Seeds feed 1 and one article per title, with ids from 1 up. The article at i gets the day
     * suffix i, so titles given earlier have earlier dates; for ("Old", "New"), Old has day 01 and
     * New day 02.
     */
    private void seedArticles(String... titles) throws Exception {
        LocalWeb.db(() -> {
            app.getDatabase().feedDao().insert(new Feed(1, "en", "News", "d", null, "http://127.0.0.1:9/news.rss", "link", "updated", 0, 1, 0, 0, 0));
            for (int i = 1; i <= titles.length; i++) {
                app.getDatabase().articleDao().insert(new Article(i, 1, 0, 0, 0, titles[i - 1], "g" + i,
                        "feed", "news", titles[i - 1], "path", "link", "2018-01-0" + i, titles[i - 1]));
            }
            return null;
        });
        // Grants storage before the caller launches.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Each category of Settings holds preferences; the theme, the article order and the
     * reader's text size chosen there; Restart gives the dark theme, the Articles tab oldest first
     * and the reader's text zoomed to 24/16.
     */
    @Test
    public void settingsChangeTheThemeTheArticleOrderAndTheReadersTextSize() throws Exception {
        seedArticles("Old", "New");
        ActivityMain activity = launch();
        PreferenceFragmentCompat settings = settings(activity);
        // Every category with a positive id, except the permissions category, must hold at least
        // one preference.
        for (SettingsCategory category : SettingsCategory.values()) {
            if (category.getId() > 0 && category != SettingsCategory.PERMISSIONS) {
                assertTrue(((PreferenceGroup) settings.findPreference(settings.getString(category.getKeyRes()))).getPreferenceCount() > 0);
            }
        }
        // The values are the stored strings of the list preferences: theme "1", sort "ASC", text
        // size "24".
        choose(settings, R.string.pref_theme, "1");
        choose(settings, R.string.pref_article_sort, "ASC");
        choose(settings, R.string.pref_slide_text_size, "24");
        // Robolectric records the activity that Restart starts instead of starting it, so the
        // recorded intent is used to build the new activity by hand.
        tap(settings, R.string.pref_restart);
        ActivityMain again = Robolectric.buildActivity(ActivityMain.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();

        // The theme is checked through one themed attribute: the playing indicator's background
        // must be the dark colour.
        assertEquals(ContextCompat.getColor(app, R.color.playing_dark),
                ThemeUtils.getThemeColor(again, R.attr.playingIndicatorBgColor));
        RecyclerView list = ((ArticleCardsFragment) shown(again, ArticleCardsFragment.class)).recyclerView;
        // With ASC, the oldest article comes first: the "Old" one, day 01.
        assertEquals("2018-01-01", ((BaseArticleAdapter) list.getAdapter()).articles.getItem(0).date);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Tapping the first card's text opens the reader, ArticleListFragment, on that article.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stack_text).performClick();
        settle();
        RecyclerView slides = ((ArticleListFragment) shown(again, ArticleListFragment.class)).recyclerView;
        slides.measure(0, 0);
        slides.layout(0, 0, 1080, 1920);
        settle();
        WebView body = ((ArticleSlideAdapter.ArticleViewHolder) slides.findViewHolderForAdapterPosition(0)).binding.body;
        // The zoom is 24 / 16 = 1.5, which the WebView takes as a text zoom of 150 percent.
        assertEquals(150, body.getSettings().getTextZoom());
    }

    /** The deletion age and its time (the time dialog) set in Settings; boot sets the alarm. */
    @Test
    public void deletionSetInSettingsSetsTheAlarmOnBoot() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceFragmentCompat settings = settings(launch());
        // Deletion age: articles older than 7 days.
        choose(settings, R.string.pref_article_delete_days, "7");
        tap(settings, R.string.pref_article_delete_time);
        // The time preference's dialog holds a TimePicker with id edit; it is set to 2:00 and
        // confirmed with the positive button.
        TimePicker picker = dialog(settings).findViewById(R.id.edit);
        picker.setHour(2);
        picker.setMinute(0);
        dialog(settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // The boot broadcast must schedule the deletion alarm; the test polls because scheduling
        // happens after the broadcast returns.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        AppStart.idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
        // 120 × 60000 = 7,200,000 ms, two hours, which is the same span as the 2:00 chosen in the
        // picker.
        assertEquals(120 * 60000L, alarms.peekNextScheduledAlarm().getIntervalMs());
    }

    /** The widget's speech switched on in Settings shows its play button, and play speaks. */
    @Test
    public void widgetSpeechSwitchedOnShowsThePlayButtonAndPlaySpeaks() throws Exception {
        seedArticles("Story");
        tap(settings(launch()), R.string.pref_widget_is_tts);
        // currentIndex is a static field of the widget class; it is set to -1 before the widget is
        // created.
        AppWidgetArticle.currentIndex = -1;
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidgetArticle.class, R.layout.widget_article);
        // The static remoteViews field is read by reflection and applied to a FrameLayout, which
        // inflates real views whose play button can be checked.
        RemoteViews views = ReflectionHelpers.getStaticField(AppWidgetArticle.class, "remoteViews");
        assertEquals(View.VISIBLE, views.apply(app, new FrameLayout(app)).findViewById(R.id.btn_wa_play).getVisibility());

        // Builds the speech service and registers its binder with the shadow, so a bindService
        // call for that component connects to this instance.
        AppSpeechService service = Robolectric.buildService(AppSpeechService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AppSpeechService.class), service.onBind(null));
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine never initialises by itself; calling its listener with SUCCESS stands
        // in for the engine being ready.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The widget's play action, aimed at the widget created above through its id.
        app.sendBroadcast(new Intent(app, AppWidgetArticle.class).setAction("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_PLAY")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        settle();
        // Polls until the engine has been given text; the seeded title must be part of it.
        AppStart.idleUntil(() -> engine.getLastSpokenText() != null);
        assertTrue(engine.getLastSpokenText().contains("Story"));
    }

    /** An iTunes search from the podcast directory lists each podcast once. */
    @Test
    public void podcastDirectorySearchListsEachPodcastOnce() throws Exception {
        try (LocalWeb web = new LocalWeb()) {
            // The search answer lists two podcasts whose feed URLs are on the same local server.
            web.put("/search", "{\"resultCount\":2,\"results\":["
                    + "{\"collectionName\":\"Drupal Talk\",\"feedUrl\":\"" + web.url("/talk.xml") + "\"},"
                    + "{\"collectionName\":\"Talking Drupal\",\"feedUrl\":\"" + web.url("/td.xml") + "\"}]}");
            // Points the directory at this server, replacing the unreachable address that setUp
            // stored.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("pref_itunes_base_url", web.url("")).commit();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The drawer's podcasts item reads the database on the disk executor, after its seed.
            AppStart.seeded(app);
            ActivityMain activity = launch();
            drawer(activity, R.string.title_podcasts);
            settle();
            // With the podcast screen open, the search intent goes to the directory search.
            activity.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra("query", "drupal"));
            settle();

            PodcastListFragment directory = (PodcastListFragment) shown(activity, PodcastListFragment.class);
            FeedAdapter podcasts = (FeedAdapter) directory.recyclerView.getAdapter();
            // Two results give exactly two rows, in the order of the response.
            assertEquals(2, podcasts.getItemCount());
            assertEquals("Drupal Talk", podcasts.getFeed(0).getName());
            assertEquals("Talking Drupal", podcasts.getFeed(1).getName());
        }
    }
    /** The seeded books' base addresses pointed at base, where their screens update from. */
    private void booksAt(String base) throws Exception {
        // Seeds the books, then writes base into the description column of every row in books
        // through the raw writable database.
        AppStart.seeded(app);
        LocalWeb.db(() -> {
            app.getDatabase().getOpenHelper().getWritableDatabase().execSQL("UPDATE books SET description = ?", new Object[]{base});
            return null;
        });
    }

    /**
     * An HTML page with one titled section. The stored body that the tests expect is only the
     * paragraph: page("Install", "Use Composer") is stored as "<p>Use Composer</p>", without the
     * heading.
     */
    private static String page(String title, String text) {
        return "<html><body><article class=\"markdown-body\"><h1>" + title + "</h1><p>" + text + "</p></article></body></html>";
    }

    /** A page's stored date and text, or null while it has no text. */
    private String stored(String table, int id) {
        try {
            return LocalWeb.db(() -> {
                try (android.database.Cursor row = app.getDatabase().query("SELECT date, body FROM " + table + " WHERE id = ?", new Object[]{id})) {
                    return row.moveToFirst() && row.getString(1) != null ? row.getString(0) + " " + row.getString(1) : null;
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The FAB's Drush entry, "Developers" and the section menu's commands each update their
     * book's pages from the book's address when the screen opens: text and date stored and shown.
     */
    @Test
    public void bookScreensUpdateTheirPagesFromTheBooksAddress() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (LocalWeb web = new LocalWeb()) {
            // The book rows point at the server root, so the paths that follow are resolved under
            // it.
            booksAt(web.url(""));
            web.put("/blob/master/docs/install.md", page("Install", "Use Composer"));
            web.put("/blob/master/en/about/what-is-the-drupal-console.md", page("What is the Drupal Console?", "A CLI tool"));
            web.put("/blob/master/en/commands/about.md", page("about", "Shows the project"));
            ActivityMain activity = launch();

            // The Drush entry updates documentations row 4; Back closes it before Developers is
            // opened.
            activity.findViewById(R.id.btn_drush).performClick();
            AppStart.idleUntil(() -> stored("documentations", 4) != null);
            activity.onBackPressed();
            drawer(activity, R.string.title_developers);
            // Developers updates documentations row 1, whose text the first slide must show.
            AppStart.idleUntil(() -> stored("documentations", 1) != null);
            settle();
            WebView text = ((DocumentationSlideAdapter.DocumentationViewHolder) slides(activity).findViewHolderForAdapterPosition(0)).binding.body;
            assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("<p>A CLI tool</p>"));
            ((DocumentationFragment) shown(activity, DocumentationFragment.class)).binding.btnConsoleCommand.performClick();
            AppStart.idleUntil(() -> stored("commands", 1) != null);
            settle();

            // Each row must hold a 13-digit date, a space and the page's paragraph.
            assertTrue(stored("documentations", 4).matches("\\d{13} <p>Use Composer</p>"));
            assertTrue(stored("documentations", 1).matches("\\d{13} <p>A CLI tool</p>"));
            assertTrue(stored("commands", 1).matches("\\d{13} <p>Shows the project</p>"));
            // Once every update has finished, the progress container is gone.
            assertEquals(View.GONE, activity.getBinding().progressBarBinding.container.getVisibility());
        }
    }

    /** The open documentation screen's slides, laid out. */
    private static RecyclerView slides(ActivityMain activity) {
        // The documentation list with a layout pass at 600 by 2000, so that its holders exist.
        RecyclerView list = ((DocumentationFragment) shown(activity, DocumentationFragment.class)).recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        return list;
    }

    /**
     * "Developers" lists the seeded pages, each headed by its title, and "Read more" opens the
     * page's address under its book.
     */
    @Test
    public void developersListsThePagesAndReadMoreOpensThePage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        booksAt("http://127.0.0.1:9"); // nothing answers there: the pages keep their seeded rows
        ActivityMain activity = launch();
        drawer(activity, R.string.title_developers);
        settle();

        RecyclerView list = slides(activity);
        // The three seeded pages each have one slide.
        assertEquals(3, list.getAdapter().getItemCount());
        DocumentationSlideAdapter.DocumentationViewHolder slide = (DocumentationSlideAdapter.DocumentationViewHolder) list.findViewHolderForAdapterPosition(0);
        // Each slide is headed by its page title, shown in the subtitle view.
        assertEquals("What is the Drupal Console?", slide.binding.subtitleView.getText().toString());
        slide.binding.button.performClick();
        // Robolectric records the intent that Read more starts; its data string is the page's
        // address under its book.
        assertEquals("https://github.com/hechoendrupal/drupal-console-book/blob/master/en/about/what-is-the-drupal-console.md",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
    /**
     * Search items for two videos. Their ids match the two entries of the server's atom feed.
     */
    private static final String FIRST = video("vid111aaa", "First talk", "01");
    private static final String SECOND = video("vid222bbb", "Second talk", "02");

    /**
     * One search result in JSON: kind, video id, title, description, channel and a publish time
     * whose day is day. The channel is the same for every result.
     */
    private static String video(String id, String title, String day) {
        return "{\"id\":{\"kind\":\"youtube#video\",\"videoId\":\"" + id + "\"},\"snippet\":{\"title\":\""
                + title + "\",\"description\":\"About " + title + "\",\"channelId\":\"UC1\","
                + "\"channelTitle\":\"Drupal Channel\",\"publishedAt\":\"2018-01-" + day + "T00:00:00.000Z\"}}";
    }

    /**
     * Counts the requests for the atom feed. JUnit creates a new test instance for each test, so
     * the count starts at 0 in each one.
     */
    private final AtomicInteger feedFetches = new AtomicInteger();

    /**
     * The YouTube Data API (a search answers the video its query names, or both) and a video
     * feed of the user's own (channel.atom), on 127.0.0.1; the API's root setting points there.
     */
    private HttpServer videoServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress; a
        // backlog of 0 uses the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            // The feed request is counted before it is answered.
            if (uri.endsWith(".atom")) feedFetches.incrementAndGet();
            // Routing by URI: a .atom path gets the feed with two entries, a /videos? query gets
            // details with a duration for vid111aaa only, and any other path is a search. A search
            // whose URI contains "First" gets only FIRST, one containing "Second" gets only
            // SECOND, and any other gets both.
            String body = uri.endsWith(".atom") ? "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>My channel</title>"
                    + "<entry><id>yt:video:vid111aaa</id><title>First talk</title><summary>one</summary></entry>"
                    + "<entry><id>yt:video:vid222bbb</id><title>Second talk</title><summary>two</summary></entry></feed>"
                    : uri.contains("/videos?") ? "{\"items\":[{\"id\":\"vid111aaa\",\"contentDetails\":{\"duration\":\"PT4M2S\"}}]}"
                    : "{\"items\":[" + (uri.contains("First") ? FIRST : uri.contains("Second") ? SECOND : FIRST + "," + SECOND) + "]}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", uri.endsWith(".atom") ? "application/atom+xml" : "application/json");
            // The body length is known in advance, so it is sent as the fixed response length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The API root ends in a slash and replaces the unreachable root that setUp stored.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_youtube_root_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return server;
    }

    /** The row at position, with the list laid out tall enough to hold every row. */
    private static MediaAdapter.MediaViewHolder row(RecyclerView list, int position) {
        // The list is laid out 1080 by 4000 so that every row is bound; the cast expects a media
        // row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return (MediaAdapter.MediaViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * The videos screen of a video feed of the user's own (drawer Videos), pulled, stores
     * the feed's videos under it, each found by its title through the YouTube API, and lists
     * them by title (latest first) with their channel, below the player; a second pull fetches
     * again and stores no video twice; the closed info panel covers none of them.
     */
    @Test
    public void videoFeedPulledStoresItsVideosListedByTitle() throws Exception {
        HttpServer server = videoServer();
        try {
            // The feed's address is the server's atom path, so each pull is counted by
            // feedFetches.
            String feedUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/channel.atom";
            LocalWeb.db(() -> {
                // Feed id 5; the stored videos are later counted under this id.
                app.getDatabase().feedDao().insert(new Feed(5, "en", "My channel", "d", null, feedUrl,
                        "link", "2018-01-01", 1, 1, 0, 0, 0));
                return null;
            });
            ActivityMain activity = launch();
            // The bottom frame is hidden until the video screen opens in it.
            View frame = activity.getBinding().bottomFrame;
            assertFalse(frame.isShown());
            drawer(activity, R.string.title_videos);
            // Waits for the video screen to be shown before it is used.
            AppStart.idleUntil(() -> shown(activity, MediaPlayerFragment.class) != null);
            settle();
            MediaPlayerFragment videos = (MediaPlayerFragment) shown(activity, MediaPlayerFragment.class);
            SwipeRefreshLayout pull = videos.getView().findViewById(R.id.fragment_refresh);
            // The feed fetch count recorded after each of the two pulls.
            int[] fetches = new int[2];
            for (int i = 0; i < 2; i++) {
                // A pull: the layout shows its spinner and calls its listener.
                pull.setRefreshing(true);
                // The listener is called directly, because setRefreshing does not call it.
                videos.onRefresh();
                // The screen clears the refreshing state once its work is done, so this waits for
                // the whole pull.
                AppStart.idleUntil(() -> !pull.isRefreshing());
                fetches[i] = feedFetches.get();
            }
            settle();

            // Each pull fetches the feed; the second stores nothing twice.
            assertTrue(fetches[1] > fetches[0] && fetches[0] > 0);
            RecyclerView list = videos.recyclerView;
            // Two rows and two stored ids after two pulls mean that the second pull stored no
            // duplicates.
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals(2, LocalWeb.db(() -> app.getDatabase().mediaDao().getIdsByFeed(5)).length);
            assertTrue(list.getHeight() > 0); // the list has the room below the player
            // Latest first: "Second talk" has day 02 and "First talk" day 01.
            assertEquals("Second talk", row(list, 0).binding.titleView.getText().toString());
            assertEquals("First talk", row(list, 1).binding.titleView.getText().toString());
            assertEquals("Drupal Channel", row(list, 1).binding.viewsView.getText().toString());
            // Title, channel, then views and duration, each on its own line.
            MediaStackItemBinding texts = row(list, 1).binding;
            assertTrue(texts.viewsView.getTop() >= texts.titleView.getBottom()
                    && texts.durationView.getTop() >= texts.viewsView.getBottom());
            // The video screen covers the home screen; Back brings the home screen back.
            assertNotNull(frame.getBackground());
            // The bottom frame has a background and the full height of its parent, so it covers
            // the home screen.
            assertEquals(((View) frame.getParent()).getHeight(), frame.getHeight());

            // The closed info panel has no height; a row's info button opens it, its close button closes it.
            View screen = videos.getView();
            // The screen is measured at exactly 480 by 800 so that the closed panel's height can
            // be read.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            View info = screen.findViewById(R.id.l_description__scrollview);
            // A closed info panel has a height of 0 and takes no room from the list.
            assertEquals(0, ((View) info.getParent()).getHeight());
            // Opening a row first makes the info button act on that video.
            list.getChildAt(0).performClick();
            settle();
            screen.findViewById(R.id.btn_info).performClick();
            assertTrue(info.isShown());
            ((View) info.getParent()).findViewById(R.id.btn_close).performClick();
            assertFalse(info.isShown());
            activity.onBackPressed();
            settle();
            // After Back, the bottom frame is hidden and the home tabs are shown again.
            assertFalse(frame.isShown());
            assertTrue(activity.findViewById(R.id.l_main__tabs).isShown());
        } finally {
            // In finally, so the port is closed even when an assertion fails; 0 means no wait.
            server.stop(0);
        }
    }

    /**
     * A video search lists the videos by title; the tapped one heads the player by title and
     * channel, and share names both.
     */
    @Test
    public void videoSearchListsTitlesAndShareNamesTitleAndChannel() throws Exception {
        HttpServer server = videoServer();
        try {
            ActivityMain activity = launch();
            // The query "drupal" contains neither "First" nor "Second", so the server answers both
            // videos.
            activity.searchVideos("drupal");
            settle();
            MediaPlayerFragment videos = (MediaPlayerFragment) shown(activity, MediaPlayerFragment.class);
            RecyclerView list = videos.recyclerView;
            AppStart.idleUntil(() -> list.getAdapter().getItemCount() == 2);
            settle();
            // Search results keep the response order, First then Second, unlike the feed list,
            // which is sorted by date.
            assertEquals("First talk", row(list, 0).binding.titleView.getText().toString());
            assertEquals("Second talk", row(list, 1).binding.titleView.getText().toString());

            row(list, 0).itemView.performClick();
            settle();
            // The tapped video's title heads the player, its channel below.
            assertEquals("First talk", ((TextView) videos.getView().findViewById(R.id.l_media__title)).getText().toString());
            assertEquals("Drupal Channel", ((TextView) videos.getView().findViewById(R.id.l_media__channel)).getText().toString());
            // Gives the shadow package manager an activity for text/plain ACTION_SEND, so a share
            // has a target.
            ResolveInfo sender = new ResolveInfo();
            sender.activityInfo = new ActivityInfo();
            sender.activityInfo.packageName = "org.example.send";
            sender.activityInfo.name = "Send";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("text/plain"), sender);
            View share = videos.getView().findViewById(R.id.btn_share);
            ((FloatingActionMenu) share.getParent()).open(false);
            share.performClick();
            // The share starts a chooser; the wrapped send intent is in its EXTRA_INTENT.
            Intent chosen = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The shared text begins with the title, the channel and a watch address that ends in
            // the video's id.
            assertTrue(chosen.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                    "Watch First talk by Drupal Channel at http://www.youtube.com/watch?v=vid111aaa"));
        } finally {
            server.stop(0);
        }
    }
}
