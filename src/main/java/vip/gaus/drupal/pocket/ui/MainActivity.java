/*
 * Runs the app's home screen: a three-page tab pager of article cards, favorites and feed lists
 * under a collapsing toolbar, with a navigation drawer, a floating action menu, a mini audio
 * player and a splash panel that asks for storage permission. onCreate wires these up in a fixed
 * order. Each open or search method then sets the current section, calls openOverlay to adjust
 * headers and frames, and calls showFragment to place a fragment in one of three overlay
 * containers; closeOverlay and onBackPressed undo this. Background loads run as AsyncTasks held
 * one per kind in fields and replaced through cancelTask, while database lookups run on the disk
 * executor and post their results back to the main thread. Most view changes go through
 * runOnUiThread or delayed main-thread runnables, so what the user sees depends on those delays as
 * much as on call order.
 */
package vip.gaus.drupal.pocket.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.SearchManager;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.ui.ThemeUtils;
import vip.gaus.drupal.pocket.section.Item;
import vip.gaus.listener.ItemListener;
import vip.gaus.model.SourceType;
import vip.gaus.model.UpdateState;
import vip.gaus.web.HtmlUtils;
import vip.gaus.drupal.pocket.AdConfig;
import vip.gaus.drupal.pocket.AppPrefs;
import vip.gaus.drupal.pocket.binding.MainActivityBinding;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.common.ListType;
import vip.gaus.drupal.pocket.common.HomeTab;
import vip.gaus.drupal.pocket.enums.TaskType;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.listener.ScrollStateListener;
import vip.gaus.drupal.pocket.model.ArticleItem;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.model.NoteItem;
import vip.gaus.drupal.pocket.model.PodcastInfo;
import vip.gaus.drupal.pocket.model.VideoItem;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.device.DeviceUtils;
import vip.gaus.drupal.pocket.async.BookCommandTask;
import vip.gaus.drupal.pocket.async.ContentLoaderTask;
import vip.gaus.drupal.pocket.async.DocumentDownloadTask;
import vip.gaus.drupal.pocket.async.FeedFetchTask;
import vip.gaus.drupal.pocket.async.FeedResetTask;
import vip.gaus.drupal.pocket.async.MediaLoadTask;
import vip.gaus.drupal.pocket.async.PodcastLoadTask;
import vip.gaus.drupal.pocket.async.TableCountTask;

/**
 * The activity is its own click, long-click and item listener, so setupClickListeners and
 * setupSplash hand it to the buttons and every tap arrives in onClick.
 */
