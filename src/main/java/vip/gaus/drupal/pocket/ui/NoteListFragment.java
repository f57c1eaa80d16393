/*
 * Shows a paged list of notes inside a reader screen, selects a note after a delay when the page
 * changes, and plays selected notes through the inherited player. The inherited view model
 * delivers note lists to onNotesChanged. It passes them to the adapter, toggles the empty layout
 * and, until the first selection, schedules a scroll. Page changes post selectPosition, which
 * settles on the current position, caches that note and updates the title. The adapter is created
 * in onDataLoaded and used by setupScrollListener, bindClickListeners and onNotesChanged, so
 * onDataLoaded has to run first. Buttons open add, edit and delete actions, and the adapter's ad
 * view follows the fragment's pause, resume and destroy.
 */
package vip.gaus.drupal.pocket.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import vip.gaus.drupal.pocket.FeatureFlags;
import vip.gaus.drupal.pocket.ShareUtils;
import vip.gaus.drupal.pocket.db.entity.Note;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.AudioItem;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.ui.ThemeUtils;

public class NoteListFragment extends BookReaderFragment {

    /**
     * Cached selected note; getNoteAt and getCurrentNote refill it from the adapter, while share,
     * edit and delete read it directly.
     */
    private Note currentNote;
    private android.arch.paging.PagedList<Note> notes;
    private NoteAdAdapter adapter;
    /** Set once the first note has been selected. */
    private boolean initialized;
    /**
     * Holds the most recently posted delayed selection or playback.
     */
    private Runnable selectionRunnable;


