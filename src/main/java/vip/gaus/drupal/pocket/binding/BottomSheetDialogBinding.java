package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;

public class BottomSheetDialogBinding extends BottomSheetBaseBinding {
    private static final ViewDataBinding.b includes;

    private static final SparseIntArray viewsWithIds;

    private final BottomSheetBinding bottomSheetBinding;
    private final ProgressBarBinding progressBarBinding;
    /**
     * Starts with every bit set, so d() reports dirty before the first pass runs.
     */
    private long dirtyFlags = -1L;

    static {
        // The slot count 5 must cover every index read in the constructor. Slots 0, 1 and 4 are
        // views, and slots 2 and 3 are the included layouts.
        includes = new ViewDataBinding.b(5);
        includes.a(1, new String[]{"bottomsheet", "progressbar"}, new int[]{2, 3}, new int[]{R.layout.bottomsheet, R.layout.progressbar});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.bottomsheet_dialog_title, 4);
    }

    public BottomSheetDialogBinding(android.databinding.e bindingComponent, View root) {
        this(bindingComponent, root, a(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private BottomSheetDialogBinding(android.databinding.e bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[1], (RelativeLayout) bindings[0], (TextView) bindings[4]);
        this.titleContainer.setTag(null);
        this.contentContainer.setTag(null);
        this.bottomSheetBinding = (BottomSheetBinding) bindings[2];
        b(this.bottomSheetBinding);
        this.progressBarBinding = (ProgressBarBinding) bindings[3];
        b(this.progressBarBinding);
        a(root);
        // c() runs last because it calls into both included bindings, which must already be
        // assigned.
        c();
    }

    @Override
    public void c() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.bottomSheetBinding.c();
        this.progressBarBinding.c();
        f();
    }

    @Override
    public boolean d() {
        synchronized (this) {
            // Dirty if this binding or either included binding has pending changes.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.bottomSheetBinding.d()) {
            return true;
        }
        if (this.progressBarBinding.d()) {
            return true;
        }
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags;
        // Flags are read and cleared under one lock, so a flag set by a concurrent c() cannot fall
        // between the read and the clear.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        a(this.bottomSheetBinding);
        a(this.progressBarBinding);
    }
}
