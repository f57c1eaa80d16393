/*
 * Shows articles as full-page slides, one slide layout per article, on top of BaseArticleAdapter's
 * article list and selection state. onBindViewHolder fills a holder from getArticle, or resets it
 * to a loading state when there is no article. bindSelected then marks the slide matching
 * selectedPosition and registers its body WebView with the adapter, and it notifies any
 * OnReadyListener. Each holder routes the article's title into the body WebView and shows the link
 * text as the title. It shows the thumbnail or description as the subtitle and calls the
 * overridable bindAd hook before the binding is executed.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;

import vip.gaus.web.HtmlUtils;
import vip.gaus.drupal.pocket.ShareUtils;
import vip.gaus.drupal.pocket.binding.SlideBinding;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.ArticleItem;
import vip.gaus.drupal.pocket.util.CommonUtils;

/**
 * Displays article details.
 *
 */
public class ArticleSlideAdapter extends BaseArticleAdapter {

    // Listener
    private OnReadyListener listener;

    /**
     * Constructs ArticleSlideAdapter.
     *
     */
    public ArticleSlideAdapter() {}

    /**
     * Constructs ArticleSlideAdapter.
     *
     * @param context Context.
     * @param selectedPosition Selected position.
     */
    public ArticleSlideAdapter(Context context, int selectedPosition) {
        super(context);
        initialized = false;

        setSelectedPosition(selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SlideBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.slide, parent, false);

        // Each inflated slide overwrites headerView, so it refers to the root of the most recently
        // created slide.
        headerView = binding.getRoot();

        return new ArticleViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
        Article article = getArticle(position);

        // Without an article the holder returns to its loading state and bindSelected is skipped,
        // so no selection change or listener call happens for this position.
        if(article == null) {
            holder.unbind();
            return;
        }

        holder.bind(article);
        bindSelected(viewHolder, article, position);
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
    private void bindSelected(RecyclerView.ViewHolder viewHolder, Article article, int position) {
        ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
        int selectedPosition = this.selectedPosition;
        boolean isSelected = (selectedPosition == position);
        viewHolder.itemView.setSelected(isSelected);

        if (isSelected) {
            position = selectedPosition;
            article = getArticle(selectedPosition);

            selectedView = viewHolder.itemView;
            setSelectedView(selectedView);
            // Only the selected slide registers its WebView. A slide that is not selected clears
            // it only when it was the one registered.
            setWebView(holder.binding.body);
        } else if (selectedView == viewHolder.itemView) {
            setSelectedView(null);
            setWebView(null);
        }

        // The listener runs for every bound slide, selected or not, with that slide's article,
        // position and WebView.
        if(listener != null) {
            listener.onReady(article, position, holder.binding.body);
        }
    }

    /**
     * Clears the slide's animation.
     *
     * @param viewHolder
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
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
         * @param article Selected item.
         * @param selectedPosition Index of selected item.
         */
        void onReady(ArticleItem article, int selectedPosition, WebView webView);

    }

