package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import vip.gaus.web.HtmlUtils;
import vip.gaus.drupal.pocket.binding.SlideBinding;
import vip.gaus.drupal.pocket.db.entity.Documentation;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.FavoritableItem;
import vip.gaus.drupal.pocket.util.CommonUtils;

/**
 * Displays documentation details.
 *
 */
public class DocumentationSlideAdapter extends BaseDocumentationAdapter {

    private OnReadyListener listener;

    public DocumentationSlideAdapter() {}

    /**
     * Constructs DocumentationSlideAdapter.
     *
     * @param context Context.
     * @param selectedPosition Selected position.
     */
    public DocumentationSlideAdapter(Context context, int selectedPosition) {
        super(context);
        // Marked uninitialized before the initial selection is recorded.
        initialized = false;

        setSelectedPosition(selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SlideBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.slide, parent, false);
        // headerView ends up pointing at the most recently inflated slide.
        headerView = binding.getRoot();

        return new DocumentationViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DocumentationViewHolder holder = (DocumentationViewHolder) viewHolder;
        Documentation documentation = getDocumentation(position);

        // bindSelected runs before the null check, so the listener is called even when no
        // documentation exists at this position.
        bindSelected(viewHolder, documentation, position);

        if(documentation == null) {
            holder.unbind();
            return;
        }

        holder.bind(documentation);
    }

    /**
     * Retrieves {@link Documentation} item based on its position and
     * returns null if not found.
     *
     * @param position Desired documentation's position.
     * @return {@link Documentation} item.
     */
    protected Documentation getDocumentation(int position) {
        // Valid positions are 0 to count minus one. With 3 entries, positions 0 to 2 return an
        // item and 3 or -1 return null. When empty, every position returns null.
        if(position < 0 || position > documentations.getItemCount() - 1) {
            return null;
        }

        return documentations.getItem(position);
    }

    /**
     * Fills viewholder with selected item details.
     * <p><strong>
     * It also handles 'viewpager' selected view position and selected wrappers.
     * </strong></p>
     *
     * @param viewHolder
     * @param position
     */
    private void bindSelected(RecyclerView.ViewHolder viewHolder, Documentation documentation, int position) {
        DocumentationViewHolder holder = (DocumentationViewHolder) viewHolder;
        int selectedPosition = this.selectedPosition;
        boolean isSelected = (selectedPosition == position);
        // Selection is decided by comparing the adapter position with the selected position field.
        viewHolder.itemView.setSelected(isSelected);

        if (isSelected) {
            position = selectedPosition;
            // When selected, both positions are equal, so this reloads the same documentation.
            documentation = getDocumentation(selectedPosition);

            selectedView = viewHolder.itemView;
            setSelectedView(selectedView);
            // Only the selected slide registers its WebView. A slide that is not selected and is
            // bound later sets it back to null.
            setWebView(holder.binding.body);
        } else if (selectedView == viewHolder.itemView) {
            setSelectedView(null);
            setWebView(null);
        }

        if(listener != null) {
            // The listener is called for every bound slide, with that slide's documentation and
            // position, and the documentation may be null.
            listener.onReady(documentation, position);
        }
    }

    /**
     * Clears the slide's animation.
     *
     * @param viewHolder
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        DocumentationViewHolder holder = (DocumentationViewHolder) viewHolder;
        holder.clearAnimation();
    }

    /**
     * Sets listener.
     *
     * @param listener
     */
    public void setListener(OnReadyListener listener) {
        this.listener = listener;
    }

    /**
     * Displays ad.
     *
     * @param position Position.
     * @param binding Binding.
     */
    protected void bindAd(int position, SlideBinding binding) {}

    /**
     * Manages callbacks.
     */
    public interface OnReadyListener {

        /**
         * Called after selection is set.
         *
         * @param documentation Selected item.
         * @param position Index of selected item.
         */
        void onReady(FavoritableItem documentation, int position);

    }

    /**
     * Documentation {@link RecyclerView.ViewHolder}.
     *
     */
    public class DocumentationViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        // Binding
        public final SlideBinding binding;

        // Viewholder data
        public int position;

        public Documentation documentation;

        /**
         * Constructs DocumentationViewHolder.
         *
         * @param binding Binding.
         */
        DocumentationViewHolder(SlideBinding binding) {
            super(binding.getRoot());
            binding.button.setOnClickListener(this);
            // The text size is applied as given, without rounding.
            applyTextSize(app.getSettings().getTextSize(), binding.body);
            this.binding = binding;
        }

        /**
         * Binds documentation to viewholder.
         *
         * @param documentation Documentation.
         */
        void bind(Documentation documentation) {
            this.documentation = documentation;
            this.position = getAdapterPosition();

            // The loading indicator is hidden before content is filled in.
            setLoading(false);

            loadBook(documentation.getMediaId());

            String content = documentation.getContent();
            // Blank content loads an empty body, so a recycled WebView does not keep its previous page.
            if(!CommonUtils.isBlank(content)) {
                loadHtmlContent(binding.body, documentation.getTextColorHex(), content);
            } else {
                loadHtmlContent(binding.body, documentation.getTextColorHex(), "");
            }

            String title = documentation.getTitle();
            if(!CommonUtils.isBlank(title)) {
                // The title is reduced to plain text before binding.
                title = HtmlUtils.extractText(title);
            }

            // The page's title is shown as the subtitle, and the subtitle view is hidden when it is
            // blank.
            String subtitle = documentation.getSubtitle();

            binding.subtitleView.setVisibility(CommonUtils.isBlank(subtitle) ? View.GONE : View.VISIBLE);
            binding.setTitle(title);
            binding.setSubtitle(subtitle);

            // Documentation slides have no header image, so the header is always dimmed.
            applyDimBackground(binding.headerBackground);
            // The ad decision uses the position captured at the start of bind.
            bindAd(position, binding);

            binding.setSlide(documentation);
            binding.executePendingBindings();
        }

        /**
         * Clears viewholder data.
         *
         */
        void unbind() {
            setLoading(true);

            binding.image.setImageBitmap(null);

            itemView.invalidate();
            binding.invalidateAll();

            if(pendingZoomTask != null) {
                // Only the reference is dropped here.
                pendingZoomTask = null;
            }
        }

        /**
         * Manages loading state while rebinding entity.
         *
         * @param flag Whether content is loading.
         */
        void setLoading(boolean flag) {
            binding.loading.setVisibility(flag ? View.VISIBLE : View.GONE);
            // INVISIBLE keeps the header's space while loading.
            binding.header.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
        }

        /**
         * Clears card animation.
         *
         */
        void clearAnimation() {
            binding.getRoot().clearAnimation();
        }

        /**
         * Opens item link.
         *
         * @param item Item with valid url.
         */
        void openItem(FavoritableItem item) {
            String url = item.getMediaImage();

            if(CommonUtils.isBlank(url)) {
                return;
            }

            openDocumentation(url);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Clicks that arrive while the holder has no adapter position are ignored.
            if(position == RecyclerView.NO_POSITION) return;

            Documentation documentation = getDocumentation(position);
            if(documentation == null) return;

            // Only the read-more button opens the item's URL. A blank URL does nothing.
            if(v.getId() == R.id.btn_read_more) {
                openItem((FavoritableItem) documentation);
            }
        }
    }

}
