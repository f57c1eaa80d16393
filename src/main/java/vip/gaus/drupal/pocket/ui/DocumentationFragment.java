/*
 * Shows the documentation entries of one book as a paged list through an ad slide adapter whose
 * WebView follows the fragment's pause, resume and destroy. A page change schedules a 300 ms
 * refresh of the section buttons and a delayed task that selects the entry at the current position
 * and updates title and position. An adapter item callback schedules a task that hands the
 * selected entry to the player when canAutoPlay allows. The selection is cached in
 * selectedDocumentation and refreshed only by scrollToPage for the current position. onViewReady
 * and setupScrollListener use the adapter unchecked, so onDataLoaded has to create it first.
 */
package vip.gaus.drupal.pocket.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import vip.gaus.drupal.pocket.AppExecutors;
import vip.gaus.drupal.pocket.ShareUtils;
import vip.gaus.drupal.pocket.db.entity.Documentation;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.FavoritableItem;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class DocumentationFragment extends BookListFragment {
    /**
     * Cached selection; while null, getSelectedDocumentation looks it up at the current position.
     */
    private Documentation selectedDocumentation;
    /**
     * Latest list from showDocumentations; its size stands in for the item count when getItemCount
     * is zero or less.
     */
    private android.arch.paging.PagedList<Documentation> documentationList;
    /**
     * Null until onDataLoaded; the lifecycle callbacks check for that.
     */
    private AdDocumentationSlideAdapter adapter;

    @Override
    public void onPause() {
        super.onPause();

        if (this.adapter != null && this.adapter.getWebView() != null)
            this.adapter.getWebView().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.adapter != null && this.adapter.getWebView() != null)
            this.adapter.getWebView().onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.adapter != null && this.adapter.getWebView() != null) {
            // Destroyed and then dropped, so later onPause or onResume calls skip it.
            this.adapter.getWebView().destroy();
            this.adapter.setWebView(null);
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();

        // Only initiator 65 gets search_console; every other initiator gets search_drush.
        final int id = getInitiator() == 65 ? R.string.search_console
                : R.string.search_drush;
        setTitleResId(id);
    }

    @Override
    protected void onReaderReady() {
        super.onReaderReady();

        this.bookViewModel = getSettingsManager().getBookViewModel(this, getBookId(), 0);
        // showDocumentations runs for each paged list emitted while the fragment is the active
        // owner.
        this.bookViewModel.getDocumentations().observe(this, this::showDocumentations);
    }

    @Override
    protected void onDataLoaded() {
        this.adapter = new AdDocumentationSlideAdapter(activity, startPosition);
        this.adapter.setFragmentManager(getChildFragmentManager());

        observeBooks();
    }

    @Override
    protected void setupSearchMenu(Menu menu) {
        super.setupSearchMenu(menu);

        this.searchMenuItem.setVisible(true);
    }

    @Override
    protected void onNavigate(String path) {
        // Ignored while no main activity is attached.
        if (this.mainActivity != null)
            this.mainActivity.searchDocumentation(getInitiator(), path);
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        adapter.setInitiator(getInitiator());
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void setupScrollListener() {
        super.setupScrollListener();

        // Item callbacks are routed through scheduleDocumentationShow and its longer delay.
        this.adapter.setListener((item, position) -> DocumentationFragment.this.scheduleDocumentationShow(item, position));
    }

    protected void showDocumentations(android.arch.paging.PagedList<Documentation> documentations) {
        // The adapter receives even a null list; a null or empty list shows the empty state, a
        // non-empty one hides it and schedules a scroll until the first entry has been shown.
        this.adapter.addListener(documentations);
        int itemCount = 0;

        if (documentations != null) {
            itemCount = documentations.size();
            setDocumentationList(documentations);

            if (documentations.size() == 0)
                onVisibilityChanged(true);
            else {
                onVisibilityChanged(false);

                if (!this.isAutoPlayEnabled)
                    scheduleScroll();
            }
        } else
            onVisibilityChanged(true);

        // Always updated, with 0 when the list is null.
        updateCount(itemCount);

        if (this.binding != null)
            this.binding.executePendingBindings();
    }

    @Override
    protected void onPageChanged(final int position) {
        super.onPageChanged(position);

        // When canShowAd() fails, playback stops and neither the reload nor the show task is
        // scheduled.
        if (!canShowAd()) {
            stopPlayerIfPlaying();
            return;
        }

        if (!this.isScrollIdle)
            this.isScrollIdle = isCurrentOrBookmark(position);

        AppExecutors.DelayedExecutor executor;
        int delay;

        // The section buttons refresh 300 ms from now, apart from the show task and its own delay.
        scheduleReload();
        // Delay: 500 ms by default; above 100 items, 400 ms before the first entry is shown and
        // 1200 ms after button navigation, which wins and clears the flag. Example: 120 items and
        // goLast give 1200 ms.
        delay = 500;

        if (getItemCount() > 100) {
            if (!this.isAutoPlayEnabled)
                delay = 400;

            if (this.isNavigatingByButton) {
                delay = 1200;
                this.isNavigatingByButton = false;
            }
        }

        // Only the latest runnable is kept in pendingTask; showDocumentationAt switches to the
        // current position if it moved before the task runs.
        this.pendingTask = () -> showDocumentationAt(position);
        executor = this.app.getExecutors().getDelayedExecutor();
        executor.executeDelayed(this.pendingTask, delay);
    }

    private void showDocumentationAt(int newPosition) {
        // Example: a zero item count and a stored list of 8 give prevSize 8.
        int prevSize = getItemCount() <= 0 ? getDocumentationList().size() : getItemCount();

        if (newPosition != getCurrentPosition()) {  // use the current position if it changed meanwhile
            newPosition = getCurrentPosition();
            setStickyPosition(newPosition);
        }

        // Since newPosition matches the current position, scrollToPage reads the entry from the
        // adapter.
        final Documentation selectedDocumentation = scrollToPage(newPosition);
        setSelectedDocumentation(selectedDocumentation);

        // Title and book load only while no book is held in currentItem2.
        if (this.currentItem2 == null)
            updateTitle(selectedDocumentation);

        onDocumentationOpened(selectedDocumentation);
        notifyDocumentationShown(selectedDocumentation, newPosition, prevSize);

        // After the first show, showDocumentations no longer schedules scrolls and the 400 ms
        // delay case stops applying.
        if (!this.isAutoPlayEnabled)
            this.isAutoPlayEnabled = true;
    }

    private void scheduleDocumentationShow(FavoritableItem item, int position) {
        AppExecutors.DelayedExecutor executor;
        Runnable delayedTask;
        int delay;

        delay = 500;

        if (getItemCount() > 100) {
            if (!this.isAutoPlayEnabled)
                delay = 400;

            if (this.isNavigatingByButton) {
                delay = 1200;
                this.isNavigatingByButton = false;
            }
        }

        this.pendingTask = () -> applyDocumentation(item);
        executor = this.app.getExecutors().getDelayedExecutor();
        delayedTask = this.pendingTask;
        // Adds 80 ms to the same rule: 500 gives 580, 400 gives 480, 1200 gives 1280.
        delay += 80;
        executor.executeDelayed(delayedTask, delay);
    }

    private void applyDocumentation(FavoritableItem item) {
        final Documentation documentation = (Documentation) item;
        // The callback's item is used only while no entry is selected.
        final FavoritableItem current = this.selectedDocumentation == null ? documentation
                : this.selectedDocumentation;

        openDocumentation(current);
    }

    protected void openDocumentation(FavoritableItem item) {
        if (canAutoPlay())
            bookmarkDocumentation((Documentation) item);
        else
            stopPlayerIfPlaying();
    }

    private void notifyDocumentationShown(FavoritableItem item, int position, int prevSize) {
        // The position is updated before the onDocumentationShown hook.
        updatePosition(position, prevSize);
        onDocumentationShown(item, position, prevSize);
    }

    protected void onDocumentationOpened(FavoritableItem item) {
    }

    protected void scheduleReload() {
        AppExecutors.DelayedExecutor executor;

        executor = this.app.getExecutors().getDelayedExecutor();

        executor.executeDelayed(() -> refreshDocumentations(), 300);
    }

    private void refreshDocumentations() {
        // Position and count are read when the task runs, 300 ms after the page change, not when
        // it was scheduled.
        updateSectionButtons(getCurrentPosition(), getItemCount());
    }

    protected void onDocumentationShown(FavoritableItem item, int position, int prevSize) {
        // A previous size of 0 clears the selection so the next lookup resolves it afresh.
        if (prevSize == 0)
            setSelectedDocumentation((Documentation) null);
    }

    @Override
    protected void hideAllControls() {
        super.hideAllControls();
        stopPlayback();

        String emptyTitle = getString(R.string.empty_title);
        String emptyMsg = getString(R.string.empty_msg);

        // If no entry can be resolved, the player, auto-next and navigation buttons are stopped or
        // hidden, and the selection is cleared through onDocumentationShown with size 0.
        if (getSelectedDocumentation() == null) {
            stopPlayerIfPlaying();
            scheduleAutoNext(false);
            hideNavButtons();
            onDocumentationShown(null, 0, 0);
            emptyTitle = getString(R.string.empty_title);
            emptyMsg = getString(R.string.empty_msg);
        }

        this.binding.emptyView.setTitle(emptyTitle);
        this.binding.emptyView.setMessage(emptyMsg);
    }

    @Override
    protected void onTweet(View view) {
        // Without a network only a toast is shown.
        if (!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showToastOnUiThread(this.mainActivity, view, R.string.msg_is_not_connected);
            return;
        }

        final Documentation doc = getSelectedDocumentation();

        if (doc == null)
            return;

        final String host = doc.getMediaImage();
        // A null media image falls back to the media description.
        final String source = host == null ? doc.getMediaDescription() : host;
        // The content is padded to at least 100 characters and cut at 120; trim removes the
        // leading pad. Example: 40 characters gain 60 spaces that trim drops.
        final String text = String.format("%100.120s... on %s", doc.getContent(), source).trim();

        ShareUtils.shareToTwitter(this.activity, text);
    }

    @Override
    protected void goLast() {
        // The following page change then waits 1200 ms on lists of more than 100 items.
        this.isNavigatingByButton = true;

        int nextPosition = getItemCount() - 1;

        // scrollToPage reads the adapter only when the last index is the current position;
        // otherwise it returns the cached entry, and a null result steps back one. Example: 10
        // entries give 9, or 8 on null.
        if (scrollToPage(nextPosition) == null)
            nextPosition--;

        this.currentIndex = nextPosition;
        selectPositionDefault(nextPosition);
    }

    @Override
    protected void onShare() {
        // Uses the field directly, without the lookup that getSelectedDocumentation makes.
        ShareUtils.shareBookmark(activity, this.selectedDocumentation);
    }

    @Override
    protected void onCopy() {
        final Documentation doc = getSelectedDocumentation();

        if (doc == null)
            return;

        ShareUtils.copyText(activity, doc.getContent(), this.binding.shareButton);
    }

    @Override
    protected void stopSpeech() {
        super.stopSpeech();

        // After speech stops, the entry at the current position goes to the player.
        bookmarkDocumentation(scrollToPage(getCurrentPosition()));
    }

    private void bookmarkDocumentation(Documentation documentation) {
        // No player means no action; an unready player first gets a progress request delayed by
        // 10, and isPlaying is set once play is called.
        if (this.player != null) {
            if (!this.player.isReady())
                setProgressDelayed(true, 10);

            this.player.play(documentation, false);
            this.isPlaying = true;
        }
    }

    @Override
    protected void setStickyPosition(int newPosition) {
        // The adapter's selected position follows every sticky position change.
        if (this.adapter != null)
            this.adapter.setSelectedPosition(newPosition);

        super.setStickyPosition(newPosition);
    }

    protected Documentation getSelectedDocumentation() {
        if (this.selectedDocumentation == null)
            this.selectedDocumentation = scrollToPage(getCurrentPosition());

        return this.selectedDocumentation;
    }

    private Documentation scrollToPage(int position) {
        // Only the current position refreshes from the adapter; other positions get the cached
        // entry back, possibly null.
        if (this.adapter != null && position == getCurrentPosition())
            this.selectedDocumentation = this.adapter.getDocumentation(position);

        return this.selectedDocumentation;
    }

    private void setSelectedDocumentation(Documentation selectedDocumentation) {
        this.selectedDocumentation = selectedDocumentation;
    }

    private void updateTitle(FavoritableItem selectedDocumentation) {
        long bookId = getBookId();

        // A book id below 1 is taken from the entry instead, when an entry is given.
        if (bookId < 1 && selectedDocumentation != null)
            bookId = selectedDocumentation.getBookId();

        if (this.currentItem2 == null)
            loadBookById(bookId);

        if (selectedDocumentation != null) {
            final String subtitle = selectedDocumentation.getSubtitle();
            this.binding.subtitle.setText(subtitle);
        }

        // The adapter gets the book only if currentItem2 is set by the time this runs.
        if (this.currentItem2 != null)
            this.adapter.setBook(this.currentItem2);
    }

    private android.arch.paging.PagedList<Documentation> getDocumentationList() {
        return this.documentationList;
    }

    private void setDocumentationList(android.arch.paging.PagedList<Documentation> documentationList) {
        this.documentationList = documentationList;
    }

    /**
     * No KEY_BOOK_ID is stored, so getBookId reads 0 and falls back by initiator.
     */
    public static DocumentationFragment newInstance(int initiator, String title) {
        DocumentationFragment fragment = new DocumentationFragment();
        Bundle args = new Bundle();

        args.putInt("KEY_INITIATOR", initiator);
        args.putString("KEY_TITLE", title);
        fragment.setArguments(args);

        return fragment;
    }
}
