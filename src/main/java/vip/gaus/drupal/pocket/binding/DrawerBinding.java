/*
 * Binds the drawer layout: it maps five slots, one of which is the included drawer header, and
 * passes the buttons, header binding and list to ListActionsBinding. It holds no bound values of
 * its own. Its binding pass only clears its dirty bits and then runs the header's pass, so
 * invalidating this binding reaches the header through invalidateAll.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import vip.gaus.drupal.pocket.free.R;

/**
 * used with the drawer layout
 */
public class DrawerBinding extends ListActionsBinding {

    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray viewIds;

    static {
        // The view in slot 0 contains the drawer_header layout, whose binding goes to slot 1. The
        // list and the two add buttons are found by id and go to slots 2 to 4.
        includes.setIncludes(0, new String[] {"drawer_header"},
            new int[] {1}, new int[] {R.layout.drawer_header});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.drawerList, 2);
        viewIds.put(R.id.btn_add_feed, 3);
        viewIds.put(R.id.btn_add_note, 4);
    }

    /**
     * The outer layout from slot 0. The constructor parameter named root is a different reference
     * and hides this field there.
     */
    private final RelativeLayout root;
    private long dirtyFlags = -1;

    public DrawerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private DrawerBinding(DataBindingComponent bindingComponent,View root,Object[] bindings) {
        super(bindingComponent,root,1,
            (Button)bindings[3],(Button)bindings[4],
            (DrawerHeaderBinding)bindings[1],(RecyclerView)bindings[2]);
        this.root = (RelativeLayout)bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Called last, so the header's first pass runs after every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This bit is the only one this class ever sets. Any non-zero value makes
            // hasPendingBindings report true.
            dirtyFlags = 2;
        }
        headerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The header binding runs its pass each time, whatever bits were set.
        executeBindingsOn(headerInclude);
    }
}
