package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import vip.gaus.drupal.pocket.free.R;

/**
 * Has no property bindings, so b() only resets the flags.
 */
public class FeedItemFabBinding extends FeedItemFabBindingBase {

    private static final ViewDataBinding.b sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 are buttons. Slot 0 is the root menu.
        sViewsWithIds.put(R.id.btn_feeds, 1);
        sViewsWithIds.put(R.id.btn_share, 2);
        sViewsWithIds.put(R.id.btn_delete, 3);
        sViewsWithIds.put(R.id.btn_info, 4);
    }

    private long mDirtyFlags = -1L;

    public FeedItemFabBinding(android.databinding.e bindingComponent, View view) {
        // 5 slots: the root plus four buttons, one above the highest slot (4).
        this(bindingComponent, view, a(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private FeedItemFabBinding(android.databinding.e bindingComponent, View view,
                              Object[] bindings) {
        super(bindingComponent, view,
                0, (FloatingActionButton) bindings[3],
                (FloatingActionMenu) bindings[0],
                (FloatingActionButton) bindings[1],
                (FloatingActionButton) bindings[4],
                (FloatingActionButton) bindings[2]);
        // Only the root menu tag is cleared.
        this.menu.setTag(null);
        a(view);
        c();
    }

    @Override
    public void c() {
        synchronized (this) {
            // Setting 0x1 keeps d() true until b() runs.
            mDirtyFlags = 0x1L;
        }
        f();
    }

    @Override
    public boolean d() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void b() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
