/*
 * Shows a paged list of Media items in a RecyclerView. setListCallback hands a PagedList to the
 * AsyncPagedListDiffer, which then supplies both getItemCount and the items read by getMedia.
 * onBindViewHolder binds each present item through MediaViewHolder and then gives the selected row
 * a theme background. A null item, from a placeholder or an out-of-range position, resets the row
 * instead. Subclasses add per-row work by overriding onBindExtra, which bind calls after the
 * thumbnail request and before the title and item are set on the binding.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import vip.gaus.drupal.pocket.binding.MediaStackItemBinding;
import vip.gaus.drupal.pocket.db.entity.Media;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.ui.ThemeUtils;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Media}.
 *
 */
public class MediaAdapter extends BaseRecyclerAdapter{

    /**
     * Holds the current paged list and compares it with each newly submitted one using
     * Media.diffCallback; this adapter is the update target, so RecyclerView receives item-level
     * change notifications.
     */
    public final android.arch.paging.AsyncPagedListDiffer<Media> media = new android.arch.paging.AsyncPagedListDiffer<>(this,
            Media.diffCallback);

    public MediaAdapter(){
        super();
    }

    public MediaAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MediaStackItemBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.stack_youtube, parent, false);
        // headerView is overwritten on every inflation, so it always refers to the most recently
        // created row.
        headerView = binding.getRoot();
        return new MediaViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        MediaStackItemBinding binding = mediaViewHolder.binding;
        Media item = getMedia(position);

        // getItem of the differ yields null for positions whose page is not loaded yet; such rows
        // are cleared so a recycled holder does not keep showing another item.
        if (item != null){
            mediaViewHolder.bind(item);
            highlightItem(holder, binding, position);
        } else {
            mediaViewHolder.reset();
        }
    }

    private void highlightItem(RecyclerView.ViewHolder holder, MediaStackItemBinding binding, int position) {
        // With no selection (-1) the first row counts as current; for example, selection -1 and
        // position 0 give isCurrent true.
        int currentItem = getSelectedPosition() == -1 ? 0 : getSelectedPosition();
        boolean isCurrent = position == currentItem;

        if (isCurrent) {
            setSelectedView(holder.itemView);
        } else {
            // Every non-current row passes null to setSelectedView, not only the row that holds
            // the selection, so the last row bound decides the stored selected view.
            setSelectedView(null);
            holder.itemView.setSelected(false);
        }

        int colorPlayedBg = ThemeUtils.getThemeColor(context,
                R.attr.playingIndicatorBgColor);

        // Non-current rows are set to transparent explicitly because a recycled row may still
        // carry the playing colour.
        int bgColor = !isCurrent ? Color.TRANSPARENT : colorPlayedBg;
        binding.container.setBackgroundColor(bgColor);
    }

    protected Media getMedia(int position) {
        // The valid range is 0 to media.getItemCount() - 1. Outside it, null is returned and onBindViewHolder
        // resets the holder.
        return position >= 0 && position <= (media.getItemCount() - 1) ? media.getItem(position) : null;
    }


    /**
     * Provides a reference to the views for each data item.
     */

    public class MediaViewHolder extends RecyclerView.ViewHolder{

        protected final MediaStackItemBinding binding;
        protected Media media;
        protected int position;

        MediaViewHolder(final MediaStackItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(Media media) {
            this.media = media;
            // position comes from getAdapterPosition at bind time; it is passed to onBindExtra and
            // shown 1-based, so adapter position 0 shows the title "1".
            position = getAdapterPosition();
            loadThumbnail();
            onBindExtra(position, binding);
            binding.setTitle(position + 1 + "");
            binding.setItem(this.media);
            // Applies the pending binding values immediately instead of on the next frame, so the
            // row content is correct before layout.
            binding.executePendingBindings();
        }

        /**
         * Used for rows without an item: it blanks the three text views and makes the binding
         * re-evaluate all of its expressions.
         */
        void reset(){
            itemView.setVisibility(View.GONE);
            itemView.setVisibility(View.VISIBLE);
            binding.viewsView.setText(null);
            binding.durationView.setText(null);
            binding.titleView.setText(null);
            itemView.invalidate();
            binding.invalidateAll();
        }

        void loadThumbnail() {
            final String url = media.getShareLink();
            // A blank share link makes no image request, and pictureView is left as it is.
            if (CommonUtils.isBlank(url)) return;
            // Picasso loads the link asynchronously, scales it to the thumbnail dimension
            // resources, center-crops it and puts it into pictureView.
            Picasso.get()
                    .load(url)
                    .resizeDimen(R.dimen.video_thumbnail_width, R.dimen.video_thumbnail_height)
                    .centerCrop()
                    .into(binding.pictureView);
        }

    }

    /**
     * Empty hook; subclasses override it to add row-specific binding.
     */
    protected void onBindExtra(int position, MediaStackItemBinding binding) { return;}

    /**
     * The differ computes the changes between the old and new list and notifies this adapter.
     */
    protected void setListCallback(android.arch.paging.PagedList<Media> listCallback){
        media.submitList(listCallback);
    }


    @Override
    public int getItemCount() {
        return media.getItemCount();
    }
}
