/*
 * Binds Article entries from getArticle into stack_article cards for a RecyclerView and routes
 * taps on the card text, menu and favourite buttons to the app's content helper and the host
 * activity. onBindViewHolder either binds the article at a position or clears the holder when none
 * is there. bind runs loadFeed, bindTheme and the bindAdSlot hook, then fills the subtitle, image,
 * padding and data-binding variables. The listPosition value switches a card between a delete form
 * (value 35) and a normal form with an optional image, and subclasses add ad behaviour by
 * overriding bindAdSlot.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vip.gaus.drupal.pocket.FeatureFlags;
import vip.gaus.drupal.pocket.binding.StackBinding;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.ArticleItem;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.ui.ThemeUtils;
import vip.gaus.web.HtmlUtils;

public abstract class ArticleAdapter extends BaseArticleAdapter {


    ArticleAdapter(){
        super();
    }

    /**
     * Only this constructor marks the adapter initialized and sets the static Article.sticky flag,
     * which is shared by every Article instance.
     */
    public ArticleAdapter(Context context) {
        super(context);
        initialized = true;
        Article.sticky = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        StackBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.stack_article, parent, false);

        // headerView is overwritten by each newly inflated root, so it refers to the most recently
        // created card, not to a fixed one.
        headerView = binding.getRoot();

        return new ArticleViewHolder(binding);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ArticleViewHolder articleHolder = (ArticleViewHolder) holder;

        Article article = getArticle(position);
        if (article != null) {
            articleHolder.bind(article);
        } else {
            articleHolder.clear();
        }
    }

    /**
     * No-op hook called from ArticleViewHolder.bind with the adapter position captured at bind
     * time.
     */
    protected void bindAdSlot(int position, StackBinding binding){}

    public class ArticleViewHolder extends BaseArticleAdapter.ArticleViewHolder
            implements View.OnClickListener {

        protected final StackBinding binding;

        /**
         * One listener, this holder, serves all three views; onClick tells them apart by view id.
         */
        public ArticleViewHolder(StackBinding binding) {
            super(binding.getRoot());

            binding.text.setOnClickListener(this);
            binding.menuButton.setOnClickListener(this);
            binding.favButton.setOnClickListener(this);

            // The title size is changed only when the rounded setting differs from 16; for example
            // 17.6 rounds to 18 and is applied in sp, while 16.2 rounds to 16 and keeps the
            // layout's size.
            int textSize = Math.round(app.getSettings().getTextSizeValue());
            int defaultTextSize = 16;
            if(textSize != defaultTextSize){
                binding.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            this.binding = binding;
        }

        void bind(final Article article) {

            this.article = article;
            // This position feeds the ad slot, the padding, the 1-based byline and the tint below.
            this.position = getAdapterPosition();
            binding.getRoot().setAlpha(1f);

            loadFeed();
            bindTheme();
            bindAdSlot(position, binding);

            String subtitleContent = this.article.getThumbnail();
            String summary = this.article.getDescription();

            // Only for the article with id 1, when thumbnail and description are both non-blank,
            // the subtitle becomes "thumbnail @ description", with each part cut by
            // HtmlUtils.ellipsize with a limit of 29.
            if(this.article.getId() == 1L && !CommonUtils.isBlank(subtitleContent) && !CommonUtils.isBlank(summary)) {

                String simpleSummary = HtmlUtils.ellipsize(summary, 29);
                String account = HtmlUtils.ellipsize(subtitleContent, 29);
                subtitleContent = String.format("%s @ %s", account, simpleSummary);

            }

            // A blank thumbnail falls back to the description; if that is blank too, the subtitle
            // is hidden just below.
            if(CommonUtils.isBlank(this.article.getThumbnail())){
                subtitleContent = summary;
            }

            binding.subtitle.setText(subtitleContent);
            binding.subtitle.setVisibility(
                    CommonUtils.isBlank(subtitleContent) ? View.GONE : View.VISIBLE);

            // With listPosition 35 the image and menu button are hidden and the favourite button
            // gets a delete icon; onClick handles that button as removal in the same case.
            if(listPosition == 35) {
                binding.image.setVisibility(View.GONE);
                binding.menuButton.setVisibility(View.GONE);
                ThemeUtils.setImageButtonDrawable(
                        context, binding.favButton,
                        R.drawable.ic_delete);

            } else {
                String path = this.article.getPath();
                // The image is loaded only when the path is non-blank and images are enabled in
                // settings; otherwise GONE is set explicitly, so a recycled card does not keep
                // showing an earlier image.
                if(!CommonUtils.isBlank(path) && !app.getSettings().isImagesDisabled()) {
                    binding.image.setVisibility(View.VISIBLE);
                    app.getImageLoader().loadImage(binding.image, path);
                } else {
                    binding.image.setVisibility(View.GONE);
                }
            }


            // Padding depends on both this position and the total article count.
            applyPadding(binding.inner, position, articles.getItemCount());
            // The byline is 1-based, so position 0 shows "1".
            binding.setByline(String.valueOf(position + 1));
            binding.setTint(position);
            binding.setStackItem(feed);
            binding.setArticle(this.article);



            // Required for data binding to work properly.
            binding.executePendingBindings();
        }

        void clear() {

            // Only the feed is dropped and the views invalidated; the article field keeps its last
            // value until the next bind.
            setFeed(null);
            itemView.invalidate();
            binding.invalidateAll();

        }

        void bindTheme() {
            // The favourite state is active only when the article's count is exactly 1; both
            // buttons then get fixed tints after the state is set.
            boolean isActiveState = this.article.getCount() == 1;
            app.getContentHelper()
                    .setFavoriteState(isActiveState,
                            binding.favButton);

            ThemeUtils.tintImageButtonDrawable(binding.favButton,
                    ContextCompat.getColor(context,
                            R.color.blue));

            ThemeUtils.tintImageButtonDrawable(binding.menuButton,
                    ContextCompat.getColor(context,
                            R.color.ic_more_color));

        }

        void openArticle(ArticleItem article, int position) {
            // The activity opens articles by list position and tapped index, with false as the
            // last flag; the item itself is not passed on.
            activity.openArticles(getListPosition(), position, false);
        }


        @Override
        public void onClick(View v) {

            // The position is read again at click time because the holder may have moved since
            // bind; NO_POSITION or a missing article ends the click.
            int position = getAdapterPosition();

            if(position == RecyclerView.NO_POSITION){return;}

            Article article = getArticle(position);

            if(article == null){return;}

            switch (v.getId()){

                case R.id.stack_text:
                    openArticle(article, position);
                    break;

                case R.id.btn_menu:
                    // The menu call receives KeyEvent.KEYCODE_MENU along with the feed, position,
                    // anchor button and list position.
                    app.getContentHelper()
                            .showArticleMenu(context, article,
                                    feed, position,
                                    binding.menuButton, activity,
                                    getListPosition(), KeyEvent.KEYCODE_MENU);
                    break;

                case R.id.btn_fave:
                    // In list 35 the button removes the article from the stack, unless
                    // FeatureFlags.restricted is set, in which case only the purchase dialog is
                    // shown.
                    if(listPosition == 35){
                        if(FeatureFlags.restricted){
                            activity.showPurchaseDialog();
                            break;
                        }
                        app.getContentHelper().removeFromStack(article,
                                position, binding.favButton);
                    } else {
                        // Elsewhere the article is marked favourite and the card is dimmed to 0.4
                        // alpha; the next bind sets it back to 1.
                        app.getContentHelper().setFavorite(article,
                                true, binding.favButton);
                        binding.getRoot().setAlpha(0.4f);
                    }
                    break;

            }

        }
    }

}