public class MainActivity extends MediaPlaybackActivity implements View.OnClickListener, View.OnLongClickListener,
        ItemListener {

    protected static boolean sInitialized;
    protected AppBarLayout appBarLayout;
    protected ViewPager viewPager;
    /**
     * The activity title captured in initTitles; it is put back as the expanded title whenever the
     * home screen returns, in closeOverlay and onAppBarExpanded.
     */
    protected CharSequence titleText;
    /**
     * The section of the screen last opened. handleSearchIntent routes an incoming search by it,
     * so every open and search method sets it first; initContent sets it to ARTICLE before the
     * first intent is handled, so it is not null by then.
     */
    protected SourceType section;
    protected FrameLayout splashLayout;
    /**
     * Read only by onBackPressed: while true, the next back press stops playback and locks
     * portrait instead of navigating, then clears the flag.
     */
    protected boolean exitPending;
    protected Context context;
    /**
     * Read by restoreMainContent, which resets the player's full-screen mode when returning home.
     */
    protected boolean isFullscreen;
    protected String subtitle = null;
    /**
     * The overlay on screen (its w), -1 while the home screen shows.
     */
    protected int currentView = -1;
    /**
     * Set by the video player while a video plays.
     */
    public boolean isPlaying;
    /**
     * Editor sheets are rebuilt by their show methods each time; showDialog(int, String) then
     * picks one of these fields by tag, so a field must be assigned before its tag is shown.
     */
    private BottomSheetEditorFragment addDialog, addArticleDialog, editArticleDialog, editFeedDialog, editNoteDialog;
    /**
     * One sheet shared by every menu-style tag in showDialog; initMenuDialog replaces it unless
     * the current instance is still attached.
     */
    private InfoBottomSheet menuDialog;
    /**
     * The three home pages, created in initFragments only on a fresh start; the getters below fall
     * back to new instances when these are null.
     */
    private ArticleCardsFragment articlesFragment;
    private FavoritesFragment favoritesFragment;
    private FeedListFragment feedsFragment;
    private FragmentDrawerNavigation drawerFragment;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * True from openOverlay until closeOverlay. It hides the floating menu, decides what the home
     * button does, and keeps the header hidden while the app bar moves.
     */
    private boolean overlayOpen = false;
    /**
     * Flipped by onLongClick after toggleAudioControls has read the old value, so the toggle sees
     * the state from before the tap.
     */
    private boolean audioControlsVisible;
    /**
     * Makes loadCountsOnce start the count task at most once per activity instance.
     */
    private boolean countLoaded = false;
    /**
     * Keeps the splash slide-out animation to one run; dismissSplash still hides the panel on
     * later calls.
     */
    private boolean splashDismissed = false;
    /**
     * Held in a field so the same listener instance registered in onCreate can be unregistered in
     * onDestroy.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            (preferences, key) -> onPreferenceChanged(preferences, key);
    /**
     * Kept so the delayed work can be cancelled: showContentRunnable in onDestroy,
     * splashTimeoutRunnable in setupSplash and onStop.
     */
    private Runnable showContentRunnable, splashTimeoutRunnable;
    private Menu optionsMenu;
    /**
     * Looked up by tab index in styleTabs, so its order has to follow the page order set in
     * setupViewPager.
     */
    private HomeTab[] tabSections;
    private SearchView.OnQueryTextListener queryListener;
    /**
     * At most one task of each kind is kept. cancelTask cancels the task and clears its field, and
     * each task's listener clears the field again when the task finishes.
     */
    private MediaLoadTask mediaTask;
    private PodcastLoadTask podcastTask;
    private FeedFetchTask articleTask;
    private FeedResetTask unfollowTask;
    private TableCountTask countTask;
    private ContentLoaderTask contentTask;
    private InterstitialListener interstitialListener;
    private BackListener backListener;
    private NavigationListener navigationListener;
    /**
     * Notified only when a podcast feed load finishes, with the limit that was passed to
     * loadPodcastFeed.
     */
    private FeedCallback feedCallback;
    /**
     * Receives tab selection changes and app bar collapse changes; the calls are skipped while it
     * is null.
     */
    private TabCallback tabCallback;
    private SearchView searchView;
    private MenuItem searchItem;
    /**
     * The SearchView's text field. It stays null until onCreateOptionsMenu runs, and
     * handleSearchIntent takes null as the sign to defer a search.
     */
    private EditText searchText;
    /** A search intent that came before the search view: it runs once onCreateOptionsMenu has made it. */
    private Intent pendingSearch;

    private ArticleCardsFragment getArticlesFragment() {
        // When the field is null a new fragment is returned without being stored, so each such
        // call creates another instance.
        return articlesFragment == null ? ArticleCardsFragment.newInstance() : articlesFragment;
    }

    private FavoritesFragment getFavoritesFragment() {
        return favoritesFragment == null ? FavoritesFragment.newInstance() : favoritesFragment;
    }

    public FeedListFragment getFeedsFragment() {
        return feedsFragment == null ? FeedListFragment.newInstance(102) :
                feedsFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on each other. The theme comes before inflation, the binding
        // before every view access, initContent before handleIntent so that section is set, and
        // setupViewPager before setupTabs so the tabs exist when styleTabs walks them.
        super.onCreate(savedInstanceState);
        context = this;
        // The theme has to be applied before setContentView inflates the layout, or the views
        // would not take its attributes.
        setupTheme();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setupSplash();
        initTitles();
        setupViews();
        setupClickListeners();
        initContent();
        // A search intent here usually waits in pendingSearch, because the options menu, and with
        // it searchText, does not exist yet.
        handleIntent(getIntent());
        // Runs before setupViewPager so the pager receives the fragments stored here instead of
        // the fresh ones the getters would make.
        initFragments(savedInstanceState);
        // The support action bar is installed 300 ms later; until then getSupportActionBar returns
        // null, which setBackArrow checks for.
        setupToolbarDelayed();
        setupViewPager();
        // setupWithViewPager builds one tab per adapter page, and styleTabs then styles those
        // tabs, so the adapter must already be set.
        setupTabs();
        setupAppBarListener();
        hideOverlay();
        registerPreferenceListener();
        adjustForSystemBars();
        initDefaultSection();
        onViewsReady();
    }

    public MainActivityBinding getBinding() {
        return binding;
    }

    private void setupTheme() {
        // The theme style stored in preferences is applied to this context before any view is
        // inflated.
        int theme = AppPrefs.getThemeStyle();
        ThemeUtils.setTheme(context, theme);
    }

    public void lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void registerPreferenceListener() {
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    private void initTitles() {
        titleText = getTitle();
        tabSections = HomeTab.visibleValues();
    }

    protected void setupViews() {
        Typeface typeface = ResourcesCompat.getFont(context, R.font.roboto_slab_bold);
        binding.collapsingToolbar.setExpandedTitleTypeface(typeface);
        binding.collapsingToolbar.setCollapsedTitleTypeface(typeface);
        // The app bar and pager are cached in fields so the tab, scroll and selection code can use
        // them without further lookups.
        appBarLayout = (AppBarLayout) findViewById(R.id.l_main__appbar);
        viewPager = (ViewPager) findViewById(R.id.l_main__viewpager);
        ThemeUtils.setImageButtonDrawable(context, binding.contentInclude.btnConsole, R.drawable.ic_code);
        ThemeUtils.setImageButtonDrawable(context, binding.contentInclude.btnDrush, R.drawable.ic_settings);
        ThemeUtils.setImageButtonDrawable(context, binding.contentInclude.btnFavorites, R.drawable.ic_heart);
        ThemeUtils.setImageButtonDrawable(context, binding.contentInclude.btnArchives, R.drawable.ic_archive);
        ThemeUtils.setImageButtonDrawable(context, binding.contentInclude.btnFeeds, R.drawable.ic_feed);
        ThemeUtils.setImageButtonDrawable(context, binding.contentInclude.btnAddFeed, R.drawable.ic_add);
    }

    private void adjustForSystemBars() {
        // On devices with on-screen navigation keys the main container gets a bottom margin equal
        // to the navigation bar height.
        if (DeviceUtils.hasSoftKeys(context)) {
            int navBarHeight = DeviceUtils.getNavigationBarHeight(this);
            DeviceUtils.setMargins(binding.mainContainer, 0, 0, 0, navBarHeight);
        }
        // Below API 21 the toolbar is sized to the theme's action bar height with no padding and
        // no top title margin.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Reset the toolbar to the action bar height without padding.
            binding.toolbar.getLayoutParams().height = ThemeUtils.getThemeDimension(context, android.R.attr.actionBarSize);
            binding.toolbar.setPadding(0, 0, 0, 0);
            binding.toolbar.setTitleMarginTop(0);
        }
    }

    private void setupClickListeners() {
        // Each button reports to onClick; the play button also reports long clicks to onLongClick.
        binding.drawerInclude.playButton.setOnClickListener(this);
        binding.drawerInclude.autoplayButton.setOnClickListener(this);
        binding.drawerInclude.closeButton.setOnClickListener(this);
        binding.drawerInclude.playButton.setOnLongClickListener(this);
        binding.contentInclude.btnAddFeed.setOnClickListener(this);
        binding.contentInclude.btnFeeds.setOnClickListener(this);
        binding.contentInclude.btnArchives.setOnClickListener(this);
        binding.contentInclude.btnFavorites.setOnClickListener(this);
        binding.contentInclude.btnConsole.setOnClickListener(this);
        binding.contentInclude.btnDrush.setOnClickListener(this);
    }

    protected boolean hasPermission(String permission) {
        // Checks a single runtime permission for this activity; true only when it is currently
        // granted.
        return ActivityCompat
                .checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void setupSplash() {
        // Below API 23 write access counts as granted, so the method hides the splash and returns
        // early; from API 23 on it depends on the runtime permission state.
        boolean isWriteGranted = !isMarshmallow();
        if (isMarshmallow()) {
            isWriteGranted = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        splashLayout = binding.bannerInclude.container;
        splashLayout.setOnClickListener(this);
        binding.bannerInclude.permissionButton.setOnClickListener(this);

        TextView copyright = (TextView) findViewById(R.id.l_splash__copyright);
        HtmlUtils.setHtmlText(copyright, getString(R.string.copyright));
        copyright.setMovementMethod(LinkMovementMethod.getInstance());
        // With write access the splash and the permission prompt are both hidden and marked
        // dismissed, so later dismissSplash calls skip the animation.
        if (isWriteGranted) {
            splashDismissed = true;
            splashLayout.setVisibility(View.GONE);
            binding.bannerInclude.permissionContainer.setVisibility(View.GONE);

            if (splashTimeoutRunnable != null) {
                executors.mainThread().cancel(splashTimeoutRunnable);
            }
            return;
        }
        // Without write access the permission prompt is shown; the splash panel itself is made
        // visible only on the app's first run.
        binding.bannerInclude.permissionContainer.setVisibility(View.VISIBLE);
        if (prefs.isFirstRun()) {
            splashLayout.setVisibility(View.VISIBLE);
            if (!isMarshmallow()) {
                prefs.setFirstRun(false);
                splashTimeoutRunnable = this::dismissSplash;
                executors.mainThread().executeDelayed(splashTimeoutRunnable, 5000);
            }
        }
    }

    private void dismissSplash() {
        // The slide animation runs only on the first dismissal, while the panel is set to GONE on
        // every call.
        if (!splashDismissed) {
            splashLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.slide_to_right));
            splashDismissed = true;
        }
        splashLayout.setVisibility(View.GONE);
    }

    private void dismissSplashWithMessage(int msg) {
        // The splash is hidden first, then the message is shown.
        dismissSplash();
        showMessage(msg);
    }

    private void initContent() {
        // The side loading indicator starts out matching the stored sync flag.
        setLoading(prefs.isSyncing());
        setSection(SourceType.ARTICLE);
        // Counts load once, then the content loader starts, then an online check decides whether a
        // refresh runs on launch.
        loadCountsOnce();
        loadContent();
        refreshIfNeeded();
    }

    private void loadCountsOnce() {
        // Guards against starting a second count task if the method is called again on the same
        // instance.
        if (!countLoaded) {
            loadCounts();
            countLoaded = true;
        }
    }

    private void refreshIfNeeded() {
        // When offline a message is shown and the refresh-on-start preference is not checked at
        // all.
        if (!CommonUtils.isConnected(this)) {
            showMessage(R.string.msg_is_not_connected);
            return;
        }
        if (prefs.isRefreshOnStart()) {
            startRefresh();
        }
    }

    protected void loadContent() {
        // Any earlier loader is cancelled first, so only one content load runs at a time;
        // onContentLoaded clears the field when the task finishes.
        cancelContentLoad();
        contentTask = new ContentLoaderTask(app);
        contentTask.setListener(this::onContentLoaded);
        contentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onContentLoaded(Boolean loaded) {
        contentTask = null;
    }

    protected void cancelContentLoad() {
        // Cancels with interruption and clears the field, so a later loadContent starts from an
        // empty slot.
        if (contentTask != null) {
            contentTask.cancel(true);
            contentTask = null;
        }
    }

    protected int getArticleDeletionCount() {
        // Returns the stored count for the ARTICLE_DELETIONS list type from preferences.
        return prefs.getCount(ListType.ARTICLE_DELETIONS);
    }

    private void setupToolbarDelayed() {
        // Posts toolbar setup 300 ms later on the main executor instead of running it during
        // onCreate.
        executors.mainThread().executeDelayed(this::setupToolbar, 300);
    }

    protected void setupToolbar() {
        setSupportActionBar(binding.toolbar);
    }

    private void setupDrawer() {
        // The drawer fragment comes from the layout; it is looked up here when initFragments did
        // not keep it, which happens after a state restore.
        if (drawerFragment == null) {
            drawerFragment = ((FragmentDrawerNavigation) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer_navigation));
        }
        // setUp returns the toggle that setBackArrow, onPostCreate and restoreMainContent use;
        // each of them skips its work while it is null.
        drawerToggle = drawerFragment.setUp(this, binding.toolbar);
    }

    protected void setBackArrow(boolean backEnabled) {
        ActionBar actionBar = getSupportActionBar();
        // No change is made while the drawer is locked open or before the action bar or toggle
        // exist; otherwise the indicator change is posted to the main thread.
        if (actionBar != null && !prefs.isDrawerLocked()) {
            if (drawerToggle != null) {
                executors.mainThread().execute(() -> applyHomeIndicator(actionBar, backEnabled));
            }
        }
    }

    private static void applyHomeIndicator(ActionBar actionBar, boolean backEnabled) {
        // Home-as-up is always enabled; only the icon changes, a back arrow for overlays and the
        // menu icon for the home screen.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(backEnabled ? R.drawable.ic_arrow_back : R.drawable.ic_menu);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator with the drawer state, but only when setupDrawer has
        // already created the toggle.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    private void hideOverlay() {
        // The overlay region is the parent of frameContainer, so hiding the parent hides every
        // overlay frame at once.
        setVisible((View) binding.frameContainer.getParent(), false);
    }

    private void setupAppBarListener() {
        // A state change is posted to the app bar so the view changes run after the offset
        // callback returns.
        appBarLayout.addOnOffsetChangedListener(new ScrollStateListener() {
            @Override
            public void onStateChanged(AppBarLayout layout, ScrollState state, int offset) {
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // COLLAPSED reports collapsed true to the tab callback, EXPANDED and IDLE
                        // report false, and any other state does nothing.
                        if (state == ScrollState.COLLAPSED) {
                            onAppBarCollapsed();
                            if (tabCallback != null) {
                                tabCallback.onAppBarStateChanged(true, offset);
                            }
                        } else if (state == ScrollState.EXPANDED || state == ScrollState.IDLE) {
                            onAppBarExpanded();
                            if (tabCallback != null) {
                                tabCallback.onAppBarStateChanged(false, offset);
                            }
                        }
                    }
                });
            }
        });
    }

    private void onAppBarCollapsed() {
        // The floating menu slides to the collapsed offset over 400 ms; the header stays visible
        // only when no overlay is open.
        int slideY = getResources().getDimensionPixelSize(R.dimen.fab_transy_collapsed);
        binding.contentInclude.menu.animate().translationY(slideY).setDuration(400)
                .setInterpolator(new AccelerateInterpolator()).start();
        setHeaderVisible(!overlayOpen);
    }

    private void onAppBarExpanded() {
        // On expansion the menu slides back to its expanded offset, and, on the home screen only,
        // the header and the activity title are restored after 400 ms.
        int slideY = getResources().getDimensionPixelSize(R.dimen.fab_transy);
        binding.contentInclude.menu.animate().translationY(slideY).setDuration(400)
                .setInterpolator(new AccelerateInterpolator()).start();

        if (!overlayOpen) {
            setHeaderVisible(true);
            setExpandedTitle(titleText.toString(), 400);
        }
    }

    private void applyHeaderVisibility(boolean open) {
        // Toggles between VISIBLE and GONE, so the hidden header takes no layout space.
        binding.toolbarContainer.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    protected void setHeaderVisible(boolean open) {
        // Posted to the UI thread so app bar callbacks and background code can call it.
        runOnUiThread(() -> applyHeaderVisibility(open));
    }

    private void setupTabs() {
        binding.tabLayout.setupWithViewPager(viewPager);
        styleTabs();
        addTabListener();
    }

    private void styleTabs() {
        // Each tab's tag is set to its title resource and its icon is tinted white, at alpha 255
        // when selected and 128 otherwise, the same values the tab listener uses.
        for (int i = 0; i < binding.tabLayout.getTabCount(); ++i) {
            if (binding.tabLayout.getTabAt(i) != null) {
                TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setTag(tabSections[i].getTitleRes());
                    tab.setIcon(tabSections[i].getIconRes());
                    Drawable drawable = tab.getIcon();
                    if (drawable != null) {
                        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                        drawable.setAlpha((tab.isSelected()) ? 255 : 128);
                    }
                }
            }
        }
    }

    private void addTabListener() {
        // Selection changes restore or dim the icon alpha (255 or 128) and are then forwarded to
        // tabCallback; reselecting a tab does nothing.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    tab.getIcon().setAlpha(255);
                }
                if (tabCallback != null) {
                    tabCallback.onTabSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    tab.getIcon().setAlpha(128);
                }
                if (tabCallback != null) {
                    tabCallback.onTabUnselected(tab);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This switch covers the splash, permission and audio buttons; handleMenuClick below then
        // runs for every click, whether or not a case here matched.
        switch (v.getId()) {
            case R.id.btn_audio_close:
                stopPlayback();
                break;
            case R.id.btn_permission:
                // From API 23 the button asks for the runtime permission; below that it only
                // closes the splash.
                if (isMarshmallow()) {
                    requestStoragePermission();
                } else {
                    dismissSplash();
                }
                break;
            case R.id.btn_play_audio:
                playAudio(currentAudio, false);
                break;
            case R.id.l_splash:
                dismissSplash();
                splashDismissed = true;
                break;
            default:
                // Do nothing.
                break;
        }
        // Every click reaches handleMenuClick, so even splash and audio taps close an open
        // floating menu and are logged, with the default screen name when no menu id matches.
        handleMenuClick(v.getId());
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.btn_play_audio) {
            // toggleAudioControls reads the flag before it flips, and the long click is always
            // reported as consumed.
            toggleAudioControls();
            audioControlsVisible = !audioControlsVisible;
        }
        return true;
    }

    protected void toggleAudioControls() {
        // Showing reveals the actions row, seek bar and content container; hiding removes only the
        // actions row and seek bar, so the content container stays visible.
        if (!audioControlsVisible) {
            binding.drawerInclude.actionsContainer.setVisibility(View.VISIBLE);
            binding.drawerInclude.seekBar.setVisibility(View.VISIBLE);
            binding.drawerInclude.contentContainer.setVisibility(View.VISIBLE);
        } else {
            binding.drawerInclude.actionsContainer.setVisibility(View.GONE);
            binding.drawerInclude.seekBar.setVisibility(View.GONE);
        }
    }

    private void setupViewPager() {
        // Pages are added in the order articles, favorites, feeds; this is the tab order that
        // styleTabs pairs with tabSections by index.
        SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(getArticlesFragment(), getString(R.string.title_articles));
        adapter.addFragment(getFavoritesFragment(), getString(R.string.title_favorites));
        adapter.addFragment(getFeedsFragment(), getString(R.string.title_feeds));
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, 3 here, so every page stays alive and
        // switching tabs never recreates one.
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }

    private void initMenuDialog() {
        // A new sheet is made when none exists or the existing one is not attached; an attached
        // sheet is kept so the one on screen is not replaced.
        if (menuDialog != null) {
            if (menuDialog.isAdded()) {
                return;
            }
        }
        menuDialog = InfoBottomSheet.newInstance();
    }

    private void initFragments(Bundle savedInstanceState) {
        // Only on a fresh start. After a restore these fields stay null, the getters hand new
        // instances to the pager, and menuDialog is created in onResume instead.
        if (savedInstanceState == null) {
            initMenuDialog();
            drawerFragment = ((FragmentDrawerNavigation) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer_navigation));
            articlesFragment = ArticleCardsFragment.newInstance();
            favoritesFragment = FavoritesFragment.newInstance();
            feedsFragment = FeedListFragment.newInstance(102);
        }
    }

    public void showDialog(BottomSheetDialogFragment baseDialog, int initiator, String tag) {
        // A null sheet is ignored, and so is any request made before the activity is resumed,
        // where showing a fragment could fail after state has been saved.
        if (baseDialog == null) {
            return;
        }
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        FragmentManager ft = getSupportFragmentManager();
        try {
            // An initiator of -1 leaves the sheet's arguments unchanged; any other value replaces
            // them with a bundle holding only KEY_INITIATOR.
            if (initiator != -1) {
                /* Create an instance of the flag to keep track of which
                activity or fragment called the dialog.
                 */
                Bundle extra = new Bundle();
                extra.putInt("KEY_INITIATOR", initiator);
                baseDialog.setArguments(extra);
            }
            // An IllegalStateException from show, such as for a sheet that is already added, is
            // swallowed and nothing is shown.
            baseDialog.show(ft, tag);
        } catch (IllegalStateException ignored) {
        }
    }

    public void showDialog(int initiator, String tag) {
        BottomSheetBase dialog = null;
        // The menu-style tags all share menuDialog and differ only in the initiator passed along;
        // an unknown tag leaves the dialog null, so nothing is shown.
        switch (tag) {
            case "TAG_DIALOG_PURCHASE":
            case "TAG_DIALOG_MENU_FEEDS_FOR_PODCAST":
            case "TAG_DIALOG_MENU_FEEDS_FOR_VIDEO":
            case "TAG_DIALOG_MENU_FEEDS":
            case "TAG_DIALOG_BOOKMARK":
            case "TAG_DIALOG_RATEUS":
            case "TAG_DIALOG_LICENSES":
            case "TAG_DIALOG_ABOUT":
            case "TAG_DIALOG_DISCLAIMER":
            case "TAG_DIALOG_FAQS":
                dialog = menuDialog;
                break;
            case "TAG_DIALOG_EDIT_ARTICLE":
                dialog = editArticleDialog;
                break;
            case "TAG_DIALOG_EDIT_FEED":
                dialog = editFeedDialog;
                break;
            case "TAG_DIALOG_EDIT_NOTE":
                dialog = editNoteDialog;
                break;
            case "TAG_DIALOG_ADD_NOTE":
            case "TAG_DIALOG_ADD_FEED":
                dialog = addDialog;
                break;
            case "TAG_DIALOG_ADD_ARTICLE":
                dialog = addArticleDialog;
                break;
            default:
                break;
        }
        showDialog(dialog, initiator, tag);
    }

    /**
     * Shows the purchase dialog.
     */
    public void showPurchaseDialog() {
        // Shows the shared menu sheet with initiator 30.
        showDialog(30, "TAG_DIALOG_PURCHASE");
    }

    public void showEditArticleDialog(@Nullable ArticleItem article, FeedItem feed, int position) {
        // A null article shows nothing. Otherwise a new sheet is built with initiator 27 in its
        // factory arguments, and -1 is passed to showDialog so those arguments are kept.
        if (article == null) {
            return;
        }
        editArticleDialog = BottomSheetEditorFragment.newArticleInstance(27, article, feed, position);
        showDialog(-1, "TAG_DIALOG_EDIT_ARTICLE");
    }

    public void showAddFeedDialog() {
        // Visible bottom sheets are hidden first. showDialog then replaces the arguments made by
        // newEmptyInstance with a bundle holding only KEY_INITIATOR 25.
        removeDialogFragments();
        addDialog = BottomSheetEditorFragment.newEmptyInstance(25);
        showDialog(25, "TAG_DIALOG_ADD_FEED");
    }

    public void showEditFeedDialog(@Nullable FeedItem feed) {
        // A null feed shows nothing; the new sheet keeps the initiator 28 given to its factory
        // because showDialog receives -1.
        if (feed == null) {
            return;
        }
        editFeedDialog = BottomSheetEditorFragment.newItemInstance(28, feed);
        showDialog(-1, "TAG_DIALOG_EDIT_FEED");
    }

    public void showAddNoteDialog() {
        // Same flow as the add-feed sheet but with initiator 26, and the add-note tag selects the
        // same addDialog field.
        removeDialogFragments();
        addDialog = BottomSheetEditorFragment.newEmptyInstance(26);
        showDialog(26, "TAG_DIALOG_ADD_NOTE");
    }

    public void showEditNoteDialog(@Nullable NoteItem note) {
        // A null note shows nothing; otherwise a new sheet is built with initiator 29 and shown
        // under the edit-note tag.
        if (note == null) {
            return;
        }
        editNoteDialog = BottomSheetEditorFragment.newItemInstance(29, note);
        showDialog(-1, "TAG_DIALOG_EDIT_NOTE");
    }

    /**
     * Resets to the article section with no current view (-1) and portrait orientation. The main
     * content is restored 140 ms later through a stored runnable that onDestroy can cancel. The
     * closed screens are hidden first, so their search menus leave the toolbar.
     */
    protected void closeOverlay() {
        // Visible overlay fragments are hidden before the section resets; the back stack itself is
        // not changed here.
        removeOverlayFragments();
        setSection(SourceType.ARTICLE);
        // -1 marks the home screen, so isVideoView becomes false.
        setCurrentView(-1);
        lockPortrait();
        setSelection(0);
        // A single space is stored rather than an empty subtitle.
        setSubtitle(" ");
        setOverlayOpen(false);
        setBackArrow(false);
        setAppBarVisible(true);
        setHeaderExpanded(true);
        setPlayerState(true, false);
        setExpandedTitle(titleText.toString(), 100);
        setBannerVisible(true);
        // Kept in a field so onDestroy can cancel it; it runs 140 ms later, the same delay
        // openOverlay uses for its loading view.
        showContentRunnable = this::restoreMainContent;
        executors.mainThread().executeDelayed(showContentRunnable, 140);
    }

    private void restoreMainContent() {
        // Hides the overlay region and the bottom video frame, then reruns setupSearchView, which
        // makes the search item visible again and resets its hint to the article hint.
        setVisible((View) binding.frameContainer.getParent(), false);
        setVisible(binding.bottomFrame, false);
        if (optionsMenu != null) {
            setupSearchView(optionsMenu);
        }
        binding.toolbarContainer.setVisibility(View.VISIBLE);
        binding.collapsingToolbar.setContentScrimColor(ContextCompat.getColor(context, R.color.black_90));
        // The drawer icon returns only when a toggle exists.
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(true);
        }
        // Leaves the player's full-screen mode when it was on.
        if (isFullscreen) {
            MediaPlayerFragment.resetFullscreen();
        }
    }

    protected void openOverlay(int w, String title, String subtitle) {
        // An empty title or subtitle becomes a single space; otherwise the HTML is converted to
        // plain text.
        final String titleHtml = CommonUtils.isEmpty(title) ? " " :
                HtmlUtils.fromHtml(title);
        final String subtitleHtml = CommonUtils.isEmpty(subtitle) ? " " :
                HtmlUtils.fromHtml(subtitle);
        // The overlay flag and current view are set first, then the navigation listener learns the
        // new view before any header or frame change.
        setOverlayOpen(true);
        setCurrentView(w);
        if (navigationListener != null) {
            navigationListener.onNavigate(w);
        }
        // This assigns the parameter, which hides the field; the field is set by setSubtitle. For
        // title "Notes" and subtitle "cache" the result is "Notes: cache".
        subtitle = (!CommonUtils.isEmpty(subtitleHtml) && !CommonUtils.isEmpty(titleHtml)) ?
                String.format("%s: %s", titleHtml, subtitleHtml) : titleHtml;
        setSubtitle(subtitle);
        logEvent(w + "", subtitle, section.toString());
        setHeaderExpanded(false);
        setAppBarVisible(true);
        // Video screens (60, 61, 63) hide the banner and show only the bottom frame; all others
        // show the overlay region and hide the bottom frame.
        setBannerVisible(!isVideoSection(w));
        if (isVideoSection(w)) {
            setVisible(binding.bottomFrame, true);
            setVisible((View) binding.frameContainer.getParent(), false);
        } else {
            setVisible(binding.bottomFrame, false);
            setVisible((View) binding.frameContainer.getParent(), true);
        }
        // The loading view appears after 140 ms and is removed after 1500 ms on video screens or
        // 200 ms otherwise, while the expanded title changes after 100 ms.
        executors.mainThread().executeDelayed(this::showOverlayLoading, 140);
        executors.mainThread().executeDelayed(this::hideOverlayLoading, isVideoSection(w) ? 1500 : 200);
        setExpandedTitle(subtitle, 100);
    }

    private void showOverlayLoading() {
        // Shows the side loading view, makes the toolbar scrim transparent and switches the home
        // icon to the back arrow.
        binding.sideContainer.setVisibility(View.VISIBLE);
        binding.collapsingToolbar.setContentScrimColor(android.R.color.transparent);
        setBackArrow(true);
    }

    private void hideOverlayLoading() {
        // Removes the side view, the progress container and the toolbar container together.
        binding.sideContainer.setVisibility(View.GONE);
        binding.progressBarBinding.container.setVisibility(View.GONE);
        binding.toolbarContainer.setVisibility(View.GONE);
    }

    protected void setSubtitle(String subtitle) {
        // Stores the value only; no view is updated here.
        this.subtitle = subtitle;
    }

    protected void setExpandedTitle(String title, int delay) {
        // Posted on the main executor even with delay 0, so the title appears after the current
        // work finishes.
        executors.mainThread().executeDelayed(() -> applyExpandedTitle(title), delay);
    }

    private void applyExpandedTitle(String title) {
        // The collapsing toolbar's own title is turned on so it draws the text.
        binding.collapsingToolbar.setTitleEnabled(true);
        binding.collapsingToolbar.setTitle(title);
    }

    protected void setToolbarTitle(String title, int delay) {
        executors.mainThread().executeDelayed(() -> applyToolbarTitle(title), delay);
    }

    private void applyToolbarTitle(String title) {
        // Turning off the collapsing title lets the plain toolbar title show instead.
        binding.collapsingToolbar.setTitleEnabled(false);
        binding.toolbar.setTitle(title);
    }

    private void showFragment(Fragment fragment, int w, String name, String tag, boolean isDynamic) {
        // One transaction carries the slide animations and fade transition for whichever container
        // is chosen below.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        int containerId;
        // Video screens use the video container; other dynamic fragments use the dynamic
        // container; static ones use the main overlay container. For example a search from
        // searchArticles (w 32, dynamic) lands in the dynamic container.
        if (isVideoSection(w)) {
            containerId = R.id.l_overlay__youtube;
        } else if (isDynamic) {
            containerId = R.id.l_overlay__dynamic;
        } else {
            containerId = R.id.l_overlay__container;
        }
        // Put the fragment into its container.
        if (isDynamic) {
            transaction.remove(fragment);
            transaction.replace(containerId, fragment, tag);
            transaction.addToBackStack(name);
        } else {
            if (!fragment.isAdded()) {
                transaction.add(containerId, fragment, tag);
                transaction.addToBackStack(name);
            }
        }
        // The matching frames are made visible on the UI thread before the transaction commits.
        runOnUiThread(() -> showOverlayContainer(w, isDynamic));
        try {
            // Every visible BaseFragment is hidden in its own transaction first, then this
            // transaction shows the target; any exception, for example a commit after state was
            // saved, leaves the overlay unchanged.
            removeOverlayFragments();
            transaction.show(fragment);
            transaction.commit();
        } catch (Exception ignored) {
        }
    }

    private void showOverlayContainer(int w, boolean isDynamic) {
        // A video screen needs only the bottom frame. Otherwise the bottom frame is hidden and
        // exactly one of the secondary frame (dynamic) or the main frame (static) is shown; each
        // frame is checked for null first.
        if (isVideoSection(w)) {
            if (binding.bottomFrame != null) {
                binding.bottomFrame.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.bottomFrame != null) {
                binding.bottomFrame.setVisibility(View.GONE);
            }
            if (binding.secondaryFrame != null) {
                binding.secondaryFrame.setVisibility(isDynamic ? View.VISIBLE : View.GONE);
            }
            if (binding.frameContainer != null) {
                binding.frameContainer.setVisibility(isDynamic ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void openVideos() {
        // Player state is set on the main thread; the database lookups then run on the disk
        // executor.
        setPlayerState(false, true);
        executors.diskIO().execute(this::loadVideos);
    }

    private void loadVideos() {
        // Both queries run first. A stored video wins, then the first feed of type 1 with its
        // media, and with neither a search for "DrupalAssociation" opens; every result is posted
        // back to the main thread.
        Feed feed = database.feedDao().getFirstOfType(1);
        VideoItem video = database.mediaDao().loadMedia();
        if (video != null) {
            executors.mainThread().execute(() -> openVideo(video, video.getSource()));
        } else if (feed != null) {
            final VideoItem media = database.mediaDao().getMediaByFeedId(feed.getFeedId());
            executors.mainThread().execute(() -> openVideoFeed(feed, media));
        } else {
            executors.mainThread().execute(() -> searchVideos("DrupalAssociation"));
        }
    }

    protected boolean isVideoView() {
        // True only while one of the video overlays (60, 61 or 63) is current.
        return isVideoSection(currentView);
    }

    public void openVideo(@Nullable VideoItem video, String from) {
        // The player state changes even when the video is null and nothing opens.
        setPlayerState(false, true);
        if (video == null) {
            return;
        }
        setSection(SourceType.YOUTUBE);
        final String title = getString(R.string.title_videos);
        // The tag joins the video id and source, so a video with id 7 from source "list" gets
        // "video60_7_list" and different videos get different fragments.
        final String feedTag = "video60_" + video.getId() + "_" + from;
        openOverlay(60, title, null);
        Fragment youtube = MediaPlayerFragment.newInstance(video, from);
        showFragment(youtube, 60, feedTag, feedTag, true);
    }

    public void searchVideos(String query) {
        setPlayerState(false, true);
        if (CommonUtils.isEmpty(query)) {
            return;
        }
        setSection(SourceType.YOUTUBE);
        final String text = query.trim();
        // Spaces become underscores in the tag, so "drupal camp" gives
        // "videoSearch63_drupal_camp"; an empty query opens nothing.
        final String tag = "videoSearch63_" + text.replace(" ", "_");
        openOverlay(63, text, null);
        Fragment youtube = MediaPlayerFragment.newInstance(text);
        showFragment(youtube, 63, tag, tag, true);
    }

    public void openVideoFeed(@Nullable FeedItem feed, @Nullable VideoItem video) {
        setPlayerState(false, true);
        if (feed == null) {
            return;
        }
        setSection(SourceType.YOUTUBE);
        // A missing video counts as id 0, so feed 5 with no video gives the tag "videoFeed61_0_5".
        final long videoId = video == null ? 0 : video.getId();
        final String title = feed.getName();
        final String feedTag = "videoFeed61_" + videoId + "_" + feed.getFeedId();
        openOverlay(61, title, null);
        Fragment youtube = MediaPlayerFragment.newInstance(feed, video);
        showFragment(youtube, 61, feedTag, feedTag, true);
    }

    private void openPodcasts() {
        // Only the player state is set here; which podcast screen opens is decided after the disk
        // lookup.
        setPlayerState(false, false);
        executors.diskIO().execute(this::loadPodcasts);
    }

    private void loadPodcasts() {
        Feed feed = database.feedDao().getFirstOfType(2);
        // The latest podcast of the first type-2 feed opens that feed; with no such feed or
        // podcast, a podcast search with w 105 and no query opens instead.
        Podcast podcast = feed != null ? database.podcastDao().getLatestForFeed(feed.getFeedId()) : null;
        if (podcast != null) {
            executors.mainThread().execute(() -> openPodcastFeed(feed, podcast));
        } else {
            executors.mainThread().execute(() -> searchPodcasts(105, null));
        }
    }

    public void openPodcastList(int w, @Nullable PodcastInfo podcast) {
        setPlayerState(false, false);
        setSection(SourceType.PODCAST);
        final String title;
        // 71 shows the favorites title, 72 the archives title, and any other w the podcasts title.
        switch (w) {
            case 71:
                title = getString(R.string.title_favorites);
                break;
            case 72:
                title = getString(R.string.title_archives);
                break;
            default:
                title = getString(R.string.title_podcasts);
                break;
        }
        final long podcastId = podcast == null ? 0 : podcast.getPodcastKey();
        // With w 71 and no podcast, feedTag is "podcast71" and the fragment tag is
        // "podcast7171_0".
        final String feedTag = "podcast" + w;
        final String tag = feedTag + w + "_" + podcastId;
        openOverlay(w, title, null);
        Fragment bypodcasts = PodcastFragment.newInstance(w, podcast, title);
        showFragment(bypodcasts, w, tag, tag, false);
    }

    public void openPodcastFeed(@Nullable FeedItem feed, @Nullable PodcastInfo podcast) {
        setPlayerState(false, true);
        // Unlike the other podcast screens, this one also shows the mini player.
        showMiniPlayer(true);
        setSection(SourceType.PODCAST);
        final long podcastId = podcast == null ? 0 : podcast.getPodcastKey();
        final long feedId = feed != null ? feed.getFeedId() : 0;
        // A null feed gives a generic podcast title and feed id 0, so the tag becomes
        // "podcastFeed73_<podcast>_0".
        final String title = feed == null ? getString(R.string.title_podcast) :
                feed.getName();
        final String feedTag = "podcastFeed73_" + podcastId + "_" + feedId;
        openOverlay(73, title, null);
        Fragment bypodcast = FeedUpdateFragment.newInstance(feed, podcast);
        showFragment(bypodcast, 73, feedTag, feedTag, false);
    }

    public void searchPodcasts(int w, String query) {
        setPlayerState(true, false);
        setSection(SourceType.PODCAST_FEED);
        final String from = "Podcasts";
        // The fragment tag is built from the query length, while the back stack name holds the
        // query text. For w 105 and query "drupal news", the tag is "podcastFeedSearch81_105_11"
        // and the name ends in "_drupal_news"; an empty query ends them in "_0" and "_drupal".
        final String feedTag = "podcastFeedSearch81_" + w + "_" + (CommonUtils.isEmpty(query) ? 0 :
                query.length());
        final String title = feedTag.replace(" ", "_");
        final String tag = "podcastFeedSearch" + title + "_" + (CommonUtils.isEmpty(query) ? "drupal" :
                query.replace(" ", "_"));
        // The overlay shows "Podcasts" with the query as subtitle.
        openOverlay(81, from, query);
        Fragment search = PodcastListFragment.newInstance(w, query);
        showFragment(search, 81, tag, title, false);
    }

    public void openDocumentation(int w) {
        // w 66 selects the DRUSH section and title; any other w selects CONSOLE.
        setSection(w == 66 ? SourceType.DRUSH :
                SourceType.CONSOLE);
        final String title = getString(w == 66 ?
                R.string.title_drush : R.string.title_console);
        final String tag = "TAG_DOCUMENTATION" + w;
        openOverlay(w, title, null);
        // An existing fragment with the same tag is reused, so reopening a book keeps its state.
        DocumentationFragment documentation = (DocumentationFragment) getSupportFragmentManager().findFragmentByTag(tag);
        Fragment viewpager = documentation == null ? DocumentationFragment.newInstance(w, title) :
                documentation;
        showFragment(viewpager, w, tag, tag, false);
        // Pages are downloaded in the background only when the stored update status for this w is
        // not UPDATED or an update is forced.
        if (isBookOutdated(w))
            new DocumentDownloadTask(app, this, w).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** A book's pages are fetched when its screen opens until its update ends UPDATED, or when forced. */
    private boolean isBookOutdated(int w) {
        // Compares the stored status string with UPDATED; a missing status makes the book count as
        // outdated.
        return prefs.isUpdateDocForced() || !UpdateState.UPDATED.toString().equals(prefs.getUpdateDocStatusFor(w));
    }

    public void searchDocumentation(int w, String query) {
        setSection(w == 66 ? SourceType.DRUSH :
                SourceType.CONSOLE);
        // The query must not be null, since it is trimmed before any check.
        final String text = query.trim();
        final String title = getString(w == 66 ?
                R.string.title_drush_command : R.string.title_console_command);
        // Spaces in the trimmed query become underscores, so "cache clear" for w 66 gives
        // "docSearch66_cache_clear".
        final String tag = "docSearch" + w + "_" + text.trim().replace(' ', '_');
        openOverlay(w, title, text);
        DocumentationSearchFragment fragment = (DocumentationSearchFragment) getSupportFragmentManager().findFragmentByTag(tag);
        DocumentationSearchFragment browser = fragment == null ? DocumentationSearchFragment.newSearchInstance(w, text) : fragment;
        showFragment(browser, w, tag, tag, true);
    }

    public void openCommands(int w) {
        // Both command books share the CONSOLE_COMMAND section; w only chooses the title and the
        // tag.
        setSection(SourceType.CONSOLE_COMMAND);
        final String title = getString(w == 66 ?
                R.string.title_drush_command : R.string.title_console_command);
        final String tag = "TAG_COMMAND" + w;
        openOverlay(w, title, null);
        CommandFragment commands = (CommandFragment) getSupportFragmentManager().findFragmentByTag(tag);
        Fragment viewpager = commands == null ? CommandFragment.newInstance(w, title) :
                commands;
        showFragment(viewpager, w, tag, tag, false);
        // Commands are fetched the same way as documentation pages, when the book for this w is
        // outdated or an update is forced.
        if (isBookOutdated(w))
            new BookCommandTask(app, this, w).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void searchCommands(int w, String command) {
        setSection(SourceType.CONSOLE_COMMAND);
        final String text = command.trim();
        final String query = String.format("%s: %s", getString(w == 66 ? R.string.title_drush_command :
                R.string.title_console_command), text);
        // The same query always gives the same tag, and the fragment is shown as dynamic, so it is
        // replaced on every search.
        final String tag = "commandSearch" + w + "_" + text.trim().replace(' ', '_');
        openOverlay(w, query, text);
        Fragment search = CommandSearchFragment.newSearchInstance(w, text);
        showFragment(search, w, tag, tag, true);
    }

    public void openNotes() {
        setSection(SourceType.NOTE);
        final String title = getString(R.string.title_notes);
        // The tag is fixed at "TAG_NOTE82", so the notes list fragment is reused across openings.
        final String tag = "TAG_NOTE" + 82;
        openOverlay(82, title, null);
        NoteListFragment viewpager = (NoteListFragment) getSupportFragmentManager().findFragmentByTag(tag);
        Fragment notes = viewpager == null ? NoteListFragment.newInstance(82, title) : viewpager;
        showFragment(notes, 82, tag, tag, false);
    }

    public void searchNotes(String query) {
        setSection(SourceType.NOTE);
        final String text = query.trim();
        final String title = String.format("%s: %s", getString(R.string.title_notes), text);
        // Replacement covers the whole tag, so "my note" gives "noteSearch82_my_note".
        final String tag = ("noteSearch82_" + text.trim()).replace(' ', '_');
        openOverlay(82, title, text);
        Fragment search = NoteSearchFragment.newSearchInstance(82, text);
        showFragment(search, 82, tag, tag, true);
    }

    public void showArticleFeed(@Nullable FeedItem feed, int from, long feedId) {
        setSection(SourceType.ARTICLE);
        // A null feed gives id 0 and a one-space title; with from 3 and feedId 9 the lookup tag is
        // "articleFeed80_0_3_9".
        final long id = feed == null ? 0 : feed.getFeedId();
        final String title = feed == null ? " " : feed.getName();
        final String feedTag = ("articleFeed80_" + id + "_" + from + "_" + feedId).replace(" ",
                "_");
        final String tag = feedTag + "_" + title;
        openOverlay(80, title, null);
        FeedArticleFragment results = (FeedArticleFragment) getSupportFragmentManager().findFragmentByTag(feedTag);
        Fragment fragment = results == null ? FeedArticleFragment.newInstance(feed, from, feedId) : results;
        // The fragment is stored and looked up under feedTag, while the back stack name also
        // carries the feed title.
        showFragment(fragment, 80, tag, feedTag, false);
    }

    public void openArticles(int w, int delta, boolean refresh) {
        setSection(SourceType.ARTICLE);
        String title = " ";
        // w 35 shows the archives title, 34 favorites and 32 articles; any other value keeps a
        // single space.
        if (w != -1) {
            switch (w) {
                case 35:
                    title = getString(R.string.title_archives);
                    break;
                case 34:
                    title = getString(R.string.title_favorites);
                    break;
                case 32:
                    title = getString(R.string.title_articles);
                    break;
                default:
                    break;
            }
        }
        final String tag = "article" + w + "_" + delta;
        openOverlay(w, title, null);
        Fragment fragment;
        // refresh forces a new fragment, while otherwise the one stored under the same tag, such
        // as "article35_0", is reused.
        if (refresh) {
            fragment = ArticleListFragment.newInstance(w, delta, title);
        } else {
            ArticleListFragment pager = (ArticleListFragment) getSupportFragmentManager().findFragmentByTag(tag);
            fragment = pager == null ? ArticleListFragment.newInstance(w, delta, title) : pager;
        }
        showFragment(fragment, w, tag, tag, false);
    }

    public void searchArticles(String query) {
        // The section is set even when an empty query returns without opening anything.
        setSection(SourceType.ARTICLE);
        if (CommonUtils.isEmpty(query)) {
            return;
        }
        final String text = query.trim();
        final String title = getString(R.string.title_articles);
        final String tag = "articleSearch32_" + text.trim().replace(' ', '_');
        openOverlay(32, title, text);
        Fragment search = ArticleSearchFragment.newSearchInstance(text);
        showFragment(search, 32, tag, tag, true);
    }

    public void openFilters() {
        setSection(SourceType.ARTICLE);
        final String title = getString(R.string.title_filter);
        // The tag is fixed at "filters40", so the filter screen is reused once made.
        final String tag = "filters" + 40;

        openOverlay(40, title, null);
        TabsFilterFragment nav = (TabsFilterFragment) getSupportFragmentManager().findFragmentByTag(tag);
        Fragment navigators = nav == null ? TabsFilterFragment.newInstance(title) : nav;
        showFragment(navigators, 40, tag, tag, false);
    }

    public void showInterstitial() {
        // The build flag can turn interstitials off entirely; otherwise the listener, if set, does
        // the showing.
        if (AdConfig.NO_INTERSTITIAL) {
            return;
        }
        if (interstitialListener != null) {
            interstitialListener.onInterstitialDisplay();
        }
    }

    public boolean isOverlayOpen() {
        return overlayOpen;
    }

    private void setOverlayOpen(boolean overlay) {
        // The flag changes at once, while the floating menu is hidden or shown later on the UI
        // thread.
        runOnUiThread(() -> applyFabVisibility(overlay));
        overlayOpen = overlay;
    }

    private void applyFabVisibility(boolean overlay) {
        binding.contentInclude.menu.setVisibility(overlay ? View.GONE : View.VISIBLE);
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public void setInterstitialListener(InterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public void setFeedCallback(FeedCallback feedCallback) {
        this.feedCallback = feedCallback;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Once the menu exists, searchText is set and a deferred search intent can run.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        optionsMenu = menu;
        setupSearch(menu);
        if (pendingSearch != null) handleSearchIntent(pendingSearch);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button opens the drawer when it is locked. Otherwise, with an overlay open, it
        // stops a playing video screen and closes the overlay, and on the home screen it opens the
        // drawer; every other item is left unhandled by returning false.
        if (id == android.R.id.home) {
            if (prefs.isDrawerLocked()) {
                binding.drawerLayout.openDrawer(GravityCompat.START);
            } else {
                if (overlayOpen) {
                    if (isVideoView()) {
                        MediaPlayerFragment.stopPlayback();
                    }
                    closeOverlay();
                } else {
                    binding.drawerLayout.openDrawer(GravityCompat.START);
                }
            }
            return true;
        }
        return false;
    }

    private void handleMenuClick(int id) {
        // Ids that match no case keep the default screen name and only close the menu and log.
        String screenName = "FAB_HOME_CLICKED";
        switch (id) {
            case R.id.btn_archives:
                screenName = "ARCHIVES";
                openArchives();
                showInterstitial();
                break;
            case R.id.btn_favorites:
                screenName = "FAVES";
                openFavorites();
                showInterstitial();
                break;
            case R.id.btn_feeds:
                screenName = "FEEDS";
                showDialog(21, "TAG_DIALOG_MENU_FEEDS");
                break;
            case R.id.btn_add_feed:
                screenName = "ADD_FEED";
                showAddFeedDialog();
                showInterstitial();
                break;
            case R.id.btn_console:
                screenName = "CONSOLE";
                openDocumentation(65);
                showInterstitial();
                break;
            case R.id.btn_drush:
                screenName = "DRUSH";
                openDocumentation(66);
                showInterstitial();
                break;
            default:
                break;
        }
        // The floating menu closes after any click so it does not stay open over the new screen.
        if (binding.contentInclude.menu.isOpened()) {
            binding.contentInclude.menu.close(true);
        }
        logEvent("" + id, screenName, "MENU_ITEM");
    }

    protected void openArchives() {
        // With page restore on, the last saved position for list 35 is used; otherwise the list
        // opens at 0.
        openArticles(35, prefs.isRestorePage() ?
                getLastPosition(35) : 0, false);
    }

    protected void openFavorites() {
        openArticles(34, prefs.isRestorePage() ?
                getLastPosition(34) : 0, false);
    }

    private SearchView setupSearchView(Menu menu) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Search item
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setBackgroundColor(ContextCompat.getColor(context, android.R
                .color.transparent));
        // Not iconified means the search field starts expanded.
        searchView.setIconified(false);
        // Search intents reach this activity only when searchable info is attached, which needs
        // the search service.
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        // The text field is found by id and may be null, so its colors and hint are set only when
        // it was found.
        searchText = (EditText) searchView.findViewById(R.id.search_src_text);
        if (searchText != null) {
            searchText.setTextColor(Color.WHITE);
            searchText.setHintTextColor(Color.WHITE);
            searchText.setHint(R.string.search_articles);
        }
        return searchView;
    }

    private void setupSearch(Menu menu) {
        setupSearchView(menu);
        // Both listener methods return true, so the search item may always expand and collapse.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
        queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty query is not handled here. Any other query collapses the search and
                // always searches articles, unlike search intents, which are routed by section.
                if (CommonUtils.isEmpty(query)) {
                    return false;
                }
                collapseSearch();
                searchArticles(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryListener);
    }

    private void collapseSearch() {
        // Collapse the search view.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        }
        searchItem.collapseActionView();
    }

    protected void restart() {
        // The activity restarts with the same intent and with transition animations turned off in
        // both directions.
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
        logEvent("123", "RESTART", "SETTINGS");
    }

    protected void showSettings() {
        // The settings dialog is created from its class name and shown under that same name as its
        // tag.
        String tag = SettingsFragment.class.getName();
        ((DialogFragment) Fragment.instantiate(this, tag)).show(getSupportFragmentManager(), tag);
    }

    protected void showInfoDialog(int id) {
        // A new info sheet is made on each call with the given id as its initiator, separate from
        // the shared menuDialog.
        Bundle extra = new Bundle();
        extra.putInt("KEY_INITIATOR", id);
        final String tag = InfoBottomSheet.class.getName();
        ((DialogFragment) Fragment.instantiate(this, tag, extra)).show(getSupportFragmentManager(), tag);
    }

    private void showAbout() {
        String tag = AboutFragment.class.getName();
        ((DialogFragment) Fragment.instantiate(this, tag)).show(getSupportFragmentManager(), tag);
    }

    private void removeOverlayFragments() {
        // Visible BaseFragments are hidden, not removed, each in its own transaction; any
        // exception stops the loop silently.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            try {
                if (fragments.size() > 0) {
                    for (Fragment nav : fragments) {
                        if (nav instanceof BaseFragment) {
                            if (!nav.isHidden()) {
                                getSupportFragmentManager().beginTransaction().hide(nav).commit();
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // Do nothing.
            }
        }
    }

    private void removeDialogFragments() {
        // Same pattern for bottom sheets: visible ones are hidden, one transaction each.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            try {
                if (fragments.size() > 0) {
                    for (Fragment menu : fragments) {
                        if (menu instanceof BottomSheetBase) {
                            if (!menu.isHidden()) {
                                getSupportFragmentManager().beginTransaction().hide(menu).commit();
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // Do nothing.
            }
        }
    }

    private void removeAddedFragments() {
        // Called from onDestroy: added page, sheet and reader fragments are removed one
        // transaction at a time, and errors are ignored.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            try {
                if (fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        if (fragment.isAdded() && (fragment instanceof BaseFragment
                                || fragment instanceof BottomSheetBase || fragment instanceof BaseReaderFragment)) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                    }
                }
            } catch (Exception ignored) {
                // Do nothing.
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Checked in order: a pending exit, then any back stack entry, then an open drawer; only
        // when none applies does the default back action run after the overlay closes.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (exitPending) {
            MediaPlayerFragment.stopPlayback();
            lockPortrait();
            exitPending = false;
        } else if (count != 0) {
            closeOverlay();
            if (backListener != null) {
                backListener.onBack();
            }
            if (navigationListener != null) {
                navigationListener.onNavigateBack();
            }
        } else if (drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();
        } else {
            closeOverlay();
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Rebuilds the menu sheet when none is attached, which covers a restore where
        // initFragments skipped it.
        initMenuDialog();
        // The drawer is set up on the first resume and then kept.
        if (drawerToggle == null) {
            setupDrawer();
        }
        if (!overlayOpen) {
            // The home header expands again on return, unless an overlay is showing.
            setHeaderExpanded(true);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Article, media, podcast and count loads are cancelled on pause; content and unfollow
        // tasks are left running.
        cancelTask(TaskType.ARTICLE_BY_FEED);
        cancelTask(TaskType.MEDIA_BY_FEED);
        cancelTask(TaskType.PODCAST_BY_FEED);
        cancelTask(TaskType.COUNT);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the query listener, hides the splash and cancels its timer so a pending dismissal
        // does not run while stopped.
        if (queryListener != null) {
            queryListener = null;
        }
        if (splashLayout != null) {
            splashLayout.setVisibility(View.GONE);
        }
        if (splashTimeoutRunnable != null) {
            executors.mainThread().cancel(splashTimeoutRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialListener != null) {
            interstitialListener = null;
        }
        if (tabCallback != null) {
            tabCallback = null;
        }
        // The delayed home restore is cancelled so it does not touch views after destruction.
        if (showContentRunnable != null) {
            executors.mainThread().cancel(showContentRunnable);
        }
        // The listener instance held in the field is unregistered, then the added fragments are
        // removed.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        removeAddedFragments();
    }

    private void initDefaultSection() {
        getDefaultTitle();
    }

    /**
     * Articles load now and media 800 ms later on the main executor. Both loaders check
     * connectivity again and cancel their previous task.
     */
    public void startRefresh() {
        if (!CommonUtils.isConnected(this)) {
            showMessage(R.string.msg_is_not_connected);
            return;
        }
        // Media loading is posted 800 ms later through an unstored lambda, on top of the articles
        // loading now.
        loadArticles((Feed) null, (ProgressBar) null);
        executors.mainThread().executeDelayed(() -> loadMedia((Feed) null, 0), 800);
    }

    /**
     * Saves the feed's subscription and loads its content when subscribed.
     */
    protected void followFeed(@Nullable Feed feed, final boolean toggled) {
        // Feeds that are null or have an empty image are ignored.
        if (feed == null || CommonUtils.isEmpty(feed.getFeedImage())) {
            return;
        }
        // The subscription is written on the disk executor only for feed ids above zero; an error
        // from submitting the task is ignored.
        if (feed.getFeedId() > 0) {
            try {
                executors.diskIO().execute(() -> saveSubscription(feed));
            } catch (Exception e) {
                // Do nothing.
            }
        }
        // Status 1 counts as subscribed and triggers a load through loadFeed; any other status
        // logs an unfollow.
        final boolean isSubscribed = feed.getFeedStatus() == 1;
        if (isSubscribed) {
            loadFeed(feed, 0);
        }
        final String screenName = isSubscribed ? "FOLLOW" : "UNFOLLOW";
        logEvent(feed.getFeedId() + feed.getName(), screenName, feed.getTypeName());
        if (toggled) {
            // The follow or unfollow message with the feed name appears only when the change came
            // from a toggle.
            showMessage(getString(isSubscribed ? R.string.msg_follow :
                            R.string.msg_unfollow,
                    feed.getName()));
        }
    }

    private void saveSubscription(final Feed feed) {
        // Writes the feed's status for its id; runs on the disk executor.
        app.getDatabase().feedDao().updateSubscribed(feed.getFeedStatus(), feed.getFeedId());
    }

    /**
     * Same as followFeed, except delta goes to loadFeed and into the logged name.
     */
    protected void followFeedWithIndex(@Nullable Feed feed, final int delta, final boolean toggled) {
        if (feed == null || CommonUtils.isEmpty(feed.getFeedImage())) {
            return;
        }
        if (feed.getFeedId() > 0) {
            try {
                executors.diskIO().execute(() -> updateSubscription(feed));
            } catch (Exception e) {
                // Do nothing.
            }
        }
        final boolean isSubscribed = feed.getFeedStatus() == 1;
        if (isSubscribed) {
            // delta reaches the media or podcast loader as its limit.
            loadFeed(feed, delta);
        }
        final String screenName = isSubscribed ? "FOLLOW" : "UNFOLLOW";
        logEvent(delta + feed.getName(), screenName, feed.getTypeName());
        if (toggled) {
            showMessage(getString(isSubscribed ? R.string.msg_follow :
                            R.string.msg_unfollow,
                    feed.getName()));
        }
    }

    private void updateSubscription(final Feed feed) {
        app.getDatabase().feedDao().updateSubscribed(feed.getFeedStatus(), feed.getFeedId());
    }

    /**
     * Resets the feed and logs the unfollow.
     */
    protected void unfollowFeed(@Nullable Feed feed, final boolean toggled) {
        // Feeds without an image are ignored; otherwise the reset task runs, the unfollow is
        // logged, and a message appears only when toggled.
        if (feed == null || CommonUtils.isEmpty(feed.getFeedImage())) {
            return;
        }
        resetFeed(feed);
        logEvent(feed.getName(), "UNFOLLOW", feed.getTypeName());
        if (toggled) {
            showMessage(getString(R.string.msg_unfollow, feed.getName()));
        }
    }

    private void loadFeed(Feed feed, int delta) {
        // The feed's count value selects the loader: 0 loads articles, 1 media, 2 podcasts,
        // anything else nothing. A feed with count 2 and delta 5 calls loadPodcastFeed(feed, 5);
        // each loader's exceptions are swallowed.
        switch (feed.getFeedCount()) {
            case 0:
                try {
                    loadArticles(feed, (ProgressBar) null);
                } catch (Exception e) {
                    // Do nothing.
                }
                break;
            case 1:
                try {
                    loadMedia(feed, delta);
                } catch (Exception e) {
                    // Do nothing.
                }
                break;
            case 2:
                try {
                    loadPodcastFeed(feed, delta);
                } catch (Exception e) {
                    // Do nothing.
                }
                break;
            default:
                break;
        }
    }

    protected void resetFeed(final Feed feed) {
        // Any earlier reset is cancelled first, so only the latest one runs.
        cancelTask(TaskType.UNFOLLOW);
        unfollowTask = new FeedResetTask(app);
        unfollowTask.setListener(this::onFeedReset);
        unfollowTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feed);
    }

    private void onFeedReset(int id) {
        unfollowTask = null;
    }

    protected void loadArticles(Feed feed, @Nullable ProgressBar bar) {
        // The previous article load is cancelled before the offline check, so even an offline call
        // stops it.
        cancelTask(TaskType.ARTICLE_BY_FEED);
        if (!CommonUtils.isConnected(this)) {
            showMessage(R.string.msg_is_not_connected);
            return;
        }
        articleTask = new FeedFetchTask(app, this);
        articleTask.setListener((loadedFeed, bulk) -> {
            // A non-empty result from a load with no feed clears the refresh-on-start preference,
            // so later launches skip that refresh.
            if (bulk != null && !bulk.isEmpty()) {
                if (prefs.isRefreshOnStart() && feed == null) {
                    prefs.setRefreshOnStart(false);
                }
                // Update status if progress bar is present.
                if (bar != null) {
                    showMessage(R.string.msg_updating_articles_ok);
                }
            }
            // Hide the progress bar.
            if (bar != null) {
                runOnUiThread(() -> {
                    bar.setVisibility(View.GONE);
                });
            }
            articleTask = null;
        });
        articleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feed);
    }

    protected void loadMedia(Feed feed, final int limit) {
        // Any earlier media load is cancelled, and nothing starts while offline.
        cancelTask(TaskType.MEDIA_BY_FEED);
        if (!CommonUtils.isConnected(this)) {
            showMessage(R.string.msg_is_not_connected);
            return;
        }
        mediaTask = new MediaLoadTask(app, this);
        mediaTask.setListener((list, loadedFeed) -> {
            mediaTask = null;
        });
        mediaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feed);
    }

    protected void loadPodcastFeed(Feed feed, final int limit) {
        cancelTask(TaskType.PODCAST_BY_FEED);
        if (!CommonUtils.isConnected(this)) {
            showMessage(R.string.msg_is_not_connected);
            return;
        }
        podcastTask = new PodcastLoadTask(app, this);
        podcastTask.setListener((pods, loadedFeed) -> {
            if (feedCallback != null) {
                // The loaded feed and the caller's limit are passed to the feed callback before
                // the field is cleared.
                feedCallback.onFeedLoaded(loadedFeed, limit);
            }
            podcastTask = null;
        });
        podcastTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feed);
    }

    protected void loadCounts() {
        // The earlier count task is cancelled; the new one clears its field on completion.
        cancelTask(TaskType.COUNT);
        countTask = new TableCountTask(app);
        countTask.setListener(result -> countTask = null);
        countTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void cancelTask(TaskType key) {
        // Each case cancels with interruption and clears the field here, so the next load starts
        // from an empty slot whether or not the cancelled task calls its listener.
        switch (key) {
            case ARTICLE_BY_FEED:
                if (articleTask != null) {
                    articleTask.cancel(true);
                    articleTask = null;
                }
                break;
            case MEDIA_BY_FEED:
                if (mediaTask != null) {
                    mediaTask.cancel(true);
                    mediaTask = null;
                }
                break;
            case PODCAST_BY_FEED:
                if (podcastTask != null) {
                    podcastTask.cancel(true);
                    podcastTask = null;
                }
                break;
            case COUNT:
                if (countTask != null) {
                    countTask.cancel(true);
                    countTask = null;
                }
                break;
            case UNFOLLOW:
                if (unfollowTask != null) {
                    unfollowTask.cancel(true);
                    unfollowTask = null;
                }
                break;
            default:
                break;
        }
    }

    private String getDefaultTitle() {
        // The activity title as a string.
        return getTitle().toString();
    }

    @Override
    protected void onNewIntent(@Nullable Intent intent) {
        // A new intent for the running activity goes through the same handling as the one that
        // started it.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Intents without an action are ignored; otherwise both the search and the widget handlers
        // check the action.
        if (intent.getAction() == null) {
            return;
        }
        handleSearchIntent(intent);
        handleWidgetIntent(intent);
    }

    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // With no search field yet the intent is kept and handled later from
            // onCreateOptionsMenu; once the field exists, pendingSearch is cleared and the search
            // runs now.
            pendingSearch = searchText == null ? intent : null;
            if (pendingSearch != null) return;
            // Get the query from the Intent.
            final String query = intent.getStringExtra(SearchManager.QUERY);
            try {
                if (!CommonUtils.isEmpty(query)) {
                    // The query is converted from HTML to text; an empty result ends the search
                    // without logging.
                    final String text = HtmlUtils.fromHtml(query);
                    if (CommonUtils.isEmpty(text)) {
                        return;
                    }
                    // Set the text in the view.
                    searchText.setText(text);
                    // Routing by section: drush documentation uses 66 and console 65, command
                    // search always uses 65, and both podcast sections use 105. Other sections,
                    // such as notes, only fill the search field.
                    switch (section) {
                        case ARTICLE:
                            searchArticles(text);
                            break;
                        case DRUSH:
                            searchDocumentation(66, text);
                            break;
                        case CONSOLE:
                            searchDocumentation(65, text);
                            break;
                        case CONSOLE_COMMAND:
                            searchCommands(65, text);
                            break;
                        case PODCAST:
                            searchPodcasts(105, text);
                            break;
                        case PODCAST_FEED:
                            searchPodcasts(105, text);
                            break;
                        case YOUTUBE:
                            searchVideos(text);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception ignored) {
                // Do nothing.
            }
            // The search is logged whenever the query was empty or the routing ran, even if
            // routing threw.
            logEvent(section.ordinal() + "SEARCH", section.toString(), "SEARCH_SPEECH");
        }
    }

    private void handleWidgetIntent(Intent intent) {
        final String action = intent.getAction();
        // The stop action stops audio and ends handling.
        if (action.equals("vip.gaus.drupal.pocket.action.ACTIVITY_PODCAST_STOP")) {
            app.stopAudio();
            return;
        }
        boolean home = action.equals("vip.gaus.drupal.pocket.action.ACTIVITY_GOHOME");
        boolean feed = action.equals("vip.gaus.drupal.pocket.action.ACTIVITY_FEED_ARTICLE");
        // The home and feed actions first close any open overlay, then look up the feed by its tag
        // on the disk executor; a missing or empty tag opens nothing.
        if (home || feed) {
            prepareForWidget();
            String feedTag = intent.getStringExtra("EXTRA_WIDGET_FEED");
            boolean podcastOnly = intent.getBooleanExtra("EXTRA_WIDGET_IS_PODCAST", false);
            if (!CommonUtils.isEmpty(feedTag)) {
                executors.diskIO().execute(() -> openWidgetFeed(feedTag, home, podcastOnly, intent));
            }
        }
    }

    private void openWidgetFeed(String feedTag, boolean isHome, boolean podcastOnly, Intent intent) {
        // Runs on the disk executor; an unknown tag does nothing, and every screen change is
        // posted back to the main thread.
        final Feed feed = database.feedDao().getByTag(feedTag);
        if (feed != null) {
            if (feed.getFeedStatus() == 0) {
                feed.getFeed(1);
            }
            // From home, a podcast widget opens that podcast's feed, and any other home widget
            // opens article list 32 at SPEECH_INDEX (0 when absent) with a fresh fragment; the
            // feed action instead searches videos with the tag.
            if (isHome) {
                if (podcastOnly) {
                    // The podcast id is read as an int extra, widened to long, with 0 when absent.
                    long podcastId = intent.getIntExtra("EXTRA_WIDGET_PODCAST_ID", 0);
                    final PodcastInfo podcast = database.podcastDao().getById(podcastId);
                    executors.mainThread().execute(() -> openPodcastFeed(feed, podcast));
                } else {
                    executors.mainThread().execute(() -> openArticles(32, intent.hasExtra("SPEECH_INDEX") ? intent
                            .getIntExtra("SPEECH_INDEX", 0) : 0, true));
                }
            } else {
                executors.mainThread().execute(() -> searchVideos(feedTag));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void requestStoragePermission() {
        // Request code 52 is the one onRequestPermissionsResult handles. When access is already
        // granted the result is stored and the splash closes at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    52);
        } else {
            prefs.setPermissionGranted(true);
            dismissSplash();
        }
    }

    protected boolean isMarshmallow() {
        // True on API 23 and above, where storage access needs a runtime request.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // An empty result array, as for an interrupted request, changes nothing.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 52:
                // A grant stores true and closes the splash with the granted message. A denial
                // stores false and closes it with the rejected message, and when a rationale
                // should be shown, the permission-needed message appears first.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    prefs.setPermissionGranted(true);
                    dismissSplashWithMessage(R.string.msg_needs_permission_storage_granted);
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showMessage(R.string.msg_needs_permission_storage);
                        dismissSplashWithMessage(R.string.msg_needs_permission_storage_rejected);
                        prefs.setPermissionGranted(false);
                    } else {
                        prefs.setPermissionGranted(false);
                        dismissSplashWithMessage(R.string.msg_needs_permission_storage_rejected);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemLoaded(@Nullable Item item, int w) {
        // Loaded drawer items are handled exactly like selected ones.
        selectDrawerItem(item, w);
    }

    protected void selectDrawerItem(@Nullable Item item, int w) {
        boolean articlesOnly = prefs.isRestorePage();
        final String screenName;
        // The item id is a string resource id: it picks the action and is also turned into the
        // logged screen name.
        switch (item.getId()) {
            case R.string.action_disclaimer:
                showDialog(16, "TAG_DIALOG_DISCLAIMER");
                break;
            case R.string.title_about:
                showAbout();
                break;
            case R.string.title_articles:
                // With page restore on, the articles list opens at its last saved position;
                // otherwise at 0.
                openArticles(32, articlesOnly ?
                        getLastPosition(32) : 0, false);
                break;
            case R.string.title_developers:
                openDocumentation(65);
                break;
            case R.string.title_filter:
                openFilters();
                break;
            case R.string.title_notes:
                openNotes();
                break;
            case R.string.title_podcasts:
                openPodcasts();
                break;
            case R.string.title_settings:
                showSettings();
                break;
            case R.string.title_videos:
                openVideos();
                break;
            default:
                break;
        }
        screenName = getString(item.getId());
        logEvent(item.getId() + "", screenName, "DRAWER_SELECTION");
    }

    protected void setSection(SourceType type) {
        this.section = type;
    }

    protected void postSecondaryVisible(boolean show) {
        // Posted to the UI thread so download tasks can call it from background threads.
        runOnUiThread(() -> applyStatusVisibility(show));
    }

    /** The download tasks show the progress container while they fetch. */
    public void postContainerVisible(boolean show) {
        postSecondaryVisible(show);
    }

    private void applyStatusVisibility(boolean show) {
        if (show) {
            // The progress container is raised above its siblings before it is shown, so overlay
            // frames do not cover it.
            binding.progressBarBinding.container.bringToFront();
        }
        binding.progressBarBinding.container.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLoading(boolean show) {
        // Posted to the UI thread; the side container is the loading view.
        runOnUiThread(() -> applyLoadingVisibility(show));
    }

    private void applyLoadingVisibility(boolean show) {
        binding.sideContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the app bar when it is enabled.
     */
    protected void setAppBarVisible(boolean show) {
        // Only acts when the hide-toolbar preference for videos is on; otherwise the app bar is
        // left as it is.
        if (!prefs.isYoutubeHideToolbar()) {
            return;
        }
        runOnUiThread(() -> applyAppBarVisibility(show));
    }

    private void applyAppBarVisibility(boolean show) {
        if (show) {
            binding.appBarLayout.setVisibility(View.VISIBLE);
        } else {
            binding.appBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Expands or collapses the header and sets its height.
     */
    protected void setHeaderExpanded(boolean expand) {
        // Pixel sizes for the collapsed header and the full collapsing toolbar.
        final int panelHeaderHeight = getResources().getDimensionPixelOffset(R.dimen
                .header_toolbar_min_height);
        final int collisionHeight = getResources().getDimensionPixelOffset(R.dimen
                .collapsing_toolbar_height);
        // Expanding waits 100 ms and then restores full height. Collapsing starts at once and
        // shrinks the height to the minimum after 800 ms, so the collapse animation plays before
        // the resize.
        if (expand) {
            // Delay expanding the panel a moment.
            binding.appBarLayout.postDelayed(() -> expandHeader(collisionHeight), 100);
        } else {
            // Immediately collapse the panel.
            runOnUiThread(this::collapseHeader);
            binding.appBarLayout.postDelayed(() -> setHeaderHeight(panelHeaderHeight), 800);
        }
    }

    private void expandHeader(int delta) {
        // The full height is set before the app bar expands so the animation has room.
        binding.collapsingToolbar.getLayoutParams().height = delta;
        binding.collapsingToolbar.requestLayout();
        binding.appBarLayout.setVisibility(View.VISIBLE);
        binding.appBarLayout.setExpanded(true, true);
        binding.toolbarContainer.setVisibility(View.VISIBLE);
    }

    private void collapseHeader() {
        // Collapses with animation and removes the toolbar container.
        binding.appBarLayout.setExpanded(false, true);
        binding.toolbarContainer.setVisibility(View.GONE);
    }

    private void setHeaderHeight(int delta) {
        binding.collapsingToolbar.getLayoutParams().height = delta;
        binding.collapsingToolbar.requestLayout();
    }

    protected void setVisible(final View view, final boolean visible) {
        // Posted to the UI thread, so background code can call it.
        runOnUiThread(() -> applyVisibility(visible, view));
    }

    private static void applyVisibility(boolean visible, View view) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    protected void setBannerVisible(boolean collapse) {
        // Runs only in builds with banners, 400 ms later; despite its name, true shows the banner
        // container and false hides it.
        if (AdConfig.SHOW_BANNER) {
            executors.mainThread().executeDelayed(() -> applyBannerVisibility(collapse), 400);
        }
    }

    private void applyBannerVisibility(boolean collapse) {
        binding.navContainer.setVisibility(collapse ? View.VISIBLE : View.GONE);
    }

    private void onPreferenceChanged(SharedPreferences prefs, String key) {

    }

    protected boolean isVideoSection(int w) {
        // Only 60, 61 and 63 count as video screens; 62, for example, does not.
        return w == 61 || w == 63 || w == 60;
    }

    protected void setCurrentView(int w) {
        this.currentView = w;
    }

    /**
     * Shows the home tab at the given index.
     */
    protected void setSelection(int index) {
        // An index at or past the page count is ignored, as is any call before the pager has its
        // adapter.
        if (viewPager != null && viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Shows a home tab and its title.
     */
    protected void showSection(int index, String tabTitle, String catName) {
        // Selects the tab now and posts the title without delay.
        setSelection(index);
        setExpandedTitle(tabTitle, 0);
    }

    /**
     * A widget opens its content over the home screen, so an open overlay is closed first.
     */
    private void prepareForWidget() {
        if (overlayOpen) {
            closeOverlay();
        }
    }

    /**
     * Stops the article and media loads that a refresh starts.
     */
    public void cancelRefresh() {
        cancelTask(TaskType.ARTICLE_BY_FEED);
        cancelTask(TaskType.MEDIA_BY_FEED);
    }

    public void setFabVisible(boolean visible) {
        // applyFabVisibility takes an overlay flag, so the value is inverted: visible true passes
        // false, and the menu shows.
        runOnUiThread(() -> applyFabVisibility(!visible));
    }

    /**
     * Shows or hides the mini audio player at the bottom of the screen.
     */
    public void showMiniPlayer(boolean show) {
        // The whole included player layout is shown or hidden.
        setVisible(binding.drawerInclude.getRoot(), show);
    }

    public void stopSpeech() {
        app.stopSpeech();
    }

    /**
     * Deleting from the article menu is a locked action in this build: it offers the upgrade.
     */
    public void onDeleteSelected() {
        // The delete action opens the purchase sheet instead of deleting.
        showPurchaseDialog();
    }

    /**
     * An archived article ends a reading step, after which an interstitial may show.
     */
    public void onArchiveSelected() {
        showInterstitial();
    }

    /**
     * The int receives the limit passed to loadPodcastFeed.
     */
    public interface FeedCallback {
        void onFeedLoaded(@Nullable Feed feed, int task);
    }

    public interface TabCallback {
        void onTabSelected(TabLayout.Tab tab);

        void onTabUnselected(TabLayout.Tab tab);

        /**
         * collapsed is true only for the COLLAPSED state; delta is the app bar offset.
         */
        void onAppBarStateChanged(boolean collapsed, int delta);
    }

    public interface InterstitialListener {
        void onInterstitialDisplay();
    }

    public interface BackListener {
        void onBack();
    }

    /**
     * onNavigate gets the overlay's w from openOverlay; onNavigateBack is called when back closes
     * an overlay.
     */
    public interface NavigationListener {
        void onNavigateBack();
        void onNavigate(int w);
    }

    /**
     * Pages come from two parallel lists that addFragment keeps the same length, so a page and its
     * title share an index.
     */
    private class SectionPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the superclass default, so data changes keep existing pages in place.
            return super.getItemPosition(object);
        }
    }
}
