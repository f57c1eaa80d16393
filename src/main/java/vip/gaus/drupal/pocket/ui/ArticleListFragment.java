package vip.gaus.drupal.pocket.ui;

import android.os.Bundle;

import vip.gaus.drupal.pocket.viewmodel.ArticleListViewModel;

/**
 * A fragment that shows a list of articles in the pager.
 */
public class ArticleListFragment extends ArticlePagerFragment {

    /** ArticleList view model instance */
    private ArticleListViewModel articleViewModel;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after super.e, so the reader is set up before the root view is bound.
        onReaderReady();
        onArticleBound(rootView);
    }

    /**
     * Processes user search
     *
     * @param query a search query
     * @param reload if true, forces to reload the search query
     */
    @Override
    protected void onSearch(String query, boolean reload) {
        super.onSearch(query, reload);
        // The base search handling runs first, then the same query and reload flag go to openLink.
        openLink(query, reload);
    }

    /**
     * Sets up the article view model and observes its articles
     */
    @Override
    protected void onReaderReady() {
        super.onReaderReady();

        articleViewModel = android.arch.lifecycle.ViewModelProviders.of(this).get(ArticleListViewModel.class);
        // The view model receives the initiator, the fixed value 81 and the start position.
        articleViewModel.loadArticles(controller, getInitiator(), 81, getStartPosition());
        articleViewModel.getArticles().observe(this, this::showArticles);
    }

    /**
     * Creates new instance of the fragment
     *
     * @param initiator a fragment initiator
     * @param position an initial position
     * @param title a fragment title
     * @return new fragment
     */
    public static ArticleListFragment newInstance(int initiator, int position, String title) {
        ArticleListFragment fragment = new ArticleListFragment();
        // The title is added outside buildArgs, so callers of buildArgs get arguments without a
        // title.
        Bundle args = buildArgs(initiator, position);
        args.putString("KEY_TITLE", title);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the arguments of the fragment
     *
     * @param initiator a fragment initiator
     * @param position an initial position
     * @return fragment arguments
     */
    public static Bundle buildArgs(int initiator, int position) {
        Bundle args = new Bundle();
        args.putInt("KEY_INITIATOR", initiator);
        args.putInt("KEY_INITIAL_POSITION", position);
        // Bookmarks are always allowed, and authors are never grouped by category.
        args.putBoolean("KEY_IS_BOOKMARK_ALLOWED", true);
        args.putBoolean("KEY_IS_AUTHORS_BY_CATEGORY", false);
        // KEY_ARTICLES is stored as null, so no article list is passed in with the arguments.
        args.putParcelableArrayList("KEY_ARTICLES", null);

        return args;
    }
}
