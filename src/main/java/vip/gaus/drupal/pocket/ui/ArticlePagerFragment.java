/*
 * Shows a list of articles as a swipeable pager backed by AdArticleSlideAdapter and a paged
 * article list, and keeps the header, favorite button, zoom image, audio player and current feed
 * in step with the selected page. Page changes are not applied at once: onPageChanged and
 * scheduleWebPage post runnables to the main-thread delayed executor, which later run
 * showArticleAt and prepareArticle, and onDestroyView cancels the latest of each. currentArticle
 * is a shared cache that resolveArticle refreshes only for the current position, and the click,
 * share, tweet and empty-state code read it. The feed of a selected article is taken from loadItem
 * first, otherwise it is read from the database on the disk IO executor.
 */
package vip.gaus.drupal.pocket.ui;

import android.view.View;
import android.webkit.WebView;

import vip.gaus.drupal.pocket.FeatureFlags;
import vip.gaus.drupal.pocket.ItemActionController;
import vip.gaus.drupal.pocket.ShareUtils;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.ArticleItem;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;
import vip.gaus.web.HtmlUtils;
import vip.gaus.web.NumberFormatter;

public class ArticlePagerFragment extends BaseReaderFragment {

    /**
     * Dropped in onDestroyView; while set, showArticleAt reports every selection to it, even when
     * the article is null.
     */
    protected ArticleSelectionListener selectionListener;
    /**
     * Replaced by resolveArticle only when asked for the current position; for any other position
     * the old value comes back, so it can be null or belong to another page.
     */
    private Article currentArticle;
    /**
     * Path of the selected article, set in showArticleAt and loaded full-size by showZoomImage.
     */
    private String zoomImageUrl;
    private AdArticleSlideAdapter pagerAdapter;
    /**
     * Last paged list given to showArticles; showArticleAt uses its size when getItemCount is zero
     * or less.
     */
    private android.arch.paging.PagedList<Article> articleList;
    /**
     * Kept so onDestroyView can cancel the delayed calls; each new schedule overwrites the field,
     * so only the most recent one of each kind can be cancelled.
     */
    private Runnable pendingUpdate;
    private Runnable pendingContentUpdate;

    @Override
    protected void initServices() {
        super.initServices();
        // Builds the pager adapter once the base services are set up; onViewReady,
        // setupScrollListener and showArticles dereference pagerAdapter without a null check.
        onDataLoaded();
    }


    @Override
    protected void onLoad() {
        super.onLoad();
        // Without arguments there is no feed to restore, so the current item is left alone.
        if (getArguments() == null) return;
        Feed feedItem = (Feed) getArguments().getParcelable("KEY_FEED");
        if (feedItem != null) {
            setCurrentItem(feedItem);
        }
    }

    @Override
    protected void onDataLoaded() {
        // A new adapter is built from startPosition on every call and is attached to whatever list
        // is stored, which may still be null before showArticles runs.
        pagerAdapter = new AdArticleSlideAdapter(activity, startPosition);
        pagerAdapter.addListener(getArticleList());
    }


    @Override
    protected void onSearch(String query, boolean addToRecent) {
        super.onSearch(query, addToRecent);
        // Any audio stops whenever a search runs.
        stopPlayback();
    }

    protected void openLink(String query, boolean addToRecent) {
        // Blank queries do nothing. If parseIndex yields 5 for a numeric query, the pager jumps to
        // position 5 and no search runs.
        if (!CommonUtils.isBlank(query)) {
            // A numeric query that is not being added to recent searches first tries a direct
            // jump. It falls back to a normal search when parseIndex returns -1.
            if (!addToRecent && NumberFormatter.isNumeric(query)) {
                int index = parseIndex(query);
                if (index > -1) {
                    selectPositionDefault(index);
                    return;
                }
            }
            // The search is skipped without notice when mainActivity is null.
            if (mainActivity != null) {
                mainActivity.searchArticles(query);
            }
        }
    }


