/*
 * Shows the commands of one book as a paged list in a recycler view through an ad slide adapter,
 * whose WebView follows the fragment's pause, resume and destroy. A page change schedules a
 * delayed task that selects the item at the current position and updates title and position. An
 * adapter item callback schedules a task that hands the selected command to the player when
 * canAutoPlay allows. The selection is cached in selectedCommand and refreshed only by
 * scrollToPage for the current position. onViewReady and setupScrollListener use the adapter
 * without a null check, so onDataLoaded must have created it first.
 */
package vip.gaus.drupal.pocket.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import vip.gaus.drupal.pocket.AppExecutors;
import vip.gaus.drupal.pocket.ShareUtils;
import vip.gaus.drupal.pocket.db.entity.Command;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.SubscribableItem;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class CommandFragment extends BookListFragment {
    /**
     * Cached selection; null means none is resolved yet, and getSelectedCommand then looks it up
     * at the current position.
     */
    private Command selectedCommand;
    /**
     * Latest paged list passed to showCommands; showCommandAt falls back to its size when
     * getItemCount is zero or less.
     */
    private android.arch.paging.PagedList<Command> commandList;
    /**
     * Created in onDataLoaded and null before that, which the lifecycle callbacks check for.
     */
    private AdCommandSlideAdapter adapter;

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

        // The reference is cleared after destroy so later pause or resume calls find no WebView
        // and skip it.
        if (this.adapter != null && this.adapter.getWebView() != null) {
            this.adapter.getWebView().destroy();
            this.adapter.setWebView(null);
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();

        setTitleResId(R.string.search_commands);
    }

    @Override
    protected void onReaderReady() {
        super.onReaderReady();

        // Observing with the fragment as lifecycle owner makes showCommands run for each paged
        // list the view model emits.
        this.bookViewModel = getSettingsManager().getBookViewModel(this, getBookId(), 0);
        this.bookViewModel.getCommands().observe(this, this::showCommands);
    }

    @Override
    protected void onDataLoaded() {
        this.adapter = new AdCommandSlideAdapter(activity, startPosition);
        this.adapter.setFragmentManager(getChildFragmentManager());

        observeBooks();
    }

    @Override
    protected void onNavigate(String path) {
        // Nothing happens while no main activity is attached.
        if (this.mainActivity != null)
            this.mainActivity.searchCommands(getInitiator(), path);
    }

    @Override
    protected void onShare() {
        // Uses the cached field as it is, without the lazy lookup that onCopy makes through
        // getSelectedCommand.
        ShareUtils.shareBookmark(activity, this.selectedCommand);
    }

    @Override
    protected void onCopy() {
        final Command command = getSelectedCommand();

        if (command == null)
            return;

        ShareUtils.copyText(activity, command.getContent(), this.binding.shareButton);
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

        // Adapter callbacks go through scheduleCommandShow, which waits 80 ms longer than
        // onPageChanged would.
        this.adapter.setListener((item, position) -> CommandFragment.this.scheduleCommandShow(item, position));
    }

    @Override
    protected void setupSearchMenu(Menu menu) {
        super.setupSearchMenu(menu);

        this.searchMenuItem.setVisible(true);
    }

    @Override
    protected void onContentViewReady(View view) {
    }

    protected void showCommands(android.arch.paging.PagedList<Command> articles) {
        // The adapter gets the list first, even a null one; then a null or empty list shows the
        // empty state, and a non-empty one hides it and, until the first item has been shown,
        // schedules a scroll.
        this.adapter.addListener(articles);
        int itemCount = 0;

        if (articles != null) {
            itemCount = articles.size();
            setCommandList(articles);

            if (articles.size() == 0)
                onVisibilityChanged(true);
            else {
                onVisibilityChanged(false);

                if (!this.isAutoPlayEnabled)
                    scheduleScroll();
            }
        } else
            onVisibilityChanged(true);

        // The count is always refreshed, with 0 for a null list.
        updateCount(itemCount);

        // Flushes pending data-binding changes at once; skipped when no binding exists.
        if (this.binding != null)
            this.binding.executePendingBindings();
    }

    @Override
    protected void onPageChanged(final int position) {
        super.onPageChanged(position);

        // When canShowAd() fails, playback stops and no show task is scheduled for this page.
        if (!canShowAd()) {
            stopPlayerIfPlaying();
            return;
        }

        // Once true, isScrollIdle is not reset here.
        if (!this.isScrollIdle)
            this.isScrollIdle = isCurrentOrBookmark(position);

        AppExecutors.DelayedExecutor executor;
        int delay;

        // Delay rule: 500 ms by default; above 100 items, 400 ms until the first item is shown,
        // and 1200 ms after button navigation, which wins and resets the flag. Example: 150 items
        // after goLast give 1200 ms; 50 items always give 500 ms.
        delay = 500;

        if (getItemCount() > 100) {
            if (!this.isAutoPlayEnabled)
                delay = 400;

            if (this.isNavigatingByButton) {
                delay = 1200;
                this.isNavigatingByButton = false;
            }
        }

        // pendingTask holds the latest scheduled runnable; the position is captured now, but
        // showCommandAt replaces it if the current position moved meanwhile.
        this.pendingTask = () -> showCommandAt(position);
        executor = this.app.getExecutors().getDelayedExecutor();
        executor.executeDelayed(this.pendingTask, delay);
    }

    private void showCommandAt(int newPosition) {
        // Example: getItemCount() of 0 and a stored list of 12 give prevSize 12; with 30 items it
        // is 30.
        int prevSize = getItemCount() <= 0 ? getCommandList().size() : getItemCount();

        if (newPosition != getCurrentPosition()) {  // use the current position if it changed meanwhile
            newPosition = getCurrentPosition();
            setStickyPosition(newPosition);
        }

        // newPosition now equals the current position, so scrollToPage reads the item from the
        // adapter.
        final Command selectedCommand = scrollToPage(newPosition);
        setSelectedCommand(selectedCommand);

        // Title and book are loaded only while currentItem2 holds no book.
        if (this.currentItem2 == null)
            updateTitle(selectedCommand);

        onCommandOpened(selectedCommand);
        notifyCommandShown(selectedCommand, newPosition, prevSize);

        // From here on showCommands stops scheduling scrolls and the 400 ms case of the delay rule
        // no longer applies.
        if (!this.isAutoPlayEnabled)
            this.isAutoPlayEnabled = true;
    }

    private void scheduleCommandShow(SubscribableItem item, int position) {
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

        this.pendingTask = () -> applyCommand(item);
        executor = this.app.getExecutors().getDelayedExecutor();
        delayedTask = this.pendingTask;
        // Same delay rule as onPageChanged plus 80 ms: 500 becomes 580, 400 becomes 480 and 1200
        // becomes 1280.
        delay += 80;
        executor.executeDelayed(delayedTask, delay);
    }

    private void applyCommand(SubscribableItem item) {
        final Command command = (Command) item;
        // An already selected command wins; the item from the callback is used only while none is
        // selected.
        final SubscribableItem current = this.selectedCommand == null ? command : this.selectedCommand;

        openCommand(current);
    }

    /**
     * Playback happens only when canAutoPlay() holds; otherwise any playback stops.
     */
    protected void openCommand(SubscribableItem item) {
        if (canAutoPlay())
            bookmarkCommand((Command) item);
        else
            stopPlayerIfPlaying();
    }

    private void notifyCommandShown(SubscribableItem item, int position, int prevSize) {
        // The position is updated before the onCommandShown hook runs.
        updatePosition(position, prevSize);
        onCommandShown(item, position, prevSize);
    }

    protected void onCommandShown(SubscribableItem item, int position, int prevSize) {
        // A previous size of 0 clears the selection, so the next getSelectedCommand looks it up
        // again.
        if (prevSize == 0)
            setSelectedCommand((Command) null);
    }

    protected void onCommandOpened(SubscribableItem item) {
    }

    @Override
    protected void hideAllControls() {
        super.hideAllControls();
        // When no command can be resolved, the player, auto-next and navigation buttons are
        // stopped or hidden, and onCommandShown with size 0 clears the selection.
        stopPlayback();

        String emptyTitle = getString(R.string.empty_title);
        String emptyMsg = getString(R.string.empty_msg);

        if (getSelectedCommand() == null) {
            stopPlayerIfPlaying();
            scheduleAutoNext(false);
            hideNavButtons();
            onCommandShown(null, 0, 0);
            emptyTitle = getString(R.string.empty_title);
            emptyMsg = getString(R.string.empty_msg);
        }

        this.binding.emptyView.setTitle(emptyTitle);
        this.binding.emptyView.setMessage(emptyMsg);
    }

    @Override
    protected void onTweet(View view) {
        // Without a network a toast is shown and nothing is shared.
        if (!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showToastOnUiThread(this.mainActivity, view, R.string.msg_is_not_connected);
            return;
        }

        final Command command = getSelectedCommand();

        if (command == null)
            return;

        // %100.120s right-aligns the content in 100 characters and cuts it at 120, and trim drops
        // the leading pad. Example: 30 characters get 70 spaces that trim removes; 200 characters
        // keep their first 120.
        String text = String.format("%100.120s... on %s", command.getContent(), command.getMediaImage()).trim();

        ShareUtils.shareToTwitter(this.activity, text);
    }

    @Override
    protected void goLast() {
        // Set so the resulting page change waits 1200 ms on lists of more than 100 items.
        this.isNavigatingByButton = true;

        // Example: 10 items give 9; scrollToPage reads the adapter only if 9 is the current
        // position, otherwise it returns the cached selection, and a null result moves the target
        // to 8.
        int nextPosition = getItemCount() - 1;

        if (scrollToPage(nextPosition) == null)
            nextPosition--;

        this.currentIndex = nextPosition;
        selectPositionDefault(nextPosition);
    }

    @Override
    protected void stopSpeech() {
        super.stopSpeech();

        // After speech stops, the item at the current position is handed to the player.
        bookmarkCommand(scrollToPage(getCurrentPosition()));
    }

    private void bookmarkCommand(Command command) {
        // Without a player nothing happens; a player that is not ready first gets a progress
        // request with a delay of 10, and isPlaying is set as soon as play is called.
        if (this.player != null) {
            if (!this.player.isReady())
                setProgressDelayed(true, 10);

            this.player.play(command, false);
            this.isPlaying = true;
        }
    }

    @Override
    protected void setStickyPosition(int newPosition) {
        // Keeps the adapter's selected position in step with the base class's sticky position.
        if (this.adapter != null)
            this.adapter.setSelectedPosition(newPosition);

        super.setStickyPosition(newPosition);
    }

    protected Command getSelectedCommand() {
        if (this.selectedCommand == null)
            this.selectedCommand = scrollToPage(getCurrentPosition());

        return this.selectedCommand;
    }

    private Command scrollToPage(int position) {
        // Only the current position reads the adapter; any other position returns the cached
        // selection unchanged, which may be null or belong to another position.
        if (this.adapter != null && position == getCurrentPosition())
            this.selectedCommand = this.adapter.getCommand(position);

        return this.selectedCommand;
    }

    private void setSelectedCommand(Command selectedCommand) {
        this.selectedCommand = selectedCommand;
    }

    private void updateTitle(SubscribableItem selectedCommand) {
        long bookId = getBookId();

        // An id below 1 is replaced by the item's own book id when an item is given.
        if (bookId < 1 && selectedCommand != null)
            bookId = selectedCommand.getBookId();

        if (this.currentItem2 == null)
            loadBookById(bookId);

        if (selectedCommand != null) {
            String subtitle = selectedCommand.getSubtitle();
            this.binding.subtitle.setText(subtitle);
        }

        // The adapter gets the book only if currentItem2 is already set when this check runs.
        if (this.currentItem2 != null)
            this.adapter.setBook(this.currentItem2);
    }

    private android.arch.paging.PagedList<Command> getCommandList() {
        return this.commandList;
    }

    private void setCommandList(android.arch.paging.PagedList<Command> commandList) {
        this.commandList = commandList;
    }

    /**
     * The arguments hold no KEY_BOOK_ID, so getBookId reads 0 and falls back by initiator.
     */
    public static CommandFragment newInstance(int initiator, String title) {
        CommandFragment fragment = new CommandFragment();
        Bundle args = new Bundle();

        args.putInt("KEY_INITIATOR", initiator);
        args.putString("KEY_TITLE", title);
        fragment.setArguments(args);

        return fragment;
    }
}
