/*
 * Runs a keyword search and shows the matching articles in the inherited pager. onCreate calls
 * onReaderReady, which obtains an ArticleListViewModel, loads the list, observes it and searches
 * for the stored keywords. searchArticles keeps at most one SearchTask, which fetches matching ids
 * on a background thread and hands them, or an empty list, to the view model on the main thread.
 * onStop clears the keywords and cancels any running task, and the static factories build the
 * argument bundles.
 */
package vip.gaus.drupal.pocket.ui;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;
import vip.gaus.drupal.pocket.viewmodel.ArticleListViewModel;

public class ArticleSearchFragment extends ArticlePagerFragment {

    /**
     * Set by searchArticles and cleared when a search finishes or in onStop.
     */
    private AsyncTask searchTask;
    private ArticleListViewModel articleListViewModel;

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // Sets up the view model and first search during onCreate.
        onReaderReady();
        onArticleBound(rootView);
    }


    @Override
    protected void onSearch(String query, boolean addToRecent){
        super.onSearch(query, addToRecent);
        searchArticles(query);
    }


    @Override
    protected void onReaderReady() {
        super.onReaderReady();
        articleListViewModel = android.arch.lifecycle.ViewModelProviders.of(this).get(ArticleListViewModel.class);
        articleListViewModel.loadArticles(controller, getInitiator(), 81, getStartPosition());
        articleListViewModel.getArticles().observe(this, this::showArticles);
        searchArticles(getKeywords());
    }


    /**
     * Stores a plain list in the view model, observes its articles again and updates the count, 0
     * for null.
     */
    protected void showArticles(List<Article> articles) {
        articleListViewModel.setArticleList(this, articles);
        articleListViewModel.getArticles().observe(this, this::showArticles);
        updateCount(articles == null ? 0 : articles.size());
    }


    protected void showArticleIds(int[] articleIds) {
        // Same as showArticles but from matched ids; the count is the id count.
        articleListViewModel.setArticleIds(this, articleIds);
        articleListViewModel.getArticles().observe(this, this::showArticles);
        updateCount(articleIds == null ? 0 : articleIds.length);
    }


    private void searchArticles(String query){
        // Blank queries are ignored; a running search is cancelled with interruption before the
        // new one starts.
        if (CommonUtils.isBlank(query)) return;
        if (searchTask != null) searchTask.cancel(true);
        searchTask = new SearchTask().execute(query);
    }


    // Looks up the ids of matching articles off the main thread.
    private class SearchTask extends AsyncTask<String, Void, int[]> {


        @Override
        protected int[] doInBackground(String... strings) {
            return searchIds(strings);
        }


        @Override
        protected void onPostExecute(int[] articleIds) {
            onSearchFinished(articleIds);
        }


        protected int[] searchIds(String... query) {
            // Returns null when cancelled or when the repository throws; onSearchFinished treats
            // null like no matches.
            if (!isCancelled()) {
                try {
                    return controller.getArticleRepository().searchArticleIds(query[0]);
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
            return null;
        }


        protected void onSearchFinished(int[] articleIds) {
            super.onPostExecute(articleIds);
            // No matches shows an empty list, so the count drops to 0.
            if (articleIds != null && articleIds.length > 0) {
                showArticleIds(articleIds);
            } else {
                List<Article> fil_articles = new ArrayList<>();
                showArticles(fil_articles);
            }
            // Clearing the field lets the next search start without cancelling anything.
            searchTask = null;
        }
    }



    @Override
    protected void setChromeVisible(boolean visible) {
        // The search texts always replace whatever empty-state texts the base class set.
        super.setChromeVisible(visible);
        String emptyTitleMsg = getString(R.string.empty_search_title);
        String emptySubTitleMsg = getString(R.string.empty_search_msg);
        binding.layoutEmpty.setTitle(emptyTitleMsg);
        binding.layoutEmpty.setMessage(emptySubTitleMsg);
    }



    @Override
    public void onStop() {
        super.onStop();
        // Clearing keywords and the task means a later start does not resume the old search.
        setKeywords(null);
        if (searchTask != null){
            searchTask.cancel(true);
            searchTask = null;
        }
    }



    public static ArticleSearchFragment newInstance(int listType, int pos) {
        ArticleSearchFragment fragment = new ArticleSearchFragment();
        fragment.setArguments(buildArgs(listType, pos));
        return fragment;
    }


    public static ArticleSearchFragment newSearchInstance(String query) {
        // The bundle from newInstance is replaced by one with the same initiator 32 and position 0
        // plus the keywords and bookmarks disallowed.
        ArticleSearchFragment fragment = newInstance(32, 0);
        Bundle args = buildArgs(32, 0);
        args.putString("KEY_KEYWORDS", query);
        args.putBoolean("KEY_IS_BOOKMARK_ALLOWED", false);
        fragment.setArguments(args);
        return fragment;
    }


    public static Bundle buildArgs(int tab, int pos) {
        // Bookmarks are allowed and the article list is null by default.
        Bundle args = new Bundle();
        args.putInt("KEY_INITIATOR", tab);
        args.putInt("KEY_INITIAL_POSITION", pos);
        args.putBoolean("KEY_IS_BOOKMARK_ALLOWED", true);
        args.putBoolean("KEY_IS_FEEDS_BY_CATEGORY", false);
        args.putParcelableArrayList("KEY_ARTICLES", null);
        return args;
    }
}
