/*
 * Concrete binding for a bottom-sheet dialog layout that also hosts two included layouts, a bottom
 * sheet and a progress bar. The constructor resolves all five slots with mapBindings, hands the
 * views to the base class and registers both included bindings. invalidateAll() then marks this
 * binding and both children dirty. hasPendingBindings() and executeBindings() forward to the
 * children, since this layout binds no values of its own.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;

public class BottomSheetDialogBinding extends BottomSheetBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes;

    private static final SparseIntArray viewsWithIds;

    private final BottomSheetBinding bottomSheetBinding;
    private final ProgressBarBinding progressBarBinding;
    /**
     * Starts with every bit set, so hasPendingBindings() reports dirty before the first pass runs.
     */
    private long dirtyFlags = -1L;

    static {
        includes = new ViewDataBinding.IncludedLayouts(5);
        // Both includes sit inside the view at slot 1 and fill slots 2 (bottomsheet) and 3
        // (progressbar).
        includes.setIncludes(1, new String[]{"bottomsheet", "progressbar"}, new int[]{2, 3}, new int[]{R.layout.bottomsheet, R.layout.progressbar});
        viewsWithIds = new SparseIntArray();
        // The title TextView is found by its id and stored in slot 4.
        viewsWithIds.put(R.id.bottomsheet_dialog_title, 4);
    }

    public BottomSheetDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private BottomSheetDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root and becomes contentContainer, slot 1 becomes titleContainer, and slot
        // 4 becomes the title.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[1], (RelativeLayout) bindings[0], (TextView) bindings[4]);
        // Clears the tags mapBindings used to find these two views.
        this.titleContainer.setTag(null);
        this.contentContainer.setTag(null);
        this.bottomSheetBinding = (BottomSheetBinding) bindings[2];
        setContainedBinding(this.bottomSheetBinding);
        this.progressBarBinding = (ProgressBarBinding) bindings[3];
        setContainedBinding(this.progressBarBinding);
        setRootTag(root);
        // invalidateAll() runs last because it calls into both included bindings, which must already be
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.bottomSheetBinding.invalidateAll();
        this.progressBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked first, and any non-zero value counts; then each child is asked
            // in turn.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.bottomSheetBinding.hasPendingBindings()) {
            return true;
        }
        if (this.progressBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared under one lock, so a flag set by a concurrent invalidateAll() cannot fall
        // between the read and the clear.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Runs each child's pending bindings, bottom sheet before progress bar.
        executeBindingsOn(this.bottomSheetBinding);
        executeBindingsOn(this.progressBarBinding);
    }
}
