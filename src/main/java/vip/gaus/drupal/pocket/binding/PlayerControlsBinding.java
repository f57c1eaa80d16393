/*
 * Binds a player controls layout by mapping it into twelve slots and passing each, cast to its
 * type, to the base class. The base class also derives the alias fields and performs the two id
 * lookups. No variables are declared, so dirty flags only record that a pass is due, and the pass
 * itself clears them.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.freedom.lauzy.playpauseviewlib.PlayPauseView;

import vip.gaus.drupal.pocket.free.R;

public class PlayerControlsBinding extends AbstractPlayerControlsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 11 come from these ids and slot 0 is the root, so mapBindings is asked for
        // 12.
        sViewsWithIds.put(R.id.btn_section_container, 1);
        sViewsWithIds.put(R.id.btn_section_prev, 2);
        sViewsWithIds.put(R.id.btn_item_menu, 3);
        sViewsWithIds.put(R.id.btn_section_next, 4);
        sViewsWithIds.put(R.id.btn_slide_container, 5);
        sViewsWithIds.put(R.id.btn_next, 6);
        sViewsWithIds.put(R.id.btn_last, 7);
        sViewsWithIds.put(R.id.btn_play, 8);
        sViewsWithIds.put(R.id.btn_first, 9);
        sViewsWithIds.put(R.id.btn_sheet_feeds, 10);
        sViewsWithIds.put(R.id.btn_prev, 11);
    }

    public PlayerControlsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private PlayerControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 8 is cast to PlayPauseView, so the layout's btn_play view must be that type or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0,
                (ImageButton) bindings[9],
                (ImageButton) bindings[3],
                (ImageButton) bindings[7],
                (ImageButton) bindings[6],
                (PlayPauseView) bindings[8],
                (ImageButton) bindings[11],
                (RelativeLayout) bindings[1],
                (Button) bindings[4],
                (Button) bindings[2],
                (ImageButton) bindings[10],
                (RelativeLayout) bindings[5],
                (RelativeLayout) bindings[0]
        );
        // The base constructor has already looked up the go-to button and progress indicator by
        // this point. Clearing the root tag, registering the root and invalidating then schedule
        // the first pass.
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
