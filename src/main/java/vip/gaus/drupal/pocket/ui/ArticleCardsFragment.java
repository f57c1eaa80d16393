/*
 * Shows a paged list of articles as cards, with pull-to-refresh. Once the activity exists, the
 * view model loads pages for this fragment's initiator. Each new PagedList goes to
 * onArticlesLoaded, which hands it to the adapter, records the item count the scroll code relies
 * on and switches between the list and the empty layout. A swipe runs a FeedRefreshTask; its
 * completion callback reports the result, stops the spinner and marks the data as refreshed. The
 * adapter is built in onCreate, attached in initEmptyView and given an animator in onViewReady, so
 * these steps must keep this order.
 */
package vip.gaus.drupal.pocket.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vip.gaus.drupal.pocket.binding.SlidesBindingBase;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.async.FeedRefreshTask;
import vip.gaus.drupal.pocket.viewmodel.ArticleListViewModel;

public class ArticleCardsFragment extends RefreshListFragment {

    protected FeedRefreshTask updateTask;
    protected ArticleAdAdapter adapter;
    protected android.arch.paging.PagedList<Article> lastArticles;
    protected ArticleListViewModel viewModel;
    protected android.arch.paging.PagedList<Article> articles;
    /**
     * Keeps the saved scroll position from being restored more than once per fragment instance.
     */
    protected boolean hasLoaded = false;
    protected SlidesBindingBase binding;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitiator(32);
        // Must run after super.onCreate, which sets the context the adapter is built with.
        initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (SlidesBindingBase) android.databinding.DataBindingUtil.inflate(inflater,
                R.layout.fragment_stack_articles, container, false);
        rootView = binding.getRoot();
        // Only a recreated fragment has a bundle; the key matches the one written in
        // BaseListFragment.onSaveInstanceState.
        if(null != savedInstanceState ) {
            scrollPosition = savedInstanceState.getInt("KEY_LAST_SCROLLED_POSITION");
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an AppController no view model is created and no articles are ever observed.
        if(getAppController() != null) {
            viewModel = android.arch.lifecycle.ViewModelProviders.of(this).get(ArticleListViewModel.class);
            viewModel.loadArticles(getAppController(), getInitiator(), 84, 0);
            observeArticles();
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initEmptyView(rootView);
        onViewReady(rootView);
    }

    private void initAdapter(){

        setHasOptionsMenu(true);
        adapter = new ArticleAdAdapter(context);
        adapter.setFragmentManager(getChildFragmentManager());
    }

    @Override
    protected void initEmptyView(View rootView){
        super.initEmptyView(rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.article_list);
        // Reads the initiator after onCreate has settled it, so a value a subclass sets there
        // reaches the adapter.
        adapter.setInitiator(getInitiator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        RecyclerView.ItemAnimator animator = new android.support.v7.widget.DefaultItemAnimator();
        animator.setAddDuration(400L);
        animator.setRemoveDuration(300L);
        recyclerView.setItemAnimator(animator);
        setupScrollListener();
        setupSwipeRefresh(binding.swipeRefresh);
    }


    protected void observeArticles(){
        viewModel.getArticles().observe(this, this::onArticlesLoaded);
    }

    protected void onArticlesLoaded(android.arch.paging.PagedList<Article> articles){
        if(articles != null) {
            adapter.addListener(articles);
            setArticleList(articles);
            // The item count bounds the positions the scroll listener records and the positions
            // scrollToPosition accepts.
            setItemCount(articles.size());
            if(articles.size() == 0 ) {
                showEmptyState();;
            }else{
                // Restores only on the first non-empty list; later updates keep the current
                // scroll.
                if(!hasLoaded) {
                    scheduleRestorePosition();
                    hasLoaded = true;
                }
                if(lastArticles == null){
                    lastArticles = articles;
                }
                setProgressVisible(false);
            }
        }else{
            showEmptyState();
        }
        binding.executePendingBindings();
    }

    protected void setProgressVisible(boolean progressVisible) {
        // True flags the binding and the empty layout as empty and shows emptyView; false hides
        // it, so a list with items calls this with false.
        binding.setIsEmpty(progressVisible);
        binding.emptyLayout.setIsEmpty(progressVisible);
        if(null != emptyView){
            emptyView.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void showEmptyState() {
        super.showEmptyState();
        setProgressVisible(true);
        binding.emptyLayout.setTitle(getString(R.string.empty_title));
        binding.emptyLayout.setMessage(getString(R.string.empty_msg));
    }



    @Override
    public void onPause() {
        super.onPause();
        cancelRefresh();
    }

    protected void setArticleList(android.arch.paging.PagedList<Article> articles) {
        this.articles = articles;
    }


    @Override
    protected void refreshArticles() {
        // The task is kept so that cancelRefresh, called from onPause and from onRefresh, can
        // cancel it.
        updateTask = new FeedRefreshTask(appController, listener);
        updateTask.setListener(this::onUpdateFinished);
        updateTask.execute();
        listener.startRefresh();
    }

    private void onUpdateFinished(boolean newUpdate){
        listener.showToastRes(newUpdate ?
                R.string.msg_updating_articles_ok : R.string.msg_updating_articles_error);
        binding.swipeRefresh.setRefreshing(false);
        updateTask = null;
        // Marks the data as refreshed; RefreshListFragment.onRefresh then refuses further swipes
        // unless the forced-update preference is set.
        setForceRefresh(true);
    }

    @Override
    protected void cancelRefresh(){
        if(null != updateTask){
            // Passing true allows the running task's thread to be interrupted; clearing the field
            // makes a second call a no-op.
            updateTask.cancel(true);
            updateTask = null;
        }
    }

    public static ArticleCardsFragment newInstance(){
        ArticleCardsFragment b = new ArticleCardsFragment();
        return b;
    }

}
