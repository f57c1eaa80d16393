/*
 * Binds an article's link and author, plus a byline string, onto a list row. setByline and
 * setArticle store their value, set a dirty bit and request a rebind. setStackItem and setTint
 * only store theirs, and executeBindings reads neither. A binding pass clears the bits, formats
 * the byline text from the author and the byline string, and sets the title text from the
 * article's link.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.ArticleItem;
import vip.gaus.drupal.pocket.model.FeedItem;

public class StackBindingImpl extends StackBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 32, which lies in both masks
     * used by executeBindings.
     */
    private long mDirtyFlags = -1L;

    public StackBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 slots: 0 to 2 are the container, title and byline views whose tags are cleared below,
        // and 3 to 11 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private StackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageButton) bindings[6], (ImageButton) bindings[7], (RelativeLayout) bindings[5], (RelativeLayout) bindings[3], (RelativeLayout) bindings[0], (TextView) bindings[1], (View) bindings[11], (ImageView) bindings[9], (RelativeLayout) bindings[4], (TextView) bindings[2], (TextView) bindings[10], (RelativeLayout) bindings[8]);
        this.container.setTag(null);
        this.title.setTag(null);
        this.bylineView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setStackItem(FeedItem stackItem) {
        // No dirty bit or rebind follows, so a new value reaches no view by itself.
        this.stackItem = stackItem;
    }

    @Override
    public void setTint(int tint) {
        this.tint = tint;
    }

    @Override
    public void setByline(String byline) {
        this.byline = byline;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setArticle(ArticleItem article) {
        this.article = article;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String subtitle1Text = null;
        String authorName = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String subtitle1 = this.byline;
        ArticleItem article = this.article;
        // Bit 32 marks a full invalidation; 4 and 16 mark the byline and article setters.
        long j = dirtyFlags & 52;
        if (j != 0) {
            if (article != null) {
                // With a null article the author stays null, and the format string receives null
                // in its place.
                authorName = article.getAuthor();
            }
            subtitle1Text = this.bylineView.getResources().getString(R.string.stack_article_byline, new Object[]{authorName, subtitle1});
        }
        // Example: setArticle alone gives flags 16, so 16 & 52 and 16 & 48 are both nonzero and
        // the title and byline both refresh. setByline alone gives 4, which updates only the
        // byline.
        if ((dirtyFlags & 48) != 0) {
            if (article != null) {
                // authorName is reused here for the link. The byline text was already formatted
                // above, so it keeps the author.
                authorName = article.getLink();
            }
            TextViewBindingAdapter.setText(this.title, authorName);
        }
        if (j != 0) {
            TextViewBindingAdapter.setText(this.bylineView, subtitle1Text);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_banner, 3);
        sViewsWithIds.put(R.id.stack_item, 4);
        sViewsWithIds.put(R.id.btn_menu_container, 5);
        sViewsWithIds.put(R.id.btn_fave, 6);
        sViewsWithIds.put(R.id.btn_menu, 7);
        sViewsWithIds.put(R.id.stack_text, 8);
        sViewsWithIds.put(R.id.stack_image, 9);
        sViewsWithIds.put(R.id.stack_subtitle, 10);
        sViewsWithIds.put(R.id.stack_divider, 11);
    }
}
