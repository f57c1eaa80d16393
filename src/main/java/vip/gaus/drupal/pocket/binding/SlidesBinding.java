/*
 * Binds the slides screen: a list, a refresh layout, a loading text, a download button and an
 * included empty layout, mapped into six slots and passed to SlidesBindingBase. setLoading marks a
 * dirty bit and requests a rebind. executeBindings shows or hides the list from that value, passes
 * the same value to the empty binding's setExpanded, and then runs the empty binding's pass.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.ui.ViewUtils;

public class SlidesBinding extends SlidesBindingBase {
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray viewIds;

    static {
        // The empty layout sits inside the view in slot 0, and its binding goes to slot 2. Slot 1,
        // the list, is found through its tag.
        includes.setIncludes(0, new String[] {"empty"},
            new int[] {2}, new int[] {R.layout.empty});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.fragment_refresh, 3);
        viewIds.put(R.id.slide_loading, 4);
        viewIds.put(R.id.btn_download, 5);
    }

    private long dirtyFlags = -1;

    public SlidesBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view,
            mapBindings(bindingComponent, view, 6, includes, viewIds));
    }

    private SlidesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
            (RecyclerView)bindings[1],(FloatingActionButton)bindings[5],
            (DialogBinding)bindings[2],(SwipeRefreshLayout)bindings[3],
            (RelativeLayout)bindings[0],(TextView)bindings[4]);
        // Clears the tags of the two tagged views, the list and the root, before setRootTag links
        // this binding to the root.
        this.recycler.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is part of mask 0x06, so a full invalidation re-applies the list and the empty
            // layout.
            dirtyFlags = 4L;
        }
        emptyBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (emptyBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized (this) {
            // Bit 2 is the other half of mask 0x06.
            dirtyFlags |= 0x02L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean loadingValue = this.loading;
        boolean visible = false;
        // Example: setLoading(true) leaves the bits at 0x02, and 0x02 & 0x06 is non-zero, so the
        // list is hidden and setExpanded(true) is called.
        if ((dirtyFlags & 0x06L) != 0) {
            visible = !loadingValue;
        }
        if ((dirtyFlags & 0x06L) != 0) {
            ViewUtils.setVisible(this.recycler, visible);
            // The empty binding always gets the opposite of the list's visibility. It gets this
            // value before its own pass runs just below.
            this.emptyBinding.setExpanded(loadingValue);
        }
        executeBindingsOn(this.emptyBinding);
    }
}
