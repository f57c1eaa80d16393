/*
 * Binds a FeedItem's name, feed URL, description and colors onto a card layout. The public
 * constructor maps the layout's twelve views into an array, and the private one hands them to the
 * base fields in slot order and marks everything dirty. setStackItem stores the item, sets a dirty
 * bit and requests a rebind. executeBindings later reads and clears the bits under the lock and
 * rewrites every bound view at once.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.FeedItem;

public class ContentCardBindingImpl extends ContentCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-work bits. The -1 lasts only until the constructor's invalidateAll replaces it with
     * 2.
     */
    private long mDirtyFlags = -1L;

    public ContentCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 is the total slot count: slots 0 to 4 are the five views whose tags the constructor
        // clears, and slots 5 to 11 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ContentCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageButton) bindings[11], (ImageButton) bindings[10], (RelativeLayout) bindings[5], (RelativeLayout) bindings[6], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[1], (ProgressBar) bindings[8], (TextView) bindings[3], (RelativeLayout) bindings[7], (CardView) bindings[0], (RelativeLayout) bindings[9]);
        this.title.setTag(null);
        this.summary.setTag(null);
        this.date.setTag(null);
        this.caption.setTag(null);
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 instead of OR-ing drops any pending setter bit. Nothing is lost, because
            // bit 2 alone makes executeBindings rewrite every view.
            this.mDirtyFlags = 2;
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
        // The item is stored before the bit is set. executeBindings reads the field only after
        // taking the bits, so it picks up this value.
        this.stackItem = stackItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int stackCardAccentColor = 0;
        String stackCardSummary = null;
        String stackCardDate = null;
        int stackCardSummaryColor = 0;
        int stackCardBackgroundColor = 0;
        String stackCardCaption = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and clearing the bits in one locked block means a setter that runs during a
            // pass sets a fresh bit for the next pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        FeedItem stackItem = this.stackItem;
        // Bit 2 marks a full invalidation; bit 1 marks the stack item setter.
        long j = dirtyFlags & 3;
        // With a null item the locals keep their defaults, so the texts become null and every
        // color becomes 0. Example: setStackItem(null) gives flags 1, so j = 1 & 3 = 1 and the
        // views are still written, with null text and color 0.
        if (!(j == 0 || stackItem == null)) {
            stackCardSummaryColor = stackItem.getTextColor();
            stackCardBackgroundColor = stackItem.getBackgroundColor();
            stackCardCaption = stackItem.getFeedDescription();
            stackCardAccentColor = stackItem.getAccentColor();
            stackCardSummary = stackItem.getName();
            stackCardDate = stackItem.getFeedUrl();
        }
        if (j != 0) {
            // Title and caption take the accent color, summary and date take the text color, and
            // the card takes the background color.
            this.title.setTextColor(stackCardAccentColor);
            TextViewBindingAdapter.setText(this.summary, stackCardSummary);
            this.summary.setTextColor(stackCardSummaryColor);
            TextViewBindingAdapter.setText(this.date, stackCardDate);
            this.date.setTextColor(stackCardSummaryColor);
            TextViewBindingAdapter.setText(this.caption, stackCardCaption);
            this.caption.setTextColor(stackCardAccentColor);
            this.cardView.setCardBackgroundColor(stackCardBackgroundColor);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps each view found only by id to its slot in the bindings array. These numbers must
        // match the casts in the private constructor.
        sViewsWithIds.put(R.id.cv_container, 5);
        sViewsWithIds.put(R.id.cv_content, 6);
        sViewsWithIds.put(R.id.cv_text_container, 7);
        sViewsWithIds.put(R.id.cv_loader, 8);
        sViewsWithIds.put(R.id.stack_meta, 9);
        sViewsWithIds.put(R.id.btn_follow, 10);
        sViewsWithIds.put(R.id.btn_delete, 11);
    }
}
