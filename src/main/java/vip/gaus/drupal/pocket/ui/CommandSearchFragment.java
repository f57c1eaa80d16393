/*
 * Runs keyword searches over commands on an AsyncTask and feeds the matching ids, or an empty
 * list, to a CommandListViewModel whose commands LiveData drives the inherited showCommands.
 * onReaderReady replaces the parent's book view model path: it loads the book's commands, then
 * searches with the stored keywords, and onSearch searches again with new ones. At most one task
 * is tracked: a new search cancels the previous one, and onStop cancels it and clears the
 * keywords.
 */
package vip.gaus.drupal.pocket.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Command;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;
import vip.gaus.drupal.pocket.viewmodel.CommandListViewModel;

public class CommandSearchFragment extends CommandFragment {
    private CommandListViewModel viewModel;
    private AsyncTask searchTask;

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        // Reader setup runs here directly; the count shows scrollPosition until search results
        // arrive.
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
        // No super call, so the parent's book view model and its observer are not set up.
        this.viewModel = ViewModelProviders.of(this).get(CommandListViewModel.class);
        this.viewModel.loadCommands(this.app, sortOrder, getBookId());

        startSearch(this.getKeywords());
    }

    protected void startSearch(String keywords) {
        // Blank keywords start nothing and leave the current results as they are.
        if (CommonUtils.isBlank(keywords))
            return;

        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its results never
        // reach the screen.
        if (this.searchTask != null)
            this.searchTask.cancel(true);

        this.searchTask = new CommandSearchTask().execute(keywords);
    }

    protected void showSearchResults(List<Command> articles) {
        this.viewModel.setCommandList(this, articles);
        this.viewModel.getCommands().observe(this, this::showCommands);
        // A null list counts as 0.
        final int count = articles == null ? 0 : articles.size();

        updateCount(count);
    }

    protected void showCommandIds(int[] articles) {
        this.viewModel.setCommandIds(this, articles);
        this.viewModel.getCommands().observe(this, this::showCommands);
        final int count = articles == null ? 0 : articles.length;

        updateCount(count);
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

        // With the keywords cleared, a later startSearch(getKeywords()) sees them blank and
        // returns.
        setKeywords((String)null);

        if (this.searchTask != null) {
            this.searchTask.cancel(true);
            this.searchTask = null;
        }
    }

    public static CommandSearchFragment newInstance(int initiator, int position) {
        CommandSearchFragment fragment = new CommandSearchFragment();

        fragment.setArguments(buildArgs(initiator, position));

        return fragment;
    }

    public static CommandSearchFragment newSearchInstance(int initiator, String keywords) {
        CommandSearchFragment fragment = CommandSearchFragment.newInstance(initiator, 0);
        // Fresh arguments replace those set by newInstance; bookmarking is turned off and the
        // keywords double as title.
        Bundle args = buildArgs(initiator, 0);

        args.putString("KEY_KEYWORDS", keywords);
        args.putString("KEY_TITLE", keywords);
        args.putBoolean("KEY_IS_BOOKMARK_ALLOWED", false);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * No KEY_BOOK_ID is put, so getBookId falls back by initiator; bookmarking is allowed unless a
     * caller overrides it.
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

    private class CommandSearchTask extends AsyncTask<String, Void, int[]> {
        @Override
        protected int[] doInBackground(String... params) {
            return this.search(params);
        }

        @Override
        protected void onPostExecute(int[] articleIds) {
            this.deliverResults(articleIds);
        }

        /**
         * Returns null if the task was cancelled or the repository threw, after logging the error;
         * only the first parameter is searched.
         */
        protected int[] search(String... params) {
            if (!isCancelled()) {
                try {
                    return CommandSearchFragment.this.app.getRepository().searchCommandIds(params[0]);
                } catch (Exception ex) {
                    Logger.logError(ex);
                }
            }

            return null;
        }

        protected void deliverResults(int[] articles) {
            // Null or empty results go to showSearchResults as an empty list, so the count drops
            // to 0.
            super.onPostExecute(articles);

            if (articles != null && articles.length > 0)
                CommandSearchFragment.this.showCommandIds(articles);
            else {
                final ArrayList<Command> appArticles = new ArrayList<>();

                CommandSearchFragment.this.showSearchResults(appArticles);
            }

            // Cleared only while the field still points at this task, so a newer search stays
            // tracked.
            if (CommandSearchFragment.this.searchTask == this)
                CommandSearchFragment.this.searchTask = null;
        }
    }
}
