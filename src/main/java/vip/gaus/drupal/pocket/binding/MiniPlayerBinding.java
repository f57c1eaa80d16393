/*
 * Binds a compact player layout by mapping its view tree into fifteen slots and passing each, cast
 * to its type, to the base class that holds the view fields and aliases. No variables are
 * declared, so the dirty-flag methods only track whether a pass is due. A pass clears the flags
 * without touching any view.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;

public class MiniPlayerBinding extends AbstractMiniPlayerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps 14 view ids to slots 1 to 14. Slot 0 is the layout root, which becomes rootContainer,
     * and the array size of 15 follows from the highest slot.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.l_player__inner, 1);
        sViewsWithIds.put(R.id.l_player__cover, 2);
        sViewsWithIds.put(R.id.l_player__image, 3);
        sViewsWithIds.put(R.id.btn_autoplay, 4);
        sViewsWithIds.put(R.id.txtTotalMedia, 5);
        sViewsWithIds.put(R.id.l_player__content, 6);
        sViewsWithIds.put(R.id.l_player_actions, 7);
        sViewsWithIds.put(R.id.txtElapsedTime, 8);
        sViewsWithIds.put(R.id.txtTotalTime, 9);
        sViewsWithIds.put(R.id.btn_play, 10);
        sViewsWithIds.put(R.id.btn_stream, 11);
        sViewsWithIds.put(R.id.l_player__loader, 12);
        sViewsWithIds.put(R.id.l_player__seekbar, 13);
        sViewsWithIds.put(R.id.btn_more, 14);
    }

    public MiniPlayerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private MiniPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's order, not slot order: for example slot 4,
        // the autoplay button, comes first and slot 14, the more button, second.
        super(bindingComponent, root, 0,
                (ImageButton) bindings[4],
                (ImageButton) bindings[14],
                (ImageButton) bindings[10],
                (ImageView) bindings[11],
                (RelativeLayout) bindings[0],
                (RelativeLayout) bindings[7],
                (RelativeLayout) bindings[6],
                (RelativeLayout) bindings[2],
                (ImageView) bindings[3],
                (RelativeLayout) bindings[1],
                (ProgressBar) bindings[12],
                (SeekBar) bindings[13],
                (TextView) bindings[8],
                (TextView) bindings[5],
                (TextView) bindings[9]
        );
        // After the root's tag is cleared, setRootTag links this binding to the root and
        // invalidateAll sets bit 2, so the first pass is scheduled.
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
            // Reading and zeroing happen under one lock, so flags set by a concurrent
            // invalidateAll are not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
