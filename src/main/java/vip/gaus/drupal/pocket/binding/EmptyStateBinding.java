package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.ui.ViewUtils;

/**
 * Binds expanded, title and subtitle onto the empty-state views. Each setter marks its own dirty
 * bit, and executeBindings() updates only the views whose bits are set.
 */
public class EmptyStateBinding extends DialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Keys are view ids and values are slots in the bindings array. Slots 0 to 2 have no entry
        // here; they are the views whose tags are cleared in the constructor.
        sViewsWithIds.put(R.id.empty_icon_container, 3);
        sViewsWithIds.put(R.id.empty_icon, 4);
        sViewsWithIds.put(R.id.empty_text_container, 5);
        sViewsWithIds.put(R.id.btn_empty, 6);
    }

    /**
     * Overwritten with 0x10 by invalidateAll() in the constructor.
     */
    private long mDirtyFlags = -1L;

    public EmptyStateBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // 7 is the slot count, one above the highest slot (6).
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private EmptyStateBinding(android.databinding.DataBindingComponent bindingComponent, View view,
                              Object[] bindings) {
        super(bindingComponent, view,
                0, (Button) bindings[6],
                (RelativeLayout) bindings[0],
                (TextView) bindings[2],
                (ImageView) bindings[4],
                (LinearLayout) bindings[3],
                (LinearLayout) bindings[5],
                (TextView) bindings[1]);
        this.container.setTag(null);
        this.titleView.setTag(null);
        this.messageView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of all three masks in executeBindings(), so the next pass sets every view.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setExpanded(boolean expanded) {
        // The field is written before its bit is set, so a pass that takes the bit reads the new
        // value.
        this.expanded = expanded;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and clear under one lock, so a bit set during the pass is kept for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean expanded = this.expanded;
        String title = this.title;
        String subtitle = this.subtitle;

        // Each mask combines the "rebind all" bit with the bit of one changed property
        long field0 = dirtyFlags & 0x14;
        long field1 = dirtyFlags & 0x18;
        long field2 = dirtyFlags & 0x12;

        // Example: after only setTitle the flags are 0x4, so only field0 is nonzero. After invalidateAll(),
        // 0x10 makes all three nonzero.
        if (field2 != 0) {
            ViewUtils.setVisible(container, expanded);
        }

        if (field1 != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(titleView, subtitle);
        }

        if (field0 != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(messageView, title);
        }
    }

}
