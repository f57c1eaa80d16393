package vip.gaus.drupal.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.gaus.drupal.pocket.ui.Launch.settle;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.LocalWeb;
import vip.gaus.drupal.pocket.common.ListType;
import vip.gaus.drupal.pocket.common.NavigationItem;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.free.R;

/** J1 and the screens MainActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppController app;

    @Before
    public void setUp() throws Exception {
        // The directory and video searches go to this machine, where nothing answers.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_itunes_base_url", "http://127.0.0.1:9")
                .putString("pref_youtube_root_url", "http://127.0.0.1:9/")
                .commit();
        app = AppStart.start();
    }

    private ActivityMain launch() throws InterruptedException {
        return Launch.launcher(app);
    }

    /**
     * J1: the launcher shows the splash with its storage-permission button; the answer is stored
     * and the splash goes; behind it the home screen has its three tabs, the drawer its items and
     * the FAB menu its actions; the row counts are loaded into the preferences.
     */
    @Test
    public void launcherShowsSplashHomeDrawerAndFabAndStoresTheAnswer() throws Exception {
        LocalWeb.db(() -> {
            Feed feed = new Feed(1, "en", "News", "d", "icon", "http://127.0.0.1:9/news.rss", "link", "updated", 0, 0, 0, 0, 0);
            app.getDatabase().feedDao().insert(feed);
            for (int i = 1; i <= 3; i++) {
                app.getDatabase().articleDao().insert(new Article(i, 1, 0, 0, 0, "body " + i, "x",
                        "feed", "news", "alias", "path", "link", "2018-01-01", "Article " + i));
            }
            return null;
        });
        ActivityMain activity = launch();

        View splash = activity.findViewById(R.id.l_splash);
        assertTrue(splash.isShown());
        assertTrue(activity.findViewById(R.id.btn_permission).isShown());
        activity.findViewById(R.id.btn_permission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(52, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(52, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertTrue(app.getSettings().getPrefs().getBoolean(app.getString(R.string.pref_is_permission_granted), false));
        assertFalse(splash.isShown());

        TabLayout tabs = activity.findViewById(R.id.l_main__tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(app.getString(R.string.title_articles), tabs.getTabAt(0).getText().toString());
        assertEquals(app.getString(R.string.title_favorites), tabs.getTabAt(1).getText().toString());
        assertEquals(app.getString(R.string.title_feeds), tabs.getTabAt(2).getText().toString());
        ViewPager pager = activity.findViewById(R.id.l_main__viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        RecyclerView drawer = activity.findViewById(R.id.drawerList);
        NavigationItem[] items = NavigationItem.visibleValues();
        assertEquals(items.length, drawer.getAdapter().getItemCount());
        TextView first = ((DrawerAdapter.DrawerViewHolder) drawer.findViewHolderForAdapterPosition(0)).binding.titleView;
        assertEquals(app.getString(items[0].getTitleRes()), first.getText().toString());

        FloatingActionMenu fab = (FloatingActionMenu) activity.getBinding().contentInclude.menu;
        assertTrue(fab.isShown());
        for (int id : new int[]{R.id.btn_archives, R.id.btn_favorites, R.id.btn_feeds,
                R.id.btn_add_feed, R.id.btn_console, R.id.btn_drush}) {
            assertNotNull(fab.findViewById(id));
        }

        android.view.ViewGroup banner = activity.findViewById(R.id.l_banner);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        assertEquals(3, app.getSettings().getCount(ListType.ARTICLES));
        assertEquals(0, app.getSettings().getCount(ListType.ARCHIVES));
    }

    /** J1: a refused storage permission is stored as refused, and the splash still goes. */
    @Test
    public void refusedStoragePermissionIsStoredAndTheSplashGoes() throws Exception {
        ActivityMain activity = launch();
        activity.findViewById(R.id.btn_permission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        app.getSettings().setPermissionGranted(true);
        activity.onRequestPermissionsResult(52, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertFalse(app.getSettings().getPrefs().getBoolean(app.getString(R.string.pref_is_permission_granted), true));
        assertFalse(activity.findViewById(R.id.l_splash).isShown());
    }

    private static Fragment shown(ActivityMain activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private static void assertOverlay(ActivityMain activity, Class<?> type) throws Exception {
        settle();
        assertTrue(type.getSimpleName(), activity.isOverlayOpen());
        Fragment fragment = shown(activity, type);
        assertNotNull(type.getSimpleName(), fragment);
        assertTrue(type.getSimpleName(), ((View) activity.getBinding().frameContainer.getParent()).isShown()
                || activity.getBinding().bottomFrame.isShown());
        activity.onBackPressed();
        settle();
        assertFalse(type.getSimpleName(), activity.isOverlayOpen());
        assertFalse(type.getSimpleName(), ((View) activity.getBinding().frameContainer.getParent()).isShown());
    }

    private static void assertSheet(ActivityMain activity, Class<?> type) throws Exception {
        settle();
        Fragment fragment = shown(activity, type);
        assertNotNull(type.getSimpleName(), fragment);
        DialogFragment sheet = (DialogFragment) fragment;
        assertTrue(type.getSimpleName(), sheet.getDialog().isShowing());
        sheet.getDialog().onBackPressed();
        settle();
        assertFalse(type.getSimpleName(), sheet.getDialog() != null && sheet.getDialog().isShowing());
    }

    private static void drawer(ActivityMain activity, int titleRes) {
        NavigationItem[] items = NavigationItem.visibleValues();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getTitleRes() == titleRes) {
                RecyclerView list = activity.findViewById(R.id.drawerList);
                list.scrollToPosition(i);
                list.measure(0, 0);
                list.layout(0, 0, 600, 2000);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no drawer item " + titleRes);
    }

    /**
     * Each overlay and bottom sheet opens from MainActivity's own entry (drawer item, FAB action,
     * search) and Back closes it.
     */
    @Test
    public void eachScreenOpensFromItsEntryAndBackClosesIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMain activity = launch();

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

        activity.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra("query", "drupal"));
        assertOverlay(activity, ArticleListFragment2.class);
    }

    private static String text(View sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    private static View footerSheet(ActivityMain activity, int button, String tag) throws Exception {
        activity.getSupportFragmentManager().findFragmentById(R.id.fragment_drawer_navigation).getView()
                .findViewById(button).performClick();
        settle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * J21: the drawer footer's Add feed shows its heading and a labelled Save; an empty name is
     * refused with the field's error; a typed feed is stored and its articles fetched.
     */
    @Test
    public void addFeedFromTheDrawerFooterStoresAndFetchesIt() throws Exception {
        ActivityMain activity = launch();
        try (LocalWeb web = new LocalWeb()) {
            String url = web.put("/news.rss", "<rss version=\"2.0\"><channel><title>Local</title><item><title>First story</title>"
                    + "<link>http://127.0.0.1/s1</link><guid>g1</guid><description>Text</description></item></channel></rss>");
            View sheet = footerSheet(activity, R.id.btn_add_feed, "TAG_DIALOG_ADD_FEED");
            assertEquals(app.getString(R.string.title_add_feed), text(sheet, R.id.l_editor__title));
            assertEquals(app.getString(R.string.action_save), text(sheet, R.id.btn_save));
            ((TextView) sheet.findViewById(R.id.edt_url)).setText(url);
            sheet.findViewById(R.id.edt_news).performClick();
            sheet.findViewById(R.id.btn_save).performClick();
            assertEquals(app.getString(R.string.msg_blank_field),
                    ((android.support.design.widget.TextInputLayout) sheet.findViewById(R.id.edt_feed_layout)).getError().toString());

            ((TextView) sheet.findViewById(R.id.edt_feed)).setText("Local news");
            sheet.findViewById(R.id.btn_save).performClick();
            AppStart.idleUntil(() -> stored(() -> app.getDatabase().articleDao().findByAuthorName("g1")) != null);
            assertEquals("Local news", LocalWeb.db(() -> app.getDatabase().feedDao().findByUrl(url)).getName());
            assertEquals("First story", LocalWeb.db(() -> app.getDatabase().articleDao().findByAuthorName("g1")).getImageUrl());
        }
    }

    /**
     * J19: the drawer footer's Add note shows its text field; an empty title is refused; the
     * note's title, text and category are stored.
     */
    @Test
    public void addNoteFromTheDrawerFooterStoresTitleTextAndCategory() throws Exception {
        ActivityMain activity = launch();
        View sheet = footerSheet(activity, R.id.btn_add_note, "TAG_DIALOG_ADD_NOTE");
        assertEquals(app.getString(R.string.title_add_note), text(sheet, R.id.l_editor__title));
        assertTrue(sheet.findViewById(R.id.edt_body).isShown());
        ((TextView) sheet.findViewById(R.id.edt_body)).setText("Milk and bread");
        ((TextView) sheet.findViewById(R.id.edt_category)).setText("Errands");
        sheet.findViewById(R.id.btn_save).performClick();
        assertEquals(app.getString(R.string.msg_blank_field),
                ((android.support.design.widget.TextInputLayout) sheet.findViewById(R.id.edt_title_layout)).getError().toString());

        ((TextView) sheet.findViewById(R.id.edt_title)).setText("Shopping");
        sheet.findViewById(R.id.btn_save).performClick();
        AppStart.idleUntil(() -> stored(() -> app.getDatabase().noteDao().findByTitle("Shopping")) != null);
        vip.gaus.drupal.pocket.db.entity.Note note = LocalWeb.db(() -> app.getDatabase().noteDao().findByTitle("Shopping"));
        assertEquals("Milk and bread", note.getLink());
        assertEquals("errands", note.getCategoryName());
    }

    private static Object stored(java.util.concurrent.Callable<Object> query) {
        try {
            return LocalWeb.db(query);
        } catch (Exception e) {
            return null;
        }
    }
}
