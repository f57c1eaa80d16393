/*
 * Runs a keyword search over notes and shows the matches with the inherited note list. Each search
 * cancels the one before it and runs a SearchTask, which asks the repository for matching note ids
 * on a background thread. Back on the main thread, the ids, or an empty list when there are none,
 * go to NoteListViewModel, whose notes the inherited onNotesChanged observes. The first search
 * uses the keywords already held when the reader is ready; later ones come from onSearch. onStop
 * clears the keywords and cancels any running task.
 */
package vip.gaus.drupal.pocket.ui;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Note;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;
import vip.gaus.drupal.pocket.viewmodel.NoteListViewModel;

public class NoteSearchFragment extends NoteListFragment {

    private AsyncTask searchTask;
    private NoteListViewModel viewModel;



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the search view model and the first search once the activity exists.
        onReaderReady();
        onContentViewReady(rootView);
    }

    @Override
    protected void onSearch(String keywords, boolean stop) {
        super.onSearch(keywords, stop);
        startSearch(keywords);
    }

    /**
     * This screen is the search: onSearch runs the query here, so a query opens no further
     * search screen (which would open this one again, without end).
     */
    @Override
    protected void onNavigate(String path) {
    }

    @Override
    protected void onReaderReady() {
        // Overrides the parent's setup without calling it, so the note list comes from
        // NoteListViewModel, not the inherited book view model.
        viewModel = android.arch.lifecycle.ViewModelProviders.of(this).get(NoteListViewModel.class);
        viewModel.loadNotes(app, 81, sortOrder, getArticleSort());
        startSearch(getKeywords());
    }

    private void onNotesFound(List<Note> result) {
        viewModel.setNoteList(this, result);
        // Both result paths observe getNotes so that the new list reaches onNotesChanged.
        viewModel.getNotes().observe(this, this::onNotesChanged);
        updateCount(result == null ? 0 : result.size());
    }

    private void onIdsFound(int[] result) {
        viewModel.setNoteIds(this, result);
        viewModel.getNotes().observe(this, this::onNotesChanged);
        updateCount(result == null ? 0 : result.length);
    }

    private void startSearch(String keywords) {
        // Blank keywords leave any running search untouched.
        if (CommonUtils.isBlank(keywords)) {
            return;
        }
        if (searchTask != null) {
            // true lets the running search thread be interrupted; its result is then not
            // delivered, as AsyncTask calls onCancelled instead of onPostExecute.
            searchTask.cancel(true);
        }
        searchTask = new SearchTask().execute(keywords);
    }

    @Override
    protected void setChromeVisible(boolean visible) {
        super.setChromeVisible(visible);
        // Whatever the parent set, the empty layout shows the search-specific title and message.
        String titlePr = getString(R.string.empty_search_title);
        String msgPr = getString(R.string.empty_search_msg);
        binding.emptyLayout.setTitle(titlePr);
        binding.emptyLayout.setMessage(msgPr);
    }

    @Override
    public void onStop() {
        super.onStop();
        setKeywords((String)null);
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }



    private class SearchTask extends AsyncTask<String, Void, int[]> {

        protected int[] searchIds(String... params) {
            // A task cancelled before it starts skips the query; any exception is logged and gives
            // null, which onSearchFinished treats as no results.
            if (!isCancelled()) {
                try {
                    return app.getPocketRepository().searchNoteIds(params[0]);
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
            return null;
        }

        protected void onSearchFinished(int[] ids) {
            super.onPostExecute(ids);
            // Null or empty ids show an empty list, so old results are replaced and the count
            // becomes 0.
            if (ids == null || ids.length <= 0) {
                List<Note> outNotes = new ArrayList<Note>();
                onNotesFound(outNotes);
            } else {
                onIdsFound(ids);
            }
            searchTask = null;
        }

        @Override
        protected int[] doInBackground(String[] params) {
            return this.searchIds(params);
        }

        @Override
        protected void onPostExecute(int[] result) {
            this.onSearchFinished(result);
        }
    }

    public static NoteSearchFragment newInstance(int displayMode, int position){
        NoteSearchFragment fragment = new NoteSearchFragment();
        fragment.setArguments(createArguments(displayMode, position));
        return fragment;
    }

    public static NoteSearchFragment newSearchInstance(int i, String query) {
        NoteSearchFragment fragment = newInstance(i, 0);
        // The bundle from newInstance is replaced by a fresh one with the same defaults plus the
        // query, used as both keywords and title.
        Bundle b = createArguments(i, 0);
        b.putString("KEY_KEYWORDS", query);
        b.putString("KEY_TITLE", query);
        b.putBoolean("KEY_IS_BOOKMARK_ALLOWED", false);
        fragment.setArguments(b);
        return fragment;
    }

    public static Bundle createArguments(int displayMode, int position){
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_INITIATOR", displayMode);
        bundle.putInt("KEY_INITIAL_POSITION", position);
        bundle.putBoolean("KEY_IS_BOOKMARK_ALLOWED", false);
        bundle.putBoolean("KEY_IS_FEEDS_BY_CATEGORY", false);
        bundle.putParcelableArrayList("KEY_ARTICLES", null);
        return bundle;
    }

}
