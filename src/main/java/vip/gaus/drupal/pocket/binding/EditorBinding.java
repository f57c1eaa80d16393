/*
 * Concrete editor binding that maps 31 view slots of the editor layout, hands them to
 * EditorBaseBinding and manages a single included progress-bar binding. mapBindings fills the
 * slots from two static tables built once per class: the include table and an id-to-slot table.
 * The constructor casts each slot to the type the base constructor expects. It binds no values
 * itself: invalidateAll, hasPendingBindings and executeBindings only track a dirty flag and
 * forward to progressBarBinding.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;

public class EditorBinding extends EditorBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes;

    private static final SparseIntArray viewsWithIds;

    /**
     * Starts with every bit set, so hasPendingBindings() reports dirty before the first pass runs.
     */
    private long dirtyFlags = -1L;

    static {
        // 31 matches the slot count passed to mapBindings: the root is slot 0, the include's
        // parent is 1, the include itself is 2, and ids use slots 3 to 30.
        includes = new ViewDataBinding.IncludedLayouts(31);
        // The progressbar layout is included inside the view at slot 1, which the constructor
        // passes as editorTitleLayout.
        includes.setIncludes(1, new String[]{"progressbar"}, new int[]{2}, new int[]{R.layout.progressbar});
        viewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its slot in the bindings array; for example btn_archive
        // goes to slot 28, which the constructor passes as archiveButton.
        viewsWithIds.put(R.id.l_editor, 3);
        viewsWithIds.put(R.id.edt_id, 4);
        viewsWithIds.put(R.id.l_editor__title, 5);
        viewsWithIds.put(R.id.btn_recorder, 6);
        viewsWithIds.put(R.id.edt_body_layout, 7);
        viewsWithIds.put(R.id.edt_body, 8);
        viewsWithIds.put(R.id.l_title_container, 9);
        viewsWithIds.put(R.id.edt_title_layout, 10);
        viewsWithIds.put(R.id.edt_title, 11);
        viewsWithIds.put(R.id.l_feed_container, 12);
        viewsWithIds.put(R.id.edt_feed_layout, 13);
        viewsWithIds.put(R.id.edt_feed, 14);
        viewsWithIds.put(R.id.edt_url_layout, 15);
        viewsWithIds.put(R.id.edt_url, 16);
        viewsWithIds.put(R.id.l_feed_types, 17);
        viewsWithIds.put(R.id.edt_news, 18);
        viewsWithIds.put(R.id.edt_video, 19);
        viewsWithIds.put(R.id.edt_podcast, 20);
        viewsWithIds.put(R.id.btn_search, 21);
        viewsWithIds.put(R.id.edt_category_layout, 22);
        viewsWithIds.put(R.id.edt_category, 23);
        viewsWithIds.put(R.id.l_actions, 24);
        viewsWithIds.put(R.id.btn_save, 25);
        viewsWithIds.put(R.id.btn_info, 26);
        viewsWithIds.put(R.id.btn_delete, 27);
        viewsWithIds.put(R.id.btn_archive, 28);
        viewsWithIds.put(R.id.btn_fullscreen, 29);
        viewsWithIds.put(R.id.edt_tips, 30);
    }

    public EditorBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and returns the 31-slot array that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, includes, viewsWithIds));
    }

    private EditorBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match EditorBaseBinding exactly, while the slot numbers are not
        // in order; for example recorderButton comes from slot 6, between info (26) and save (25).
        super(bindingComponent, root, 1, (ImageButton) bindings[28], (ImageButton) bindings[27],
                (ImageButton) bindings[29], (ImageButton) bindings[26], (ImageButton) bindings[6],
                (Button) bindings[25],
                (Button) bindings[21],
                (EditText) bindings[8],
                (TextInputLayout) bindings[7],
                (AutoCompleteTextView) bindings[23],
                (TextInputLayout) bindings[22],
                (AutoCompleteTextView) bindings[14],
                (TextInputLayout) bindings[13],
                (EditText) bindings[4],
                (RadioButton) bindings[18], (RadioButton) bindings[20],
                (TextView) bindings[30],
                (AutoCompleteTextView) bindings[11],
                (TextInputLayout) bindings[10],
                (AutoCompleteTextView) bindings[16],
                (TextInputLayout) bindings[15],
                (RadioButton) bindings[19], (CoordinatorLayout) bindings[0],
                (RelativeLayout) bindings[24], (RelativeLayout) bindings[3],
                (RelativeLayout) bindings[1],
                (TextView) bindings[5],
                (RelativeLayout) bindings[12],
                (RadioGroup) bindings[17],
                (RelativeLayout) bindings[9],
                (ProgressBarBinding) bindings[2]);
        // Only the two views found by tag, the root and slot 1, have their tags cleared; the rest
        // were found by id.
        this.coordinatorLayout.setTag(null);
        this.editorTitleLayout.setTag(null);
        setRootTag(root);
        // invalidateAll() runs last because it calls progressBarBinding.invalidateAll(), which needs the field already set
        // by the super call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the bit with value 2; hasPendingBindings treats any non-zero value as
            // pending.
            this.dirtyFlags = 2L;
        }
        this.progressBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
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
        // The only pending work is the included progress bar's.
        executeBindingsOn(this.progressBarBinding);
    }
}
