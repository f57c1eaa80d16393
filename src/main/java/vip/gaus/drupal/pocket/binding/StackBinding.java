/*
 * Declares the views of an article row together with four bound inputs: a byline string, an
 * ArticleItem, a FeedItem and an int tint. A subclass receives the views through the constructor
 * and implements the four setters. Screens work with the public view fields, including inner,
 * which refers to the same view as item.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.model.ArticleItem;
import vip.gaus.drupal.pocket.model.FeedItem;

public abstract class StackBinding extends BaseBinding {

    public final ImageButton favButton;
    public final ImageButton menuButton;
    public final RelativeLayout menuContainer;
    public final RelativeLayout banner;
    public final RelativeLayout container;
    public final TextView title;
    public final View divider;
    public final ImageView image;
    public final RelativeLayout item;
    public final TextView bylineView;
    public final TextView subtitle;
    public final RelativeLayout text;
    /** The names the screens use for the views above. */
    public final RelativeLayout inner;
    /**
     * These inputs stay null or 0 until their setters run.
     */
    protected String byline;
    protected ArticleItem article;
    protected FeedItem stackItem;
    protected int tint;

    public abstract void setByline(String str);

    public abstract void setArticle(ArticleItem articleItem);

    public abstract void setStackItem(FeedItem feedItem);

    public abstract void setTint(int i);

    /**
     * stackSubtitle1 becomes bylineView and stackSubtitle2 becomes subtitle. The parameter named
     * stackItem is a view stored in item and has nothing to do with the FeedItem field of the same
     * name.
     */
    protected StackBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageButton btnFave, ImageButton btnMenu, RelativeLayout btnMenuContainer, RelativeLayout cvBanner, RelativeLayout cvContainer, TextView stackArticleTitle, View stackDivider, ImageView stackImage, RelativeLayout stackItem, TextView stackSubtitle1, TextView stackSubtitle2, RelativeLayout stackText) {
        super(bindingComponent, root, localFieldCount);
        this.favButton = btnFave ;
        this.menuButton = btnMenu ;
        this.menuContainer = btnMenuContainer ;
        this.banner = cvBanner ;
        this.container = cvContainer ;
        this.title = stackArticleTitle ;
        this.divider = stackDivider ;
        this.image = stackImage ;
        this.item = stackItem ;
        this.bylineView = stackSubtitle1 ;
        this.subtitle = stackSubtitle2 ;
        this.text = stackText ;
        // Here item is the field assigned above, so inner and item refer to the same view. This
        // line must stay after that assignment, because Java rejects reading a final field before
        // it is set.
        this.inner = item;
    }

}
