/*
 * Searches documentation by keywords on an AsyncTask and hands the matching ids, or an empty list,
 * to a DocumentationListViewModel whose LiveData drives the inherited showDocumentations.
 * onReaderReady swaps the parent's book view model for this one, loads the book's entries and
 * searches with the stored keywords; onSearch searches again with new ones. Only one task is
 * tracked: a new search cancels the running one, and onStop cancels it and clears the keywords.
 */
package vip.gaus.drupal.pocket.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Documentation;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;
import vip.gaus.drupal.pocket.viewmodel.DocumentationListViewModel;

public class DocumentationSearchFragment extends DocumentationFragment {
    private DocumentationListViewModel viewModel;
    private AsyncTask searchTask;

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        // Reader setup runs here directly; the count shows scrollPosition until results arrive.
        onReaderReady();
        updateCount(this.scrollPosition);
    }

    @Override
    protected void onSearch(String keywords, boolean searchView) {
        super.onSearch(keywords, searchView);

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
        // The parent's onReaderReady is not called, so its book view model observer is never
        // registered.
        this.viewModel = ViewModelProviders.of(this).get(DocumentationListViewModel.class);
        this.viewModel.loadDocumentations(this.app, sortOrder, getBookId());

        startSearch(this.getKeywords());
    }

    protected void showSearchResults(List<Documentation> articles) {
        this.viewModel.setDocumentationList(this, articles);
        // No count is set here; showDocumentations sets it when the view model emits the list.
        this.viewModel.getDocumentations().observe(this, this::showDocumentations);
    }

    protected void showDocumentationIds(int[] articles) {
        this.viewModel.setDocumentationIds(this, articles);
        this.viewModel.getDocumentations().observe(this, this::showDocumentations);
        // articles is non-null here, since deliverResults only passes a non-empty array.
        updateCount(articles.length);
    }

    protected void startSearch(String keywords) {
        // Blank keywords leave the current results and any running task untouched.
        if (CommonUtils.isBlank(keywords))
            return;

        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the old results
        // are dropped.
        if (this.searchTask != null)
            this.searchTask.cancel(true);

        this.searchTask = new DocumentationSearchTask().execute(keywords);
    }

    @Override
    protected void setChromeVisible(boolean visible) {
        super.setChromeVisible(visible);

        final String emptyTitle = getString(R.string.empty_search_title);
        final String emptyMsg = getString(R.string.empty_search_msg);
        this.binding.emptyView.setTitle(emptyTitle);
        this.binding.emptyView.setMessage(emptyMsg);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clearing the keywords makes a later startSearch(getKeywords()) return at once.
        setKeywords((String)null);

        if (this.searchTask != null) {
            this.searchTask.cancel(true);
            this.searchTask = null;
        }
    }

    public static DocumentationSearchFragment newInstance(int initiator, int position) {
        DocumentationSearchFragment fragment = new DocumentationSearchFragment();

        fragment.setArguments(buildArgs(initiator, position));

        return fragment;
    }

    public static DocumentationSearchFragment newSearchInstance(int initiator, String keywords) {
        DocumentationSearchFragment fragment = DocumentationSearchFragment
                .newInstance(initiator, 0);
        // New arguments replace those from newInstance; the keywords become the title and
        // bookmarking is switched off.
        Bundle args = buildArgs(initiator, 0);

        args.putString("KEY_KEYWORDS", keywords);
        args.putString("KEY_TITLE", keywords);
        args.putBoolean("KEY_IS_BOOKMARK_ALLOWED", false);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Without KEY_BOOK_ID, getBookId falls back by initiator; bookmarking stays allowed unless
     * overridden.
     */
    public static Bundle buildArgs(int initiator, int position) {
        Bundle args = new Bundle();

        args.putInt("KEY_INITIATOR", initiator);
        args.putInt("KEY_INITIAL_POSITION", position);
        args.putBoolean("KEY_IS_BOOKMARK_ALLOWED", true);
        args.putBoolean("KEY_IS_FEEDS_BY_CATEGORY", false);
        args.putParcelableArrayList("KEY_ARTICLES", null);

        return args;
    }

    private class DocumentationSearchTask extends AsyncTask<String, Void, int[]> {
        @Override
        protected int[] doInBackground(String... params) {
            return this.search(params);
        }

        @Override
        protected void onPostExecute(int[] documentationIds) {
            this.deliverResults(documentationIds);
        }

        protected int[] search(String... params) {
            // Yields null when cancelled or when the repository throws, after logging; only the
            // first keyword string is used.
            if (!isCancelled()) {
                try {
                    return DocumentationSearchFragment.this.app.getRepository().searchDocumentationIds(params[0]);
                } catch (Exception ex) {
                    Logger.logError(ex);
                }
            }

            return null;
        }

        protected void deliverResults(int[] documentations) {
            super.onPostExecute(documentations);

            // Null or empty results become an empty list passed to showSearchResults.
            if (documentations != null && documentations.length > 0)
                DocumentationSearchFragment.this.showDocumentationIds(documentations);
            else {
                final ArrayList<Documentation> appDocumentations = new ArrayList<>();

                DocumentationSearchFragment.this.showSearchResults(appDocumentations);
            }

            // Only an uncancelled task reaches here, so clearing the field releases the finished
            // search.
            DocumentationSearchFragment.this.searchTask = null;
        }
    }
}