    /**
     * The value goes to the view model query and to updateTitle; here it is 1, so updateTitle
     * never takes the category from the note.
     */
    protected long getArticleSort() {
        return 1L;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adapter != null && adapter.getAdView() != null){
            adapter.getAdView().pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter != null && adapter.getAdView() != null){
            adapter.getAdView().resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adapter!= null && adapter.getAdView() != null){
            adapter.getAdView().destroy();
            adapter.setWebView(null);
        }
    }

    /**
     * Overridden with an empty body, so nothing happens here when the content view is ready.
     */
    @Override
    protected void onContentViewReady(View rootView) {
    }

    /**
     * A path typed into the reader's search box searches the notes for it.
     */
    @Override
    protected void onNavigate(String path) {
        if (mainActivity != null)
            mainActivity.searchNotes(path);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        setTitleResId(R.string.search_notes);
    }

    @Override
    protected void onReaderReady() {
        super.onReaderReady();
        // Each observed list arrives in onNotesChanged, which uses the adapter created in
        // onDataLoaded.
        bookViewModel = getSettingsManager().obtainViewModel(this, getArticleSort(), 0);
        bookViewModel.getNotes().observe(this, this::onNotesChanged);

    }

    @Override
    protected void onDataLoaded() {
        adapter = new NoteAdAdapter(activity, startPosition);
        adapter.setFragmentManager(getChildFragmentManager());
        observeBooks();
    }

    protected void onTitleChanged(String title) {
        if (mainActivity != null) {
            mainActivity.setToolbarTitle(title, 0);
        }
    }

    @Override
    protected void setupScrollListener() {
        // Runs after the parent's scroll setup; the adapter must already exist, so onDataLoaded
        // has to precede this call.
        super.setupScrollListener();
        adapter.setInitiator(getInitiator());
        recyclerView.setAdapter(adapter);

        binding.btnShare.setVisibility(View.VISIBLE);
        binding.btnEdit.setVisibility(View.VISIBLE);
        binding.btnDelete.setVisibility(View.VISIBLE);
        binding.btnHeader.setVisibility(View.VISIBLE);
        binding.bottomBar.btnOptions.setVisibility(View.VISIBLE);
        // Notes cannot be bookmarked here. Share, edit, delete, header and options buttons are
        // shown, and the header gets a plus icon that opens the add-note dialog.
        binding.btnBookmark.setVisibility(View.GONE);
        binding.emptyLayout.btnEmpty.setText(R.string.title_add_note);
        ThemeUtils.setImageButtonDrawable(activity, binding.btnHeader, R.drawable.ic_plus_sign);
    }

    @Override
    protected void bindClickListeners() {
        super.bindClickListeners();
        adapter.setOnReadyListener((item, position) -> {
            onItemClicked(item, position);
        });
    }

    @Override
    protected void setupSearchMenu(Menu menu) {
        super.setupSearchMenu(menu);
        searchMenuItem.setVisible(true);
    }

    protected void onNotesChanged(android.arch.paging.PagedList<Note> list) {
        // The adapter receives the list even when it is null.
        adapter.setNotes(list);
        int count = 0;
        if (list != null) {
            count = list.size();
            setNoteList(list);
            if (list.size() == 0) {
                onVisibilityChanged(true);
            } else {
                onVisibilityChanged(false);
                binding.btnHeader.setVisibility(View.VISIBLE);
                // Only the first non-empty list schedules a scroll; selectPosition sets
                // initialized afterwards.
                if (!initialized) {
                    scheduleScroll();
                }
            }
        } else {
            onVisibilityChanged(true);
        }
        updateCount(count);
        if (binding != null) {
            binding.executePendingBindings();
        }
    }

    @Override
    protected void onPageChanged(int position) {
        super.onPageChanged(position);
        // While the screen is not shown, nothing is scheduled and any playback stops.
        if (!canShowAd()) {
            stopPlayerIfPlaying();
            return;
        }
        // Once the flag is set it stays set; otherwise it becomes true only for the current or
        // bookmarked position.
        if (!isScrollIdle) {
            isScrollIdle = isCurrentOrBookmark(position);
        }
        // Large lists get a different delay before the selection is applied
        int delay = 500;
        // Example: 150 items, first selection, no button gives 400 ms. A button navigation gives
        // 1200 ms and clears the flag. With 100 or fewer items the delay is always 500 ms and the
        // flag is left as it is.
        if (getItemCount() > 100) {
            if (!initialized) {
                delay = 400;
            }
            if (isNavigatingByButton) {
                delay = 1200;
                isNavigatingByButton = false;
            }
        }
        selectionRunnable = () -> selectPosition(position);
        app.getExecutors().mainThread().postDelayed(selectionRunnable, delay);
    }

    private void selectPosition(int position) {
        // Falls back to the list size when the item count is 0 or negative.
        int count = getItemCount() <= 0 ? getNoteList().size() : getItemCount();
        // The argument only triggers the selection, which always settles on getCurrentPosition;
        // when the two differ, that position also becomes the adapter's selected position.
        if (position != getCurrentPosition()) {
            position = getCurrentPosition();
            setStickyPosition(position);
        }
        // getNoteAt reads the adapter only for the current position, so this is the current note.
        Note note = getNoteAt(position);
        setCurrentNote(note);
        // Title and category are refreshed only while currentItem2 is null.
        if (currentItem2 == null) {
            updateTitle(note);
        }
        onNoteSelected(note);
        onPositionSelected(note, position, count);
        if (!initialized) {
            initialized = true;
        }
    }

    private void onItemClicked(AudioItem item, int position) {
        int count = getItemCount();
        int delay = 500;
        // Same delay rule as onPageChanged, plus 80 ms: 150 items with a button navigation gives
        // 1280 ms, and small lists give 580 ms.
        if (count > 100) {
            if (!initialized) {
                delay = 400;
            }
            if (isNavigatingByButton) {
                delay = 1200;
                isNavigatingByButton = false;
            }
        }
        selectionRunnable = () -> playClickedItem(item);
        app.getExecutors().mainThread().postDelayed(selectionRunnable, delay + 80);
    }

    private void playClickedItem(AudioItem item) {
        Note note = (Note) item;
        // A cached current note wins over the clicked item, so the click plays the selected note
        // when one is set.
        startPlayback(currentNote != null ? currentNote : note);
    }

    protected void startPlayback(AudioItem item) {
        // When auto play is off, the click stops any playback instead of starting it.
        if (canAutoPlay()) {
            notifySelected((Note) item);
        } else {
            stopPlayerIfPlaying();
        }
    }

    private void onPositionSelected(AudioItem item, int position, int count) {
        updatePosition(position, count);
        onNoteChanged(item, position, count);
    }

    protected void onNoteChanged(AudioItem item, int position, int count) {
        // An empty list leaves no note selected; other counts keep the cache, and subclasses may
        // add more.
        if (count == 0) {
            setCurrentNote(null);
        }
    }

    @Override
    protected void onShare() {
        // Reads the cached field, not getCurrentNote, so no adapter lookup happens.
        ShareUtils.sharePost(activity, currentNote);
    }

    @Override
    protected void onCopy() {
        Note note = getCurrentNote();
        if (null == note) {
            return;
        }
        ShareUtils.copyText(activity, note.getTitle(), binding.mainLayout);
    }

    @Override
    protected void hideAllControls() {
        super.hideAllControls();
        stopPlayback();
        String titlePr = getString(R.string.empty_title);
        String msgPr = getString(R.string.empty_msg);
        Note article = getCurrentNote();
        // With no note left, the screen is reset to its empty state: playback and auto-next stop,
        // navigation is hidden, and the add button replaces the header button.
        if(null == article) {
            stopPlayerIfPlaying();
            scheduleAutoNext(false);
            hideNavButtons();
            onNoteChanged(null, 0, 0);
            titlePr = getString(R.string.empty_title);
            msgPr = getString(R.string.empty_msg);
            binding.emptyLayout.btnEmpty.setVisibility(View.VISIBLE);
            binding.btnHeader.setVisibility(View.GONE);
        }
        binding.emptyLayout.setTitle(titlePr);
        binding.emptyLayout.setMessage(msgPr);
    }

    @Override
    protected void onTweet(View v) {
        if (!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showToast(mainActivity, v, R.string.msg_is_not_connected);
            return;
        }

        Note note = getCurrentNote();
        if (null == note) {

            return;
        }

        String url = note.getMediaUrl();
        String title = note.getTitle();

        if ((CommonUtils.isBlank(url)) || (CommonUtils.isBlank(title))) {
            return;
        }

        // %100.120s keeps at most 120 title characters and left-pads shorter titles to 100 with
        // spaces, which trim then strips: title "Hi" gives "Hi... on " followed by the url.
        String text = String.format("%100.120s... on %s", title, url).trim();

        ShareUtils.shareToTwitter(activity, text);
    }

    @Override
    protected void goLast() {
        isNavigatingByButton = true;
        // With 10 items this targets index 9, or 8 when getNoteAt returns null for 9.
        int pos = getItemCount() - 1;
        Note note = getNoteAt(pos);
        if (null == note) {
            pos -= 1;
        }
        currentIndex = pos;
        selectPositionDefault(pos);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_empty:
            case R.id.btn_header: {
                mainActivity.showAddNoteDialog();
                break;
            }
            case R.id.btn_delete: {
                // The free build shows the purchase dialog and never deletes; otherwise deletion
                // also needs the delete flag.
                if(FeatureFlags.isFreeVersion) {
                    mainActivity.showPurchaseDialog();
                    break;
                }
                if(FeatureFlags.isDeleteEnabled) {
                    getItemController().deleteNote(currentNote, binding.btnDelete);
                }
                break;
            }
            case R.id.btn_edit: {
                mainActivity.showEditNoteDialog(currentNote);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void stopSpeech() {
        super.stopSpeech();
        // After speech stops, the current note is played again through the player.
        notifySelected(getNoteAt(getCurrentPosition()));
    }

    private void notifySelected(Note n){
        // Without a player nothing plays and isPlaying is unchanged; progress is shown after 10 ms
        // only when the player is not already showing.
        if(null != player) {
            if(!player.isShowing()){
                setProgressDelayed(true, 10);
            }
            player.play(n, false);
            isPlaying = true;
        }
    }

    @Override
    protected void setStickyPosition(int position) {
        // The adapter learns the position before the parent handles it.
        if(null != adapter){
            adapter.setSelectedPosition(position);
        }
        super.setStickyPosition(position);
    }

    protected void onNoteSelected(AudioItem note){

    }

    protected Note getCurrentNote() {
        if(null == currentNote) {
            // Lazily fills the cache from the adapter at the current position.
            currentNote = getNoteAt(getCurrentPosition());
        }
        return currentNote;
    }

    private Note getNoteAt(int pos){
        // Any other position returns the cached note unchanged, so this never looks up a
        // non-current item.
        if(null != adapter && pos == getCurrentPosition()){
            currentNote = adapter.getNote(pos);
        }
       return currentNote;
    }

    private void setCurrentNote(Note n) {
        this.currentNote = n;
    }

    private void updateTitle(AudioItem nextItem) {
        long catId = getArticleSort();
        // A sort value below 1 takes the category from the note instead.
        if(catId < 1L){
            catId = nextItem.getCategoryId();
        }
        // Loads the book for the category while none is set; once one is set, the adapter receives
        // it.
        if(null == currentItem2){
            loadBookById(catId);
        }
        if(null != nextItem){
            binding.txtCategory.setText(nextItem.getCategoryName());
        }
        if(null != currentItem2){
           adapter.setBook(currentItem2);
        }
    }

    private android.arch.paging.PagedList<Note> getNoteList() {
        return notes;
    }

    private void setNoteList(android.arch.paging.PagedList<Note> notes) {
        this.notes = notes;
    }

    public static NoteListFragment newInstance(int displayMode, String title) {
        NoteListFragment fragment = new NoteListFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_INITIATOR", displayMode);
        args.putString("KEY_TITLE", title);
        fragment.setArguments(args);

        return fragment;
    }
}
