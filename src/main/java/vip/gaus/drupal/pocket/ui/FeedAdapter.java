/*
 * Shows paged Feed entries as stack_feed cards, with an AsyncPagedListDiffer holding the list
 * passed to setFeeds and answering item count and lookups. Each FeedViewHolder lays out its card
 * in compact or normal form, and in normal form applies read state and collapse based on
 * lastPosition and the feed's flags and status. Taps on the delete and follow buttons change the
 * Feed and the card, then either save the flags on the disk executor or ask the activity to follow
 * or unfollow. A follow ends with the activity calling onFeedLoaded, which refreshes the card on
 * the UI thread, and long presses open the edit dialog.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.concurrent.TimeUnit;

import vip.gaus.drupal.pocket.FeatureFlags;
import vip.gaus.drupal.pocket.binding.ContentCardBinding;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.listener.ToggleListener;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.util.device.DeviceUtils;
import vip.gaus.ui.ThemeUtils;

public class FeedAdapter extends BaseRecyclerAdapter {

    /**
     * Read on every bind; setCompact does not notify the adapter, so only cards bound after the
     * change take the new layout.
     */
    private boolean compactLayout = false;
    /**
     * Shared by all holders: onPlayingChanged sets it, and it decides whether cards with flags 1
     * in collapsible lists are expanded.
     */
    private boolean autoRefresh = false;

    /**
     * The differ uses Feed.diffCallback to work out changes off the main thread and dispatches
     * them to this adapter; getItem also makes the paged list load around that index and may
     * return null for items not yet loaded.
     */
    public final android.arch.paging.AsyncPagedListDiffer<Feed> feeds = new android.arch.paging.AsyncPagedListDiffer<>(this, Feed.diffCallback);

    private FeedListFragment listener;

    public FeedAdapter(){
        super();
    }

    /**
     * The fragment, when given, is registered by each holder as its layout change listener.
     */
    public FeedAdapter(Context context, FeedListFragment listener) {
        super(context);
        this.listener = listener;
        initialized = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ContentCardBinding binding =
                DataBindingUtil.inflate(inflater,
                        R.layout.stack_feed, parent, false);

        headerView = binding.getRoot();

        return new FeedViewHolder(binding);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FeedViewHolder feedHolder = (FeedViewHolder) holder;

        FeedItem feed = getFeed(position);
        if (feed == null) {
            feedHolder.clear();
        } else {
            feedHolder.bind(feed);
        }
    }

    protected FeedItem getFeed(int position) {
        // Out-of-range positions give null, for example position 5 with 5 items; on an empty list
        // the upper bound is -1, so every position gives null.
        if (position < 0 || position > feeds.getItemCount() - 1) {
            return null;
        }
        return feeds.getItem(position);
    }

    public void setFeeds(android.arch.paging.PagedList<Feed> list) {
        feeds.submitList(list);
    }

    @Override
    public int getItemCount() {
        return feeds.getItemCount();
    }

    protected void setCompact(boolean compactLayout){
        this.compactLayout = compactLayout;
    }



    public class FeedViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener,
            View.OnLongClickListener,
            ToggleListener,
            MainActivity.FeedCallback {

        protected FeedItem feed;
        protected int position;
        protected final ContentCardBinding binding;


        /**
         * Every new holder registers itself as the activity's feed callback; toggleFollow
         * registers the tapped holder again so that holder hears when the load ends.
         */
        FeedViewHolder(ContentCardBinding binding) {
            super(binding.getRoot());

            binding.deleteButton.setOnClickListener(this);
            binding.followButton.setOnClickListener(this);
            binding.cardView.setOnLongClickListener(this);
            activity.setFeedCallback(this);
            if(listener != null){
                listener.setLayoutChangeListener(this);
            }

            this.binding = binding;
        }

        void bind(FeedItem stack) {

            this.feed = stack;
            // This position is captured at bind time for later use.
            this.position = getAdapterPosition();

            // A null stack collapses the card; onBindViewHolder already routes null items to clear
            // instead.
            if (this.feed == null) {
                setCardExpanded(false);

            } else {

                updateFollowState(this.feed);

                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams)
                                        binding.textContainer.getLayoutParams();

                // Rules are removed before others are added because a recycled card reuses its
                // LayoutParams; compact moves the text below the icon with a top margin of 30 and
                // shows the date, while normal places it after the icon, centred vertically, with
                // a top margin of 15.
                if(compactLayout){
                    params.removeRule(RelativeLayout.END_OF);
                    params.removeRule(RelativeLayout.CENTER_VERTICAL);
                    params.addRule(RelativeLayout.BELOW, R.id.cv_icon);

                    DeviceUtils.setMargins(binding.textContainer, 0, 30, 0, 0);
                    DeviceUtils.setMargins(this.binding.date, 0, 30, 0, 0);
                    this.binding.date.setVisibility(View.VISIBLE);
                    binding.meta.setVisibility(View.GONE);
                } else {
                    params.removeRule(RelativeLayout.BELOW);
                    params.addRule(RelativeLayout.END_OF, R.id.cv_icon);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);

                    DeviceUtils.setMargins(binding.textContainer, 0, 15, 0, 0);
                    binding.meta.setVisibility(View.VISIBLE);

                    // In collapsible lists flags 0 shows unread and expanded; flags 1 shows read
                    // and expanded only while autoRefresh is true; any other value shows read but
                    // expanded. setCardExpanded runs last and resets the text margin to 0.
                    if(isCollapsibleList()) {
                        applyReadState(feed.getFeedFlags() == 0);
                        if (feed.getFeedFlags() == 1) {
                            setCardExpanded(autoRefresh);
                        } else {
                            setCardExpanded(true);
                        }
                    } else {
                        // Outside collapsible lists every card looks unread, and the delete button
                        // is hidden for followed feeds (status 1) and in fixed lists.
                        applyReadState(true);
                        if(this.feed.getFeedStatus() == 1
                                || isFixedList()){
                            this.binding.deleteButton.setVisibility(View.GONE);
                        }
                    }

                    if(showSubtitle){
                        // These tints replace the gray that updateFollowState applied earlier in
                        // the same bind.
                        ThemeUtils.tintImageButtonDrawable(
                                this.binding.deleteButton, this.feed.getButtonColor() );

                        ThemeUtils.tintImageButtonDrawable(
                                this.binding.followButton, this.feed.getButtonColor() );
                    }

                    this.binding.date.setVisibility(View.GONE);

                }

                // In fixed lists followed feeds lose the meta row and others lose the delete
                // button; in compact form, where applyReadState is not called, this is what dims
                // flagged cards in collapsible lists.
                if(isFixedList()) {
                    if(this.feed.getFeedStatus() == 1){
                        binding.meta.setVisibility(View.GONE);
                    } else {
                        this.binding.deleteButton.setVisibility(View.GONE);
                    }
                } else if(isCollapsibleList() && this.feed.getFeedFlags() == 1) {
                    this.itemView.setAlpha(0.4f);
                }

                // The title shows the feed's sort number as text and is hidden when that number is
                // 0 or the feed is not followed (status 0).
                this.binding.title.setText(String.valueOf(this.feed.getFeedSort()));
                binding.title.setVisibility(
                        feed.getFeedSort() == 0 || feed.getFeedStatus() == 0 ? View.GONE : View.VISIBLE );

                // The edited params are set back so the rule changes above take effect.
                binding.textContainer.setLayoutParams(params);

                // Hiding the loader on every bind clears a spinner that toggleFollow left on a
                // recycled card.
                binding.loader.setVisibility(View.GONE);

                binding.setStackItem(this.feed);

                // Required for data binding to work properly.
                binding.executePendingBindings();

            }
        }

        boolean isFixedList(){
            // The fixed lists are those with lastPosition 100, 105 or 107.
            return lastPosition == 100
                    || lastPosition == 105
                    || lastPosition == 107;
        }

        // lists in which read feeds collapse
        boolean isCollapsibleList(){
            return lastPosition == 101
                    || lastPosition == 104
                    || lastPosition == 108;
        }

        protected void setFeed(FeedItem feed){this.feed = feed;}

        protected FeedItem getFeed(){return this.feed;}


        void clear() {
            // Only the texts are emptied; visibility, alpha and layout params stay as the last
            // bind left them.
            binding.title.setText(null);
            binding.summary.setText(null);
            binding.caption.setText(null);
            binding.date.setText(null);

            itemView.invalidate();
            binding.invalidateAll();
        }

        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();

            if(position == RecyclerView.NO_POSITION){return;}

            // The Feed is fetched again from the differ at click time, so it may differ from the
            // item that was bound.
            Feed feed = feeds.getItem(position);

            if(feed == null){return;}

            this.setFeed(feed);

            switch (v.getId()){

                case R.id.btn_delete:
                    toggleRead(feed, position);
                    break;

                case R.id.btn_follow:
                    toggleFollow(feed, position);
                    break;

            }

        }


        private void updateFollowState(FeedItem feed){
            // Following means status 1. Both buttons are reset to gray, and the delete button
            // shows for flags 1 even when following, hides for other followed feeds, and shows
            // otherwise.
            boolean isFollowing = feed.getFeedStatus() == 1;
            app.getContentHelper().setFollowState(
                        binding.followButton, isFollowing);

            ThemeUtils.tintImageButtonDrawable(binding.deleteButton, Color.GRAY);
            ThemeUtils.tintImageButtonDrawable(binding.followButton, Color.GRAY);

            if(feed.getFeedFlags() == 1){
                binding.deleteButton.setVisibility(View.VISIBLE);
            } else if(isFollowing){
                binding.deleteButton.setVisibility(View.GONE);
            } else {
                binding.deleteButton.setVisibility(View.VISIBLE);
            }


        }

        private void toggleFollow(Feed feed, int position) {

            // toggle the follow state of the feed
            feed.getFeed(feed.getFeedStatus() == 0 ? 1 : 0);
            // feed.getFeed is passed the opposite of the current status (0 gives 1, any other
            // gives 0), and the follow decision is read back from getFeedStatus afterwards.
            boolean follow = feed.getFeedStatus() == 1;

            // A follow swaps the title for the loader until onFeedLoaded leads to refreshItem; an
            // unfollow goes through refreshFeed, where exceptions are ignored.
            if(follow){
                binding.title.setVisibility(View.GONE);
                binding.loader.setVisibility(View.VISIBLE);
                // The card that starts the load is the one told when it ends.
                activity.setFeedCallback(this);
                activity.followFeedWithIndex(feed, position, true);
            } else {
                refreshFeed(feed); // unfollow on click
            }
            updateFollowState(feed);
        }

        private void toggleRead(Feed feed, int position) {
            // When restricted, only the purchase dialog is shown and neither the feed nor the card
            // changes.
            if(FeatureFlags.restricted){
                activity.showPurchaseDialog();
                return;
            }
            // Lists 102 and 105 always call setDisplayOrder(1) and dim the card; elsewhere the
            // branch depends on getFeedFlags, where 1 calls setDisplayOrder(0) and shows unread,
            // and any other value calls setDisplayOrder(1) and shows read.
            if ( lastPosition == 102
                    || lastPosition == 105){
                feed.setDisplayOrder(1);
                itemView.setAlpha(0.4f);
            } else if (feed.getFeedFlags() == 1) {
                feed.setDisplayOrder(0);
                applyReadState(true);
                if(isCollapsibleList()){
                    setCardExpanded(true);
                }
            } else {
                feed.setDisplayOrder(1);
                applyReadState(false);
                if(isCollapsibleList()){
                    setCardExpanded(false);
                }
            }

            // The position argument is not used for the save.
            updateFeedAsync(feed, position);

        }

        private void updateFeedAsync(Feed feed, int position) {

            try {

                // Only feeds with a positive id are saved; saveFeed runs on the disk executor and
                // writes the current flags by id, and any exception thrown while scheduling is
                // ignored.
                if (feed.getFeedId() > 0) {
                    app.getExecutors().diskIo().execute(() -> saveFeed(feed));
                }
            } catch (Exception e){
            }
        }

        private void saveFeed(Feed feed){
            app.getDatabase().getFeedDao().updateFeedFlags(
                    feed.getFeedFlags(), feed.getFeedId());

        }

        private void refreshFeed(Feed feed){

            try {
                activity.unfollowFeed(feed, true);
            } catch (Exception e){}

        }

        @Override
        public void onFeedLoaded(Feed feed, int position){
            // Only the holder currently at that position reacts. The refresh runs with no
            // delay.
            if(position == getAdapterPosition()){
                // refresh the item once
                app.getExecutors().scheduler().schedule(
                        () -> updateOnUiThread(feed, position), 0L, TimeUnit.MILLISECONDS);
            }
        }

        private void updateOnUiThread(Feed feed, int position){
            activity.runOnUiThread(() -> refreshItem(feed, position) );
        }

        /**
         * Runs on the UI thread: it restores the title in place of the loader, rebinds the feed,
         * and notifies the adapter so onBindViewHolder binds the item again.
         */
        private void refreshItem(Feed feed, int position){
            binding.loader.setVisibility(View.GONE);
            binding.title.setVisibility(View.VISIBLE);
            binding.title.setText(String.valueOf(feed.getFeedSort()));
            binding.setStackItem(feed);
            FeedAdapter.this.notifyItemChanged(position);
        }

        @Override
        public void onPlayingChanged(boolean isPlaying){
            // autoRefresh is shared by every holder, but only this holder's card is expanded or
            // collapsed again, and only when its feed has flags 1.
            autoRefresh = isPlaying;
            if(this.feed.getFeedFlags() == 1){
                setCardExpanded(autoRefresh);
                FeedAdapter.this.notifyItemChanged(getAdapterPosition());
            }
        }

        /**
         * Unread gives full opacity, padding on all sides and up to 4 caption lines; read gives
         * 0.4 alpha, hides the title, summary and follow button, pads only left and top and keeps
         * 1 caption line.
         */
        void applyReadState(boolean unread) {
            int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_static);

            if (unread){
                itemView.setAlpha(1.0f);
                binding.title.setVisibility(View.VISIBLE);
                binding.summary.setVisibility(View.VISIBLE);
                binding.followButton.setVisibility(View.VISIBLE);
                DeviceUtils.setMargins(binding.textContainer, 0, 15, 0, 0);
                binding.content.setPadding(padding, padding, padding, padding);
                binding.caption.setMaxLines(4);
            } else {
                itemView.setAlpha(0.4f);
                binding.title.setVisibility(View.GONE);
                binding.summary.setVisibility(View.GONE);
                binding.followButton.setVisibility(View.GONE);
                DeviceUtils.setMargins(binding.textContainer, 0, 0, 0, 0);
                binding.content.setPadding(padding, padding, 0, 0);
                binding.caption.setMaxLines(1);
            }

        }

        /**
         * Collapsed cards are GONE and sized 0 by 0 with no card margins, so they take no space in
         * the list; expanded cards wrap their height, fill the width and use the grid margin. The
         * text container margin is reset to 0 on both paths, overriding margins set earlier in
         * bind.
         */
        public void setCardExpanded(boolean expanded){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int gridMargin = context.getResources().getDimensionPixelSize(R.dimen.card_grid_margin);

            DeviceUtils.setMargins(binding.textContainer, 0, 0, 0, 0);
            int margin = 0;

            if(expanded){
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
                margin = gridMargin;
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }

            DeviceUtils.setMargins(binding.cardView, margin, margin, margin, margin);
            itemView.setLayoutParams(params);

        }


        @Override
        public boolean onLongClick(View v) {

            // Returns true only when the press was handled, so other long-press handling goes
            // ahead otherwise.
            int position = getAdapterPosition();

            if(position == RecyclerView.NO_POSITION){
                return false;
            }

            Feed feed = feeds.getItem(position);

            if(feed == null){
                return false;
            }

            this.setFeed(feed);


            switch (v.getId()) {
                // Only a view whose id is stack_feed opens the edit dialog.
                case R.id.stack_feed:
                    activity.showEditFeedDialog(feed);
                    return true;
            }

            return false;
        }



    }


}
