/*
 * Book-specific reader built on BaseReaderFragment: it takes the book from the arguments, hides
 * the item-editing buttons, shows the section bar, and adds buttons that open notes, documentation
 * and commands. Pages arrive through a LiveData observation into pages, which findPageById scans;
 * loadBookById falls back to a database query on the background executor and hands the result back
 * on the main thread. Search input goes through navigateTo, which selects a numeric page directly
 * or defers to the subclass's onNavigate, and the progress indicator is driven by delayed
 * main-thread posts.
 */
package vip.gaus.drupal.pocket.ui;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Book;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.IdHolder;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.viewmodel.BookViewModel;
import vip.gaus.web.NumberFormatter;

public abstract class BookReaderFragment extends BaseReaderFragment {

    protected BookViewModel bookViewModel;
    protected IdHolder currentItem2;
    protected List<? extends IdHolder> pages;
    protected Runnable pendingTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onDataLoaded();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        if (getArguments() == null) return;
        Book item = getArguments().getParcelable("KEY_BOOK");
        if (item != null) {
            setCurrentItem(item);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onReaderReady();
        onContentViewReady(rootView);
    }

    /**
     * Stops speech, cancels the pending scroll and stores the position only when it is past the
     * cached one. The reference to pages is released at destroy, leaving the given list intact.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) player.stop();
        isAutoPlayEnabled = false;
        if (scrollTask != null) {
            controller.getExecutors().getMainThread().removeCallbacks(scrollTask);
        }
        setKeywords(null);
        // Unlike onStop, there is no page-count threshold here, so any position past the stored
        // one is saved.
        if (getStickyPosition() > getCachedCount()) {
            savePosition(getStickyPosition());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pages = null;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        binding.btnArchived.setVisibility(View.GONE);
        binding.btnFavorited.setVisibility(View.GONE);
        binding.btnArchive.setVisibility(View.GONE);
        binding.btnDelete.setVisibility(View.GONE);
        binding.btnEdit.setVisibility(View.GONE);
        binding.btnFavorite.setVisibility(View.GONE);
        binding.btnViewImage.setVisibility(View.GONE);
        binding.navigation.sectionBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        setupScrollListener();
        binding.btnNotes.setOnClickListener(this);
        binding.btnDrush.setOnClickListener(this);
        binding.btnConsole.setOnClickListener(this);
        binding.btnConsoleCommand.setOnClickListener(this);
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    protected void updatePosition(int position, int count) {
        updatePageLabel(position, count);
        updateSectionButtons(position, count);
        hideNavButtons();
        updateShareVisibility();
    }

    protected abstract void onNavigate(String input);

    @Override
    protected void onSearch(String input, boolean state) {
        super.onSearch(input, state);
        stopPlayback();
        navigateTo(input, state);
    }

    protected void navigateTo(String input, boolean state) {
        if (CommonUtils.isBlank(input)) return;
        // Only numeric input with state false and below the last index is selected directly: with
        // 10 items, "3" selects page 3, while "9", any text, or any input with state true goes to
        // onNavigate.
        if (!state && NumberFormatter.isNumeric(input)) {
            final int index = Integer.valueOf(input);
            if (index < (getScrollPosition() - 1)) {
                selectPositionDefault(index);
                return;
            }
        }
        onNavigate(input);
    }

    protected void setCurrentItem(IdHolder item) {
        currentItem2 = item;
    }

    /**
     * Acts only when no item is set yet and the id is positive; the loaded page list is searched
     * before the database.
     */
    protected void loadBookById(long id) {
        if (currentItem2 == null && id > 0) {
            final IdHolder item = findPageById(id);
            if (item != null) {
                setCurrentItem(item);
            } else {
                controller.getExecutors().getBackground().execute(() -> fetchBook(id));
            }
        }
    }

    /**
     * Runs on the background executor; currentItem is assigned back on the main thread.
     */
    private void fetchBook(long id) {
        Book item = controller.getDatabase().getBookDao().findBookById(id);
        if (item != null) {
            controller.getExecutors().getMainThread().execute(() -> setCurrentItem(item));
        }
    }

    protected void setPages(List<? extends IdHolder> list) {
        pages = list;
    }

    protected long getBookId() {
        // Gives -1 without arguments; Bundle.getLong returns 0 for a missing key, and loadBookById
        // ignores both values.
        return getArguments() != null ? getArguments().getLong("KEY_BOOK_ID") : -1L;
    }

    /**
     * A null emission is ignored, which keeps the previous pages.
     */
    protected void onBooksLoaded(List<Book> items) {
        if (items != null) {
            setPages(items);
        }
    }

    protected void observeBooks() {
        // The observation is tied to this fragment's lifecycle, so onBooksLoaded runs on the main
        // thread and only while the fragment is started.
        getSettingsManager().loadBooks(this, getBookId()).getBooks().observe(
                this, this::onBooksLoaded
        );
    }

    /**
     * Linear scan that returns the first page with a matching id, or null for a missing or empty
     * list.
     */
    protected IdHolder findPageById(long id) {
        if (pages == null || pages.isEmpty()) return null;
        for (IdHolder page : pages) {
            if (page.getId() == id) return page;
        }
        return null;
    }

    @Override
    protected void setProgressDelayed(final boolean visible, int delayMillis) {
        // Replaces the base no-op; the latest runnable is kept in progressTask, which onDestroy
        // removes.
        progressTask = () -> applyProgress(visible);
        controller.getExecutors().getMainThread().postDelayed(progressTask, delayMillis);
    }

    private void applyProgress(boolean visible) {
        if (visible) {
            binding.navigation.progressIndicator.show();
        } else {
            binding.navigation.progressIndicator.hide();
        }
    }

    @Override
    public void selectPosition(int position, boolean smoothScroll) {
        // Playback stops on every page change except while isLoading is set.
        if (!isLoading) {
            stopPlayback();
        }
        super.selectPosition(position, smoothScroll);
    }

    @Override
    public void onClick(View view) {
        // The base switch runs first; these ids are handled only here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_console_command:
                mainActivity.openCommands(67);
                break;
            case R.id.btn_drush:
                mainActivity.openDocumentation(66);
                break;
            case R.id.btn_console:
                mainActivity.openDocumentation(65);
                break;
            case R.id.btn_notes:
                mainActivity.openNotes();
                break;
        }
    }

    protected void onContentViewReady(View view) {

    }
}