    @Override
    protected void onViewReady(View v) {
        super.onViewReady(v);
        // The adapter is told which list opened the reader before it is attached.
        pagerAdapter.setListPosition(getInitiator());
        recyclerView.setAdapter(pagerAdapter);
        // These list-wide actions are hidden in the pager.
        binding.btnMarkAllRead.setVisibility(View.GONE);
        binding.btnDeleteAll.setVisibility(View.GONE);
        binding.btnBookmarks.setVisibility(View.GONE);
        binding.btnCategories.setVisibility(View.GONE);
    }


    @Override
    protected void onViewCreated(View v) {
        super.onViewCreated(v);
        binding.btnArchives.setOnClickListener(this);
        binding.btnFavorites.setOnClickListener(this);
        // registerSelectionCallback dereferences mainActivity without a null check, so it must be
        // set by this point.
        registerSelectionCallback();
        registerPagingListener();
    }


    private void registerSelectionCallback() {
        // Stops playback whenever mainActivity calls its interstitial listener.
        mainActivity.setInterstitialListener(() -> stopPlayback());
    }


    private void registerPagingListener() {
        // Archive and delete events trigger autoAdvance only when ads can be shown and the
        // reported index is the last one; when ads cannot be shown they stop playback.
        // onItemChanged stops playback only when ads can be shown, and onArchiveNotified is
        // ignored.
        getItemController().setListener(new ItemActionController.ItemActionListener() {

            @Override public void onItemArchived(ArticleItem article, int op){
                if (canShowAd()){
                    // With 10 items, index 9 advances and index 3 does nothing.
                    if (op == getItemCount() - 1) {
                        autoAdvance();
                    }
                } else stopPlayback();
            }

            @Override public void onItemDeleted(ArticleItem article, int dir){
                if (canShowAd()){
                    if (dir == getItemCount() - 1) {
                        autoAdvance();
                    }
                } else stopPlayback();
            }

            @Override public void onItemChanged(ArticleItem article){
                if (canShowAd()){
                    stopPlayback();
                }
            }

            @Override public void onArchiveNotified(ArticleItem article, int op) {}
        });
    }

