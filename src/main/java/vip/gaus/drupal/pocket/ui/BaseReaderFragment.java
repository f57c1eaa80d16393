/*
 * Shared base for the paged reading screens: it inflates one layout whose RecyclerView snaps page
 * by page, routes the buttons it wires to one onClick switch, drives text-to-speech playback and
 * its auto-advance, and tracks the visible page as the sticky position. Setup runs in order:
 * onLoad reads the start page from the arguments, then onViewCreated calls initViews, which runs
 * onViewReady to look up views before onViewCreated(View) builds the player, listeners and scroll
 * tracking. Delayed work is posted to the main-thread executor and kept in Runnable fields so
 * onDestroy can cancel it. Subclasses supply copy, share, progress display, section navigation and
 * page-change handling through the protected hooks.
 */
package vip.gaus.drupal.pocket.ui;

import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.freedom.lauzy.playpauseviewlib.PlayPauseView;

import vip.gaus.drupal.pocket.TtsSpeaker;
import vip.gaus.drupal.pocket.binding.ArticleBindingBase;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.ui.ThemeUtils;
import vip.gaus.web.NumberFormatter;

/**
 * Base class for the item reading screens.
 * Provides speech playback, page navigation, floating menus and data binding
 * shared by the different types of content.
 */

public abstract class BaseReaderFragment extends SearchFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Speech engine taken from the controller once by initPlayer; setupPlayerCallbacks calls it
     * without a null check, and onDestroy shuts it down and releases it.
     */
    protected TtsSpeaker player;
    protected boolean isPlayerStarted = false;
    protected ArticleBindingBase binding;
    protected RelativeLayout bottomBar;
    /**
     * Each holds the last runnable posted for its purpose, so onDestroy (and BookReaderFragment's
     * onPause for scrollTask) can remove it from the main-thread handler.
     */
    protected Runnable delayedTask, autoNextTask, advanceTask, progressTask, scrollTask;
    protected boolean readingMode;
    /**
     * -1 marks a value not yet read; getCachedCount loads it from the saved reading position
     * whenever it is zero or below.
     */
    protected int cachedCount = -1;
    protected Button sectionPrevButton, sectionNextButton, extraButton;
    protected PlayPauseView playPauseButton;
    protected RecyclerView.OnScrollListener scrollListener;
    protected LinearLayoutManager layoutManager;
    /**
     * Set to the page targeted by onLoad and by the previous, next, first and last buttons.
     */
    protected int currentIndex = 0;
    /** The position the reader was opened at (KEY_INITIAL_POSITION). */
    protected int startPosition = 0;
    protected String currentTag = null;
    protected boolean isScrollIdle = false, isLoading = false, isPlaying = false, isFabOpen = false, isAutoPlayEnabled = false;
    protected boolean isNavigatingByButton = false, isSectionMode = false, isNavExpanded = false;

    /**
     * Inflates the shared slide layout through data binding; rootView is kept so later steps such
     * as onContentViewReady in the subclass receive it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_slide, container, false);
        rootView = binding.getRoot();
        return rootView;
    }

    /**
     * Returns without changes when there are no arguments. KEY_INITIAL_POSITION seeds the sticky
     * position, sort order, start position and current index alike, so a reader opened at page 7
     * starts with all four at 7; non-blank keywords then start a search with state true.
     */
    @Override
    protected void onLoad() {
        super.onLoad();
        if (getArguments() == null) return;
        final Bundle args = getArguments();
        final int index = args.getInt("KEY_INDEX");
        final int position = args.getInt("KEY_INITIAL_POSITION");
        setSelectedIndex(index);
        setStickyPosition(position);
        setSortOrder(position);
        startPosition = position;
        currentIndex = position;
        if (!CommonUtils.isBlank(keywords))
            onSearch(keywords, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * onViewReady must run first, because onViewCreated(View) uses recyclerView, layoutManager,
     * playPauseButton and the section buttons that it assigns.
     */
    protected void initViews(final View view) {
        onViewReady(view);
        onViewCreated(view);
    }

    @Override
    protected void onViewReady(View view) {
        recyclerView = binding.slideList;
        // The cast needs the layout's RecyclerView to already carry a LinearLayoutManager;
        // onScrolled reads the first visible item from it.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Snapping makes each fling settle on a single page, so the first visible item matches the
        // page on screen.
        new android.support.v7.widget.PagerSnapHelper().attachToRecyclerView(recyclerView);
        bottomBar = binding.navigation.sectionBar;
        // Each section button comes from the binding when present, otherwise from a lookup by id;
        // either may still be null, which bindClickListeners checks.
        sectionPrevButton = binding.navigation.btnSectionPrev != null ? binding.navigation.btnSectionPrev : (Button) view.findViewById(R.id.btn_section_prev);
        sectionNextButton = binding.navigation.btnSectionNext != null ? binding.navigation.btnSectionNext : (Button) view.findViewById(R.id.btn_section_next);
        playPauseButton = (PlayPauseView) view.findViewById(R.id.btn_play);
        searchContainer = binding.searchBar.searchLayout;

        // hide tweet button if disabled
        if (getDatabaseHelper().isTweetHidden())
            binding.btnTweet.setVisibility(View.GONE); // disable tweet

        if (getDatabaseHelper().isSlideIconHidden())
            binding.slideIcon.setVisibility(View.GONE);

        ThemeUtils.setImageButtonDrawable(activity, binding.btnEdit, R.drawable.ic_edit);
        ThemeUtils.setImageButtonDrawable(activity, binding.btnArchive, R.drawable.ic_archive_empty);
        ThemeUtils.setImageButtonDrawable(activity, binding.btnDelete, R.drawable.ic_delete);
        ThemeUtils.setImageButtonDrawable(activity, binding.btnFavorite, R.drawable.ic_heart);
        ThemeUtils.setImageButtonDrawable(activity, binding.btnViewImage, R.drawable.ic_image);
        ThemeUtils.setImageButtonDrawable(activity, binding.btnCopy, R.drawable.ic_copy);
        ThemeUtils.setImageButtonDrawable(activity, binding.btnTweet, R.drawable.ic_tweet);
        ThemeUtils.setImageButtonDrawable(activity, binding.btnShare, R.drawable.ic_share);
        ThemeUtils.setImageButtonDrawable(activity, binding.btnConsole, R.drawable.ic_code);
        ThemeUtils.setImageButtonDrawable(activity, binding.btnDrush, R.drawable.ic_settings);
        ThemeUtils.setImageButtonDrawable(activity, binding.btnFavorited, R.drawable.ic_heart);
        ThemeUtils.setImageButtonDrawable(activity, binding.btnArchived, R.drawable.ic_archive);

        ThemeUtils.setImageButtonDrawable(activity, binding.btnNotes, R.drawable.ic_book);
        ThemeUtils.setImageButtonDrawable(activity, binding.btnConsoleCommand, R.drawable.ic_developer);
        // Button backgrounds are applied 500 ms after the other theming, on the main thread.
        controller.getExecutors().getMainThread().postDelayed(() -> applyBackgrounds(), 500);
    }

    private void applyBackgrounds() {
        ThemeUtils.setViewBackground(activity, binding.btnNavtoggle, R.drawable.rounded_topleft);
        ThemeUtils.setViewBackground(activity, binding.circleButton, R.drawable.bg_circle_bordered);
        ThemeUtils.setViewBackground(activity, binding.navigation.btnSheetFeeds, R.drawable.bg_circle);
    }

    /**
     * initPlayer must come before setupPlayerCallbacks, which calls setListener on the player
     * without a null check.
     */
    @Override
    protected void onViewCreated(View view) {
        initPlayer();
        setupPlayerCallbacks();
        bindClickListeners();
        updateReadingMode();
        setupScrollListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                onShare();
                break;
            case R.id.btn_copy:
                onCopy();
                break;
            case R.id.btn_tweet:
                onTweet(view);
                break;
            case R.id.btn_play:
                togglePlay();
                break;
            case R.id.btn_navtoggle:
                toggleNavBar();
                // The flag flips only after toggleNavBar has run, so toggleNavBar reads the state
                // from before the click to choose the direction.
                isNavExpanded = !isNavExpanded;
                break;
            case R.id.btn_prev:
                goPrevious();
                break;
            case R.id.btn_next:
                goNext();
                break;
            case R.id.btn_section_prev:
                onSectionPrev();
                break;
            case R.id.btn_section_next:
                onSectionNext();
                break;
            // Closes whichever menus are open, with animation, then flips the close button and
            // isFabOpen.
            case R.id.btn_fab_close:
                if (binding.fabMenu.isOpened())
                    binding.fabMenu.close(true);
                if (binding.fabItemMenu.isOpened())
                    binding.fabItemMenu.close(true);
                toggleFab();
                break;
            case R.id.btn_sheet_feeds:
                mainActivity.showDialog(21, "TAG_DIALOG_MENU_FEEDS");
                break;
            case R.id.btn_first:
                goFirst();
                break;
            case R.id.btn_last:
                goLast();
                break;
            case R.id.btn_item_menu:
                toggleMenu();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null)
            player.stop();
        // Saves only when there are more than 20 items and the sticky page is past the stored one;
        // with 30 items and sticky 12, a stored 9 is replaced by 12, while a stored 15 is kept.
        if (hasManyPages() && getStickyPosition() > getCachedCount())
            savePosition(getStickyPosition());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending runnables are removed so none runs after the view and the player are gone.
        if (progressTask != null) {
            controller.getExecutors().getMainThread().removeCallbacks(progressTask);
        }
        if (player != null) {
            player.shutdown();
            player.release();
        }
        if (scrollListener != null) scrollListener = null;
        // remove runnables
        if (delayedTask != null)
            controller.getExecutors().getMainThread().removeCallbacks(delayedTask);
        if (advanceTask != null)
            controller.getExecutors().getMainThread().removeCallbacks(advanceTask);
        if (autoNextTask != null)
            controller.getExecutors().getMainThread().removeCallbacks(autoNextTask);
        if (scrollTask != null)
            controller.getExecutors().getMainThread().removeCallbacks(scrollTask);
        // Item controller state is persisted on every destroy.
        getItemController().save();
    }

    protected abstract void onCopy();

    protected abstract void onShare();

    protected void onTweet(View view) {

    }

    protected void onReaderReady() {

    }

    protected void onDataLoaded() {

    }

    /**
     * Takes the controller's speaker only the first time; later calls keep the existing instance
     * and its language.
     */
    protected void initPlayer() {
        if (player == null) {
            player = controller.getTtsSpeaker();
            player.setLanguage(getDatabaseHelper().getTtsLocale());
        }
    }

    protected void setupPlayerCallbacks() {
        player.setListener(new TtsSpeaker.TtsListener() {

            @Override
            public void onError() {

            }

            @Override
            public void onReady() {
                isPlayerStarted = true;
            }

            // After each utterance the progress indicator is hidden 10 ms later; automatic advance
            // follows only when auto play is enabled and canShowAd allows it.
            @Override
            public void onDone(String utteranceId) {
                setProgressDelayed(false, 10);
                if (!canAutoPlay() || !canShowAd()) return;
                advanceTask = () -> advanceToNext();
                final int delay = 1500;
                // The configured auto-play delay has a floor of 1500 ms: a setting of 800 waits
                // 1500, a setting of 2500 waits 2500.
                int delayMillis = getDatabaseHelper().getAutoPlayDelay() >= delay ? getDatabaseHelper().getAutoPlayDelay() : delay;
                controller.getExecutors().getMainThread().postDelayed(advanceTask, delayMillis);
            }

            // getScrollPosition serves as the item count, so lastIndex is count minus one. With 5
            // items, sticky page 2 jumps to 3, while page 4 calls autoAdvance, which the base
            // shouldAutoAdvance never allows. Returns early when shouldShowAd claims the position.
            private void advanceToNext() {
                int position = getStickyPosition();
                int lastIndex = getScrollPosition() - 1;
                if (shouldShowAd(position)) return;
                if (position >= 0 && position < lastIndex) {
                    jumpToIndex(position + 1);
                } else if (position == lastIndex) {
                    if (shouldAutoAdvance())
                        autoAdvance();
                }
            }
        });
    }


    protected void stopSpeech() {
        mainActivity.stopSpeech();
    }

    /**
     * Does nothing without a player; otherwise stops speech, may hide the progress indicator after
     * 10 ms, and clears isPlaying.
     */
    protected void stopPlayback() {
        if (player == null) return;
        stopPlayerIfPlaying();
        if (player.isSpeaking())
            setProgressDelayed(false, 10);
        isPlaying = false;
    }

    protected void stopPlayerIfPlaying() {
        if (player != null && player.isSpeaking())
            player.stop();
    }

    protected void setProgressDelayed(final boolean visible, int delayMillis) {
        // override to show/hide loading progress
    }

    /**
     * Base readers never continue past the last page; subclasses return true to let advanceToNext
     * call autoAdvance.
     */
    protected boolean shouldAutoAdvance() {
        return false;
    }

    protected boolean canAutoPlay() {
        return getDatabaseHelper().isAutoPlayEnabled();
    }

    protected void bindClickListeners() {
        // Optional views are checked for null because a binding field is null when its view is
        // absent from the inflated layout; only btnPrev is checked, so its three siblings must be
        // present together with it.
        if (binding.navigation.btnPrev != null) {
            binding.navigation.btnPrev.setOnClickListener(this);
            binding.navigation.btnNext.setOnClickListener(this);
            binding.navigation.btnFirst.setOnClickListener(this);
            binding.navigation.btnLast.setOnClickListener(this);
        }
        if (playPauseButton != null)
            playPauseButton.setOnClickListener(this);
        if (binding.navigation.btnSheetFeeds != null)
            binding.navigation.btnSheetFeeds.setOnClickListener(this);
        if (sectionPrevButton != null) {
            sectionPrevButton.setOnClickListener(this);
            sectionNextButton.setOnClickListener(this);
        }
        if (extraButton != null)
            extraButton.setOnClickListener(this);
        binding.btnViewImage.setOnClickListener(this);
        binding.circleButton.setOnClickListener(this);
        binding.btnFabClose.setOnClickListener(this);
        binding.navigation.btnGoto.setOnClickListener(this);

        binding.btnFavorite.setOnClickListener(this);
        binding.btnEdit.setOnClickListener(this);
        binding.btnArchive.setOnClickListener(this);
        binding.btnDelete.setOnClickListener(this);
        binding.btnCopy.setOnClickListener(this);

        binding.btnItemMenu.setOnClickListener(this);
        binding.btnTweet.setOnClickListener(this);
        binding.btnShare.setOnClickListener(this);
        binding.btnNavtoggle.setOnClickListener(this);
        binding.btnHeader.setOnClickListener(this);
        binding.emptyLayout.btnEmpty.setOnClickListener(this);

        binding.searchBar.btnSearch.setOnClickListener(this);
        binding.progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.MULTIPLY);

        // Menus are closed without animation before the toggle listeners are attached, so these
        // closes do not reach onSecondaryMenuToggled or onPrimaryMenuToggled.
        if (binding.fabMenu.isOpened()) binding.fabMenu.close(false);
        if (binding.fabItemMenu.isOpened()) binding.fabItemMenu.close(false);

        binding.fabMenu.setOnMenuToggleListener(this::onSecondaryMenuToggled);
        binding.fabItemMenu.setOnMenuToggleListener(this::onPrimaryMenuToggled);
    }

    /**
     * Keeps the two floating menus exclusive: opening this one closes the item menu instantly, and
     * the close button hides only once neither menu is open.
     */
    private void onSecondaryMenuToggled(boolean state) {
        if (state) {
            if (binding.fabItemMenu.isOpened()) binding.fabItemMenu.close(false);
            binding.btnFabClose.setVisibility(View.VISIBLE);
        } else {
            if (!(binding.fabItemMenu.isOpened())) binding.btnFabClose.setVisibility(View.GONE);
        }
    }

    /**
     * On true the close button is shown and the image button follows updateShareVisibility. On
     * false the image button is always hidden, and the close button is hidden only when
     * binding.fabMenu.isOpened() is false.
     */
    private void onPrimaryMenuToggled(boolean state) {
        if (state) {
            if (binding.fabMenu.isOpened()) binding.fabMenu.close(false);
            updateShareVisibility();
            binding.btnFabClose.setVisibility(View.VISIBLE);
        } else {
            if (!(binding.fabMenu.isOpened())) binding.btnFabClose.setVisibility(View.GONE);
            binding.btnViewImage.setVisibility(View.GONE);
        }
    }

    /**
     * The image button shows only while binding.fabItemMenu.isOpened() is true and currentTag is not
     * blank.
     */
    protected void updateShareVisibility() {
        if (binding.fabItemMenu.isOpened()) {
            binding.btnViewImage.setVisibility(!CommonUtils.isBlank(currentTag) ? View.VISIBLE : View.GONE);
        } else {
            binding.btnViewImage.setVisibility(View.GONE);
        }
    }

    protected void setupScrollListener() {
        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 8 items, a first visible index of -1 (nothing laid out) or above 7 is
                // ignored.
                int itemCount = getScrollPosition();
                int firstItemIndex = layoutManager.findFirstVisibleItemPosition();
                int lastIndex = itemCount - 1;

                if (firstItemIndex < 0 || firstItemIndex > lastIndex) return;
                // Runs on every scroll step, not only when idle, so the sticky position and
                // onPageChanged follow the page as it moves.
                setStickyPosition(firstItemIndex);
                onPageChanged(firstItemIndex);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // True only in the idle state; dragging and settling both set it false.
                isScrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
            }
        };
        if (recyclerView != null)
            recyclerView.addOnScrollListener(scrollListener);
    }

    protected void onPageChanged(int position) {

    }

    /**
     * More than 20 items; onStop saves the position only in this case.
     */
    protected boolean hasManyPages() {
        return getScrollPosition() > 20;
    }

    protected void setReadingMode(boolean readingMode) {
        this.readingMode = readingMode;
    }

    /**
     * Starts from the opened position, but numeric keywords replace it when parseIndex gives zero
     * or more; if parseIndex returns 12, page 12 is the target. Nothing is posted when the target
     * is page 0.
     */
    protected void scheduleScroll() {
        int selectedPosition = getStartPosition();
        if (!CommonUtils.isBlank(keywords) && NumberFormatter.isNumeric(keywords)) {
            final int parsedIndex = parseIndex(keywords);
            selectedPosition = parsedIndex > -1 ? parsedIndex : selectedPosition;
        }

        if (selectedPosition == 0) return;
        final int pos = selectedPosition;
        scrollTask = () -> scrollToPage(pos);
        // The scroll runs 100 ms later and is kept in scrollTask so onPause and onDestroy can
        // cancel it.
        controller.getExecutors().getMainThread().postDelayed(scrollTask, 100);
    }

    private void scrollToPage(int index) {
        selectPositionDefault(index);
    }

    protected void autoAdvance() {
        scheduleAutoNext(true);
    }

    /**
     * Acts only in section mode and when a next-section button exists. With force the click is
     * posted 1000 ms later through autoNextTask; otherwise the button is clicked at once, which
     * runs onClick and onSectionNext.
     */
    protected void scheduleAutoNext(boolean force) {
        if (!isSectionMode || sectionNextButton == null)
            return;
        if (force) {
            autoNextTask = () -> clickNextButton();
            final int clickDelay = 1000;
            controller.getExecutors().getMainThread().postDelayed(autoNextTask, clickDelay);
        } else {
            sectionNextButton.performClick();
        }
    }

    private void clickNextButton() {
        sectionNextButton.performClick();
    }

    protected void updateReadingMode() {
        setReadingMode(getDatabaseHelper().isReadingMode());
    }

    /**
     * Reads the saved reading position for initiator lazily; because zero also counts as unread, a
     * stored position of 0 is fetched again on every call.
     */
    protected int getCachedCount() {
        if (cachedCount <= 0)
            cachedCount = getDatabaseHelper().getSavedPosition(initiator);
        return cachedCount;
    }

    protected void setCachedCount(int count) {
        cachedCount = count;
    }

    protected void savePosition(int position) {
        getDatabaseHelper().saveReadingPosition(position, getInitiator());
    }

    /**
     * The label is one-based: position 0 of 12 shows as page 1 of 12.
     */
    protected void updatePageLabel(int position, int count) {
        binding.setPageIndex(position + 1);
        binding.setPageCount(count);
    }

    /**
     * Outside section mode both section buttons are hidden; in section mode their visibility is
     * left as is. Both buttons must be non-null here.
     */
    protected void hideNavButtons() {
        if (!isSectionMode) {
            sectionPrevButton.setVisibility(View.GONE);
            sectionNextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the buttons that lead somewhere. With 5 items, position 0 shows next and last,
     * position 4 shows previous and first, and positions 1 to 3 show all four. A single item first
     * takes the first-page case, then the count == 1 block hides all four. An empty list changes
     * nothing, and a position outside 0 to count - 1 leaves the buttons as they were while still
     * showing the indicator.
     */
    protected void updateSectionButtons(int position, int count) {
        int lastIndex = count - 1;
        boolean hasItems = count > 0;
        boolean isFirst = position == 0;
        boolean isLast = position == lastIndex;

        if (count == 0) return;

        if (isFirst) { // first
            setViewVisibility(binding.navigation.btnNext, true);
            setViewVisibility(binding.navigation.btnPrev, false);
            setViewVisibility(binding.navigation.btnFirst, false);
            setViewVisibility(binding.navigation.btnLast, true);
        } else if (isLast) { // last
            setViewVisibility(binding.navigation.btnPrev, true);
            setViewVisibility(binding.navigation.btnNext, false);
            setViewVisibility(binding.navigation.btnFirst, true);
            setViewVisibility(binding.navigation.btnLast, false);
        } else if ((position >= 1) && (position < lastIndex)) {
            setViewVisibility(binding.navigation.btnPrev, true);
            setViewVisibility(binding.navigation.btnNext, true);
            setViewVisibility(binding.navigation.btnFirst, true);
            setViewVisibility(binding.navigation.btnLast, true);
        }

        if (count == 1) {
            setViewVisibility(binding.navigation.btnPrev, false);
            setViewVisibility(binding.navigation.btnNext, false);
            setViewVisibility(binding.navigation.btnFirst, false);
            setViewVisibility(binding.navigation.btnLast, false);
        }

        if (hasItems) binding.pageIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * The change is applied 10 ms later, and the runnable is kept in the inherited clearTask.
     */
    @Override
    protected void onVisibilityChanged(final boolean visible) {
        clearTask = () -> applyVisibility(visible);
        controller.getExecutors().getMainThread().postDelayed(clearTask, 10);
    }

    /**
     * True enters search mode: the search bar becomes active, the empty layout is flagged and the
     * reader chrome is hidden; false reverses these bindings and shows the top bar and menus
     * again.
     */
    private void applyVisibility(final boolean visible) {
        binding.setSearchMode(visible);
        binding.searchBar.setSearchActive(visible);
        binding.layoutEmpty.setIsEmpty(visible);
        setChromeVisible(visible);
        if (searchContainer != null)
            searchContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding also stops speech and disables navigation through hideAllControls, and the bottom bar
     * stays only in section mode. Showing restores only the top bar and the two floating menus.
     */
    protected void setChromeVisible(boolean visible) {
        if (visible) {
            binding.slideIcon.setVisibility(View.GONE);
            binding.navigation.btnGoto.setVisibility(View.GONE);
            binding.topBar.setVisibility(View.GONE);
            binding.pageIndicator.setVisibility(View.GONE);
            bottomBar.setVisibility(isSectionMode ? View.VISIBLE : View.GONE);
            hideAllControls();
        } else {
            binding.topBar.setVisibility(View.VISIBLE);
            binding.fabMenu.setVisibility(View.VISIBLE);
            binding.fabItemMenu.setVisibility(View.VISIBLE);
        }
    }

    protected void hideAllControls() {
        // disable playback and page navigation controls
        stopPlayerIfPlaying();
        // A sticky position of -1 marks no current page; toggleMenu then refuses to open the item
        // menu.
        setStickyPosition(-1);
        setViewVisibility(binding.navigation.btnNext, false);
        setViewVisibility(binding.navigation.btnPrev, false);
        setViewVisibility(binding.navigation.btnFirst, false);
        setViewVisibility(binding.navigation.btnLast, false);
        // The play button is disabled and dimmed to 25% opacity over a faint background.
        playPauseButton.setEnabled(false);
        playPauseButton.setAlpha(0.25f);
        playPauseButton.setBgColor(activity.getResources().getColor(R.color.black_10));
        binding.fabMenu.setVisibility(View.GONE);
        binding.fabItemMenu.setVisibility(View.GONE);
    }

    /**
     * True when the position equals the cached position, the start position or the saved reading
     * position from getCachedCount.
     */
    protected boolean isCurrentOrBookmark(int position) {
        return position == getCachedPosition() || position == getStartPosition() || position == getCachedCount();
    }

    protected int getStartPosition() {
        return startPosition;
    }

    /**
     * Ignored when there are no items or no player. While speaking, speech stops and progress is
     * hidden after 101 ms; otherwise the controller prepares and starts speech, after which the
     * activity's stopSpeech runs. isPlaying flips in both branches.
     */
    protected void togglePlay() {
        if (getScrollPosition() <= 0) return;
        if (player != null) {
            if (player.isSpeaking()) {
                stopPlayerIfPlaying();
                setProgressDelayed(false, 101);
            } else {
                controller.prepareSpeech();
                controller.startSpeech();
                stopSpeech();
            }
            isPlaying = !isPlaying;
        }
    }

    /**
     * Steps back one page from the sticky position, clamped at 0.
     */
    protected void goPrevious() {
        int position = getStickyPosition() - 1;
        if (position < 0) position = 0;
        currentIndex = position;
        selectPositionDefault(position);
    }

    /**
     * Steps forward, clamped to the last index: with 5 items, sticky 4 stays at 4.
     */
    protected void goNext() {
        int position = getStickyPosition() + 1;
        if (position > getScrollPosition() - 1) position = getScrollPosition() - 1;
        currentIndex = position;
        selectPositionDefault(position);
    }

    /**
     * Base section navigation only stops playback; subclasses extend it.
     */
    protected void onSectionPrev() {
        stopPlayback();
    }

    protected void onSectionNext() {
        stopPlayback();
    }

    /**
     * Does nothing while hideAllControls has set the sticky position to -1; otherwise opens or
     * closes the item menu with animation.
     */
    protected void toggleMenu() {
        if (getStickyPosition() == -1) return;
        if (binding.fabItemMenu.isOpened()) {
            binding.fabItemMenu.close(true);
        } else {
            binding.fabItemMenu.open(true);
        }
    }

    /**
     * When isNavExpanded is false, the navigation container moves down 130 px and the toggle 210
     * px, with an up arrow and ripple background; when true, both return to 0 with a down arrow
     * and rounded background. Both animations take 300 ms and accelerate.
     */
    protected void toggleNavBar() {
        int icon = isNavExpanded ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up;
        int verticalState = isNavExpanded ? 0 : 130;
        int toggleState = !isNavExpanded ? 210 : 0;
        int bgId = isNavExpanded ? R.drawable.rounded_topleft : R.drawable.effect_ripple_square;

        binding.navigation.navContainer.animate()
                .translationY(verticalState)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();


        binding.btnNavtoggle.animate()
                .translationY(toggleState)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        ThemeUtils.setImageButtonDrawable(activity, binding.btnNavtoggle, icon);
        ThemeUtils.setViewBackground(activity, binding.btnNavtoggle, bgId);
    }

    /**
     * The sticky position is set before selecting, so it reads 0 even before a scroll callback
     * arrives.
     */
    protected void goFirst() {
        isNavigatingByButton = true;
        currentIndex = 0;
        setStickyPosition(0);
        selectPositionDefault(0);
    }

    /**
     * Targets count - 1; unlike goFirst, it leaves the sticky position to the scroll listener.
     */
    protected void goLast() {
        isNavigatingByButton = true;
        currentIndex = getScrollPosition() - 1;
        selectPositionDefault(currentIndex);
    }

    /**
     * Visibility flips based on isShown, which is also false when an ancestor is hidden, while
     * isFabOpen flips on its own, so the two can differ.
     */
    protected void toggleFab() {
        if (binding.btnFabClose.isShown()) {
            binding.btnFabClose.setVisibility(View.GONE);
        } else {
            binding.btnFabClose.setVisibility(View.VISIBLE);
        }
        isFabOpen = !isFabOpen;
    }

    /**
     * Returns false so touches are never consumed here and go on to normal handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
