/*
 * Shows the articles of one feed in the inherited pager. onCreate reads KEY_FEED_ID, obtains a
 * FeedViewModel from the settings manager and calls onReaderReady, which observes the feed for the
 * header and follow button and the articles for showArticles. The start position prefers the
 * feed's bookmark position when bookmarks are enabled and otherwise uses the inherited article-id
 * rule. The factories put the feed, initiator 80 and the target article id into the arguments.
 */
package vip.gaus.drupal.pocket.ui;

import android.os.Bundle;
import android.view.View;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.viewmodel.FeedViewModel;

public class FeedArticleFragment extends ArticlePagerFragment {

    private FeedViewModel feedViewModel;


    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // Without arguments the id is -1; Bundle.getLong returns 0 when the key is absent.
        long feedId = getArguments() == null ? -1 : getArguments().getLong("KEY_FEED_ID");
        feedViewModel = getSettingsManager().getFeedViewModel(this, 0, feedId, -1L);
        onReaderReady();
        onArticleBound(rootView);
    }


    @Override
    protected void onSearch(String query, boolean addToRecent){
        super.onSearch(query, addToRecent);
        // Searches in a feed first try a numeric jump through openLink.
        openLink(query, addToRecent);
    }


    @Override
    protected void onReaderReady(){
        super.onReaderReady();
        feedViewModel.getFeedData().observe(this, this::showFeedHeader);

        feedViewModel.getArticles().observe(this, this::showArticles);
    }


    private void showFeedHeader(Feed feed){
        // The current item is set even when the feed is null.
        setCurrentItem((FeedItem) feed);
        if (feed != null) {
            String followAuthorAction = getString(R.string.action_follow_now, currentFeed.getFeedAuthor());
            // Status 1 shows the following label; any other status shows follow-now.
            String followingAuthor = currentFeed.getFeedStatus() == 1
                    ? getString(R.string.action_following, currentFeed.getFeedAuthor()) : followAuthorAction;
            binding.layoutEmpty.btnEmpty.setText(followingAuthor);
        }
    }


    @Override
    protected void onViewReady(View v) {
        super.onViewReady(v);
        binding.btnHeader.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v){
        super.onClick(v);
        // Shows an ad if allowed, reveals the feed info, hides the header button and opens the
        // feed edit dialog.
        if (v.getId() == R.id.btn_header) {
            showAdIfAllowed();
            binding.viewFeedInfo.setVisibility(View.VISIBLE);
            binding.btnHeader.setVisibility(View.GONE);
            mainActivity.showEditFeedDialog(currentFeed);
        }
    }


    @Override
    protected void onLoad() {
        super.onLoad();
        // The result is ignored; the call runs for its side effects on the cached count and sticky
        // position.
        getStartPosition();
    }


    @Override
    protected int getStartPosition(){
        FeedItem feedItem = getCurrentItem();
        // A feed position of 7 sets the cached count to 7 and, with bookmarks enabled, returns 7;
        // position 0 or no feed goes straight to the base rule.
        if (feedItem != null && feedItem.getFeedPosition() > 0) {
            int pos = feedItem.getFeedPosition();
            setCachedCount(pos);
            if (getDatabaseHelper().isBookmarkEnabled()) {
                setStickyPosition(pos);
                return pos;
            }
        }
        return super.getStartPosition();
    }


    @Override
    protected void setChromeVisible(boolean visible) {
        super.setChromeVisible(visible);
        // The follow button is shown only when there is an active item.
        if (getActiveItem() != null) {
            binding.layoutEmpty.btnEmpty.setVisibility(View.VISIBLE);
        }
    }


    public static FeedArticleFragment newInstance(FeedItem feed, int n, long articleId) {
        FeedArticleFragment fragment = new FeedArticleFragment();
        Bundle args = buildArgs(feed, n, articleId);
        // A null feed gets a single-space title.
        args.putString("KEY_TITLE", feed == null ? " " : feed.getName());
        fragment.setArguments(args);
        return fragment;
    }


    public static Bundle buildArgs(FeedItem feed, int pos, long articleId) {
        Bundle args = new Bundle();
        // Feed fields are added only for a non-null feed; the start page comes from KEY_ARTICLE_ID
        // while the initial position is always 0.
        if (feed != null) {
            args.putLong("KEY_FEED_ID", feed.getFeedId());
            args.putString("KEY_FEED_NAME", feed.getName());
            args.putInt("KEY_BOOKMARK_POS", feed.getFeedPosition());
            args.putParcelable("KEY_FEED", (Feed) feed);
        }
        args.putInt("KEY_INITIATOR", 80);
        args.putInt("KEY_INDEX", pos);
        args.putInt("KEY_INITIAL_POSITION", 0);
        args.putLong("KEY_ARTICLE_ID", articleId);
        return args;
    }
}