    @Override
    protected void setupScrollListener(){
        super.setupScrollListener();
        // Every page the adapter binds is routed through scheduleWebPage instead of being loaded
        // immediately.
        pagerAdapter.setListener((ArticleItem item, int pos, WebView view) -> scheduleWebPage(item, pos, view));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the adapter's WebView that onPause paused, if one is still held.
        if (pagerAdapter != null && pagerAdapter.getWebView() != null) {
            pagerAdapter.getWebView().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also clears isAutoPlayEnabled, so the next showArticles schedules a scroll
        // again, and cancels any pending scroll.
        if (player != null) {
            player.pause();
        }
        isAutoPlayEnabled = false;
        if (scrollTask != null) {
            controller.getScheduledExecutor().getMainDelayed().cancel(scrollTask);
        }
        setKeywords(null);
        // The position is saved only past getCachedCount: with a cached count of 5, page 6 is
        // saved and page 4 is not.
        if (getCurrentPosition() > getCachedCount()) {
            savePosition(getCurrentPosition());
        }
        if (pagerAdapter != null && pagerAdapter.getWebView() != null) {
            pagerAdapter.getWebView().onPause();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the pending runnables keeps showArticleAt and prepareArticle from touching
        // the binding after the view is gone.
        if (pendingUpdate != null) {
            controller.getScheduledExecutor().getMainDelayed().cancel(pendingUpdate);
        }
        if (pendingContentUpdate != null) {
            controller.getScheduledExecutor().getMainDelayed().cancel(pendingContentUpdate);
        }
        if (selectionListener != null) {
            selectionListener = null;
        }
        // The WebView is emptied, its history cleared and destroyed, then the adapter drops it so
        // onResume and onPause skip it.
        if (pagerAdapter != null && pagerAdapter.getWebView() != null) {
            pagerAdapter.getWebView().removeAllViews();
            pagerAdapter.getWebView().clearHistory();
            pagerAdapter.getWebView().destroy();
            pagerAdapter.setWebView(null);
        }
        // Empties the repository that loadFeedById stores loaded feeds in.
        repository.clear();
    }


    @Override
    public void onClick(View v) {
        // The base class handles its own ids first; the cases below act on the article at the
        // current position.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_archive:
                getItemController().archiveWithUndo(resolveArticle(getCurrentPosition()), currentIndex, binding.btnArchive);
                break;

            case R.id.btn_archives:
                mainActivity.openArchives();
                break;

            case R.id.btn_delete:
                // Free builds get the purchase dialog instead; otherwise deleting also needs
                // deleteEnabled, and the cached currentArticle is used rather than a fresh lookup.
                if (FeatureFlags.freeVersion) {
                    mainActivity.showPurchaseDialog();
                } else if (FeatureFlags.deleteEnabled) {
                    getItemController().deleteArticleWithUndo(currentArticle, currentIndex, binding.btnDelete);
                }
                break;

            case R.id.btn_edit:
                mainActivity.showEditArticleDialog(resolveArticle(getCurrentPosition()), currentFeed, currentIndex);
                break;

            case R.id.btn_empty:
                // getFeed receives 1 when the status is 0 and 0 otherwise; the label is then
                // chosen from the status read afterwards, the following text for 1 and the
                // follow-now text for anything else.
                currentFeed.getFeed(currentFeed.getFeedStatus() == 0 ? 1 : 0);
                String followAuthorAction = getString(R.string.action_follow_now, currentFeed.getFeedAuthor());
                String followingAuthor = currentFeed.getFeedStatus() == 1
                        ? getString(R.string.action_following, currentFeed.getFeedAuthor()) : followAuthorAction;
                binding.layoutEmpty.btnEmpty.setText(followingAuthor);
                mainActivity.followFeed((Feed) currentFeed, true);
                break;

            case R.id.btn_fave:
                // Toggles the favorite state of the current article.
                clickNextButton();
                break;

            case R.id.btn_favorites:
                mainActivity.openFavorites();
                break;

            case R.id.btn_zoom_image:
                showZoomImage();
                break;

            case R.id.btn_zoom_image_close:
                binding.zoomLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    /**
     * The flag stays true when the URL is blank or starting the Picasso load throws, so the
     * overlay is hidden again in those cases.
     */
    private void showZoomImage(){
        boolean showZoomIm = true;
        if (!CommonUtils.isBlank(zoomImageUrl)){
            binding.zoomLayout.setVisibility(View.VISIBLE);
            try {
                com.squareup.picasso.Picasso.get().load(zoomImageUrl).into(binding.zoomImage);
                showZoomIm = false;
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        if (showZoomIm) {
            binding.zoomLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onShare() {
        // Share and copy both act on the article resolved for the current position.
        ShareUtils.shareArticle(activity, resolveArticle(getCurrentPosition()));
    }


    @Override
    protected void onCopy() {
        ShareUtils.copyArticle(activity, resolveArticle(getCurrentPosition()), binding.btnCopy, false);
    }


    /**
     * The adapter receives the list even when null. A null or empty list shows the empty state; a
     * non-empty one hides it and, until auto-play is set, schedules a scroll and reveals the
     * search item. The count is 0 for null, and executePendingBindings applies binding changes
     * right away.
     */
    protected void showArticles(android.arch.paging.PagedList<Article> articlePagedListCallback) {
        pagerAdapter.addListener(articlePagedListCallback);
        int listSize = 0;
        if (articlePagedListCallback != null) {
            listSize = articlePagedListCallback.size();
            setArticleList(articlePagedListCallback);
            if (articlePagedListCallback.size() == 0) {
                onVisibilityChanged(true);
            } else {
                onVisibilityChanged(false);
                if (!isAutoPlayEnabled){
                    scheduleScroll();
                    if (searchMenuItem != null && !searchMenuItem.isVisible()) {
                        searchMenuItem.setVisible(true);
                    }
                }
            }
        } else {
            onVisibilityChanged(true);
        }
        updateCount(listSize);
        binding.executePendingBindings();
    }


    @Override
    protected void onPageChanged(final int pos) {
        super.onPageChanged(pos);
        // When ads cannot be shown the page change only stops the player.
        if (!canShowAd()) {
            stopPlayerIfPlaying();
            return;
        }
        // Once true, isScrollIdle stays true here; otherwise it takes the result of
        // isCurrentOrBookmark.
        if (!isScrollIdle) {
            isScrollIdle = isCurrentOrBookmark(pos);
        }

        // 500 ms by default; above 100 items it is 400 when auto-play is off, or 1200 after button
        // navigation, which also clears that flag. With 50 items the flag is left set and the
        // delay stays 500.
        int delayMillis = 500; // action delay for page change
        if (getItemCount() > 100){
            if (!isAutoPlayEnabled) delayMillis -= 100; // lazy scroll and auto play delay
            if (isNavigatingByButton) {
                delayMillis = 1200; // wait more time for navigation by buttons
                isNavigatingByButton = false;
            }
        }
        // Only the latest runnable is kept in the field.
        pendingUpdate = () -> showArticleAt(pos);
        controller.getScheduledExecutor().getMainDelayed().executeDelayed(pendingUpdate, delayMillis);
    }


    private void showArticleAt(int index){
        // Example: getItemCount 0 with a list of 12 gives a total of 12.
        int totalCount = getItemCount() <= 0 ? getArticleList().size() : getItemCount();
        if (index != getCurrentPosition()) { // the pager moved on while this update was pending
            index = getCurrentPosition();
            setStickyPosition(index);
        }
        // Uses the adjusted index, so the article matches the page actually showing.
        Article article = resolveArticle(index);
        if (article != null) {
            setCurrentArticle(article);
            setZoomImageUrl(article.getPath());
            loadFeedForArticle(article);
        }
        if (selectionListener != null) {
            selectionListener.onArticleSelected(article, index, totalCount);
        }
        // onArticleChanged is an empty hook here and runs before the UI refresh.
        onArticleChanged(article);
        updateUi(article, index, totalCount);
        // From here on, showArticles stops scheduling scrolls until onPause clears the flag.
        if (!isAutoPlayEnabled){
            isAutoPlayEnabled = true;
        }
    }

    private void scheduleWebPage(final ArticleItem article, int pos, WebView webView){
        // Same delay rule as onPageChanged plus 80 ms, so content loads after the page update:
        // 580, 480 or 1280 ms. Both methods clear isNavigatingByButton, so whichever runs first
        // consumes it.
        int delayMillis = 500; // action delay for page change
        if (getItemCount() > 100){ // lazy scroll and auto play delay
            if (!isAutoPlayEnabled) delayMillis -= 100;
            if (isNavigatingByButton) {
                delayMillis = 1200; // wait more time for navigation by buttons
                isNavigatingByButton = false;
            }
        }
        pendingContentUpdate = () -> loadArticleContent(article);
        controller.getScheduledExecutor().getMainDelayed().executeDelayed(pendingContentUpdate, delayMillis + 80);
    }


    private void loadArticleContent(ArticleItem article){
        // The cast requires every bound item to be an Article.
        prepareArticle((Article) article);
    }


    private void setZoomImageUrl(String zoomImageUrl) {
        this.zoomImageUrl = zoomImageUrl;
    }


    protected void prepareArticle(ArticleItem item) {
        // When auto-play is allowed the article goes to the player; otherwise any playback stops.
        if (canAutoPlay()) {
            notifyArticleOpened((Article) item);
        } else {
            stopPlayerIfPlaying();
        }
    }


    private void updateUi(ArticleItem article, int pos, int count){
        updatePageLabel(pos, count);
        updateSectionButtons(pos, count);
        updateArticleHeader(article, pos, count);
        hideNavButtons();
        updateShareVisibility();
    }


    protected void updateArticleHeader(ArticleItem article, int pos, int count) {
        if (article != null) {
            // A count of 1 marks a favorite; any other value shows it as not favorite.
            boolean isFavorite = article.getCount() == 1;
            getItemController().setFavoriteState(isFavorite, binding.btnFave);
            binding.txtAuthor.setText(article.getAuthor());
        }
        // An empty list clears the cached article so later actions do not use a stale one.
        if (count == 0) {
            setCurrentArticle((Article) null);
        }
    }


    @Override
    protected void hideAllControls() {
        super.hideAllControls();
        stopPlayback();
        String emptyTitleMsg = getString(R.string.empty_title);
        String emptySubTitleMsg = getString(R.string.empty_msg);
        // Initiator 35 picks the archive texts, 34 the favorite texts, any other the generic ones.
        if (getInitiator() == 35) {
            emptyTitleMsg = getString(R.string.empty_archive_title);
            emptySubTitleMsg = getString(R.string.empty_archive_msg);
        } else if (getInitiator() == 34) {
            emptyTitleMsg = getString(R.string.empty_favorite_title);
            emptySubTitleMsg = getString(R.string.empty_favorite_msg);
        }
        // When no current article can be resolved, playback and auto-next stop, navigation hides
        // and the generic texts win over the list-specific ones.
        if (applyBackgrounds() == null) {
            stopPlayerIfPlaying();
            scheduleAutoNext(false);
            hideNavButtons();
            emptyTitleMsg = getString(R.string.empty_title);
            emptySubTitleMsg = getString(R.string.empty_msg);
        }
        binding.layoutEmpty.setTitle(emptyTitleMsg);
        binding.layoutEmpty.setMessage(emptySubTitleMsg);
        binding.btnHeader.setVisibility(View.GONE);
    }


    @Override
    protected void onTweet(View parent) {
        // Without a network a toast is shown and nothing is shared.
        if (!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showToastOnUiThread(mainActivity, parent, R.string.msg_is_not_connected);
            return;
        }
        Article article = resolveArticle(getCurrentPosition());
        if (article == null) return;
        // The %100.120s pattern cuts the text to at most 120 characters and left-pads it to 100;
        // trim then removes that padding, so a 30-character text comes back unpadded.
        String dollar = String.format("%100.120s... by %s", HtmlUtils.trimmedText(article.getImageUrl()), article.loadSourceLink()).trim();
        ShareUtils.shareText(activity, dollar);
    }


    @Override
    protected void goLast(){
        // Marks button navigation so the next page change on a long list waits 1200 ms.
        isNavigatingByButton = true;
        int pos = getItemCount() - 1;
        Article article =  resolveArticle(pos);
        // With 20 items pos starts at 19 and drops to 18 when no article resolves there.
        if (article == null) pos--;
        currentIndex = pos;
        selectPositionDefault(pos);
    }


    @Override
    protected void stopSpeech() {
        super.stopSpeech();
        // After speech stops, the current article is loaded into the player again.
        notifyArticleOpened(resolveArticle(getCurrentPosition()));
    }


    private void notifyArticleOpened(Article article){
        // Does nothing without a player; the progress bar is shown after 10 ms only when nothing
        // is playing.
        if (player != null){
            if (!player.isPlaying()){
                setProgressDelayed(true, 10);
            }
            player.load(article, false);
            isPlaying = true;
        }
    }


    protected void clickNextButton() {
        int pos = getCurrentPosition();
        Article article =  resolveArticle(pos);

        if (article != null) {
            // The returned article is used for the button state, since the toggle hands back the
            // updated object.
            article = getItemController().toggleArticleFavorite(article, true, binding.btnFave);
            boolean isFavorite = article.getCount() == 1;
            getItemController().setFavoriteState(isFavorite, binding.btnFave);
            // When shouldShowAd is true for this position, playback stops before the ad may
            // appear.
            if (shouldShowAd(pos)){
                stopPlayback();
                showAdIfAllowed();
            }
        }
    }


    @Override
    protected void selectPosition(int position, boolean forceScroll){
        // Every selection stops playback except while isLoading is set.
        if (!isLoading) stopPlayback();
        super.selectPosition(position, forceScroll);
    }


    protected int findIndexById(long articleId){
        int pos = getCurrentPosition();
        // Ids of zero or less are never searched; an id the adapter cannot find also leaves the
        // current position.
        if (pagerAdapter != null
                && articleId > 0
                && pagerAdapter.findArticlePosition(articleId) >= 0) {
            pos = pagerAdapter.findArticlePosition(articleId);
        }
        return pos;
    }


    @Override
    protected void setStickyPosition(int position) {
        if (pagerAdapter != null) {
            // The adapter's selection is updated before the base class handles the position.
            pagerAdapter.setSelectedPosition(position);
        }
        super.setStickyPosition(position);
    }



    protected Article applyBackgrounds() {
        // Resolves the article lazily; hideAllControls treats a null result as having nothing to
        // show.
        if (currentArticle == null) {
            currentArticle = resolveArticle(getCurrentPosition());
        }
        return currentArticle;
    }

    private Article resolveArticle(int pos){
        // Only the current position refreshes the cache, reading from the adapter.
        if (pagerAdapter != null && pos == getCurrentPosition()) {
            currentArticle = pagerAdapter.getArticle(pos);
        }
        return currentArticle;
    }


    /**
     * No-op here; ArticleSearchFragment and FeedArticleFragment call it from onCreate.
     */
    protected void onArticleBound(View rootView) {}


    protected void onArticleChanged(ArticleItem article){}


    private void setCurrentArticle(Article currentArticle) {
        this.currentArticle = currentArticle;
    }


    private android.arch.paging.PagedList<Article> getArticleList(){
        return articleList;
    }


    private void setArticleList(android.arch.paging.PagedList<Article> articlePagedListCallback){
        articleList = articlePagedListCallback;
    }


    /**
     * Implemented by whoever sets selectionListener; called from showArticleAt with the total item
     * count.
     */
    public interface ArticleSelectionListener {
        void onArticleSelected(ArticleItem article, int position, int adapterCount);
    }


    @Override
    protected void setProgressDelayed(boolean show, int delay){
        // Each call overwrites progressTask, so only the latest task is referenced.
        progressTask = () -> applyVisibility(show);
        controller.getScheduledExecutor().getMainDelayed().executeDelayed(progressTask, delay);
    }


    private void applyVisibility(boolean isVisible) {
        if (isVisible) {
            binding.viewLoading.progressBar.show();
        } else {
            binding.viewLoading.progressBar.hide();
        }
    }

    @Override
    protected int getStartPosition(){
        // The article id defaults to 0 when the argument is absent.
        long articleId = getArguments() != null && getArguments().containsKey("KEY_ARTICLE_ID")
                ? getArguments().getLong("KEY_ARTICLE_ID") : 0;
        int pos = findIndexById(articleId);
        // Position 0 is accepted only when the id really maps to 0, since findIndexById also
        // returns the current position for unknown ids. Id 42 found at 0 sets 0; id 0 with current
        // page 3 sets 3.
        if (pos > 0 || (articleId > 0 && pagerAdapter != null && pagerAdapter.findArticlePosition(articleId) == 0)) {
            startPosition = pos;
        }
        return startPosition;
    }


    protected void loadFeedForArticle(ArticleItem article) {
        if (article == null) return;
        // The article's own id is used as the feed id for both lookups.
        long feedId = article.getId();
        FeedItem feedItem = loadItem(feedId);
        if (feedItem != null) {
            setCurrentItem(feedItem);
            return;
        }
        // Not found by loadItem, so the database is read off the main thread.
        controller.getScheduledExecutor().getDiskIO().execute(() -> loadFeedById(feedId));
    }


    private void loadFeedById(long feedId){
        // Ids of zero or less skip the database.
        Feed feed = feedId > 0 ? controller.getDatabase().getFeedDao().getFeedById(feedId) : null;
        if (feed != null) {
            setCurrentItem(feed);
            // The loaded feed is stored in the repository under the same id.
            repository.putFeed(feedId, feed);
        }
    }

}