    /**
     * Article {@link RecyclerView.ViewHolder}.
     *
     */
    public class ArticleViewHolder extends BaseArticleAdapter.ArticleViewHolder
            implements View.OnClickListener {

        // Binding
        public final SlideBinding binding;

        /**
         * Constructs ArticleViewHolder.
         *
         * @param binding Binding.
         */
        ArticleViewHolder(SlideBinding binding) {
            // The text size setting is rounded to a whole number and applied to the body WebView
            // only here, when the holder is created.
            super(binding.getRoot());
            binding.subtitleView.setOnClickListener(this);
            binding.button.setOnClickListener(this);
            applyTextSize(Math.round(app.getSettings().getTextSize()), binding.body);
            this.binding = binding;
        }

        /**
         * Binds article to viewholder.
         *
         * @param article Article.
         */
        void bind(Article article) {
            this.article = article;
            this.position = getAdapterPosition();

            // Reverses the state set by unbind: hides the loading indicator and shows the header
            // again.
            setLoading(false);
            loadFeed();

            String url = article.getLink();
            String subtitle = article.getThumbnail();
            String content = article.getDescription();

            // Items with id 1 append the description to the subtitle.
            if(article.getId() == 1
                    && !CommonUtils.isBlank(subtitle) && !CommonUtils.isBlank(content)) {
                // The combined subtitle is the thumbnail text passed through HtmlUtils.ellipsize
                // with 60, then " @ ", then the description.
                subtitle = String.format("%s @ %s",
                        HtmlUtils.ellipsize(subtitle, 60), content);
            }

            // This check uses the raw thumbnail, so any article with a blank thumbnail shows its
            // description as the subtitle. For an id-1 article the combined form therefore needs a
            // non-blank thumbnail.
            if(CommonUtils.isBlank(article.getThumbnail())) {
                subtitle = content;
            }

            String title = article.getTitle();

            if(!CommonUtils.isBlank(title)) {
                // With image stripping on, Jsoup keeps the relaxed whitelist minus img tags. It
                // uses an empty base URI, and pretty printing is off so the title markup is not
                // reformatted. A blank title leaves the WebView's previous content untouched.
                String heading = app.getSettings().isImageStrippingEnabled() ?
                        Jsoup.clean(title, "", Whitelist.relaxed().removeTags("img"), new Document.OutputSettings().prettyPrint(false)) :
                        title;
                loadHtmlContent(binding.body, article.getTextColorHex(), heading);
            }

            String imageUrl = article.getImageUrl();

            // The image is shown only when a URL exists and header images are not hidden. In that
            // case the header background is set to black_70; otherwise the dim background is
            // applied instead.
            if(!CommonUtils.isBlank(imageUrl) && !app.getSettings().isHeaderImageHidden()) {
                binding.image.setVisibility(View.VISIBLE);
                app.getImageLoader().load(binding.image, imageUrl);
                binding.headerBackground.setBackgroundColor(ContextCompat.getColor(app, R.color.black_70));
            } else {
                binding.image.setVisibility(View.GONE);
                applyDimBackground(binding.headerBackground);
            }

            // The link is reduced to its text and shown as the slide title; a blank link is passed
            // through unchanged.
            if(!CommonUtils.isBlank(url)) {
                url = HtmlUtils.extractText(url);
            }

            binding.subtitleView.setVisibility(CommonUtils.isBlank(subtitle) ? View.GONE : View.VISIBLE);
            binding.setTitle(url);
            binding.setSubtitle(subtitle);

            // bindAd does nothing here; ad subclasses override it to place a banner in this slide.
            bindAd(position, binding);

            binding.setSlide(article);
            // Applies the pending binding values now instead of on the next frame, so the slide
            // has its content before it is laid out.
            binding.executePendingBindings();
        }

        /**
         * Clears viewholder data.
         *
         */
        void unbind() {
            // Shows the loading indicator and clears the subtitle and image so a recycled slide
            // does not display the previous article.
            setLoading(true);

            binding.subtitleView.setText(null);
            binding.subtitleView.setTextColor(Color.TRANSPARENT);
            binding.image.setImageBitmap(null);

            itemView.invalidate();
            binding.invalidateAll();

            if(pendingZoomTask != null) {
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
            // INVISIBLE keeps the header's space in the layout while loading, so the slide does
            // not change size when content returns.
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
         * Opens the article's link.
         *
         * @param article Article with a link.
         */
        void openArticle(ArticleItem article) {
            // The URL to open comes from getContent, not getLink; nothing opens when it is blank.
            String url = article.getContent();

            if(CommonUtils.isBlank(url)) {
                return;
            }

            ShareUtils.openUrl(activity, url);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an adapter item, so the click is
            // ignored.
            if(position == RecyclerView.NO_POSITION) return;

            Article article = getArticle(position);
            if(article == null) return;

            // Subtitle clicks are also routed here but act only when the clicked view's id is
            // btn_read_more.
            if(v.getId() == R.id.btn_read_more) {
                openArticle((ArticleItem) article);
            }
        }
    }

}
