/*
 * Binds the article screen's layout to its views and keeps a page counter text and the slide
 * list's visibility in step with three values: page index, page count and loading. The constructor
 * has the data binding library's mapBindings fill an array of 34 slots, hands the views to
 * ArticleBindingBase, then calls invalidateAll. Each setter stores its value, ORs a bit into
 * dirtyFlags and requests a rebind. executeBindings later reads and clears those bits under the
 * object lock, updates only the views whose bits are set, then runs the passes of the two included
 * bindings.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.ui.ViewUtils;

public class ArticleBinding extends ArticleBindingBase {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    static {
        // The size 34 matches the slot count passed to mapBindings. setIncludes(0, ...) records
        // that the view in slot 0 contains the empty and nav_slide layouts, whose bindings go to
        // slots 4 and 5.
        includes = new ViewDataBinding.IncludedLayouts(34);
        includes.setIncludes(0,
            new String[]{"empty", "nav_slide"},
            new int[]{4, 5},
            new int[]{R.layout.empty, R.layout.nav_slide});
        // Maps each view id to the slot mapBindings fills for it. Slots 0 to 2 are not listed
        // here; they hold the root, slidesRecycler and pagerText, the three views whose tags the
        // constructor clears.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.slide_icon, 3);
        viewIds.put(R.id.header_background, 6);
        viewIds.put(R.id.slides_wrapper, 7);
        viewIds.put(R.id.btn_fab_boundary, 8);
        viewIds.put(R.id.btn_header, 9);
        viewIds.put(R.id.header_loader, 10);
        viewIds.put(R.id.header_date, 11);
        viewIds.put(R.id.btn_fab_close, 12);
        viewIds.put(R.id.fab_item, 13);
        viewIds.put(R.id.btn_edit, 14);
        viewIds.put(R.id.btn_archive, 15);
        viewIds.put(R.id.btn_delete, 16);
        viewIds.put(R.id.btn_fave, 17);
        viewIds.put(R.id.btn_zoom_image, 18);
        viewIds.put(R.id.btn_copy, 19);
        viewIds.put(R.id.btn_tweet, 20);
        viewIds.put(R.id.btn_share, 21);
        viewIds.put(R.id.btn_navtoggle, 22);
        viewIds.put(R.id.btn_fab_action_boundary, 23);
        viewIds.put(R.id.fab_menu, 24);
        viewIds.put(R.id.btn_favorites, 25);
        viewIds.put(R.id.btn_archives, 26);
        viewIds.put(R.id.btn_notes, 27);
        viewIds.put(R.id.btn_console, 28);
        viewIds.put(R.id.btn_console_command, 29);
        viewIds.put(R.id.btn_drush, 30);
        viewIds.put(R.id.photo_view_container, 31);
        viewIds.put(R.id.photo_view, 32);
        viewIds.put(R.id.btn_zoom_image_close, 33);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 0x80 before
     * any binding pass can read it.
     */
    private long dirtyFlags = -1L;

    public ArticleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 34, includes, viewIds));
    }

    private ArticleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot named in viewIds or includes. For example, R.id.btn_archive
        // maps to 15, so btnArchive is bindings[15]. A wrong slot here would fail with a
        // ClassCastException or wire the wrong view.
        super(bindingComponent, root, 2,
            (FloatingActionButton) bindings[15],
            (FloatingActionButton) bindings[26],
            (FloatingActionButton) bindings[28],
            (FloatingActionButton) bindings[29],
            (FloatingActionButton) bindings[19],
            (FloatingActionButton) bindings[16],
            (FloatingActionButton) bindings[30],
            (FloatingActionButton) bindings[14],
            (RelativeLayout) bindings[23],
            (RelativeLayout) bindings[8],
            (RelativeLayout) bindings[12],
            (FloatingActionButton) bindings[17],
            (FloatingActionButton) bindings[25],
            (ImageButton) bindings[9],
            (ImageButton) bindings[22],
            (FloatingActionButton) bindings[27],
            (FloatingActionButton) bindings[21],
            (FloatingActionButton) bindings[20],
            (FloatingActionButton) bindings[18],
            (ImageButton) bindings[33],
            (DialogBinding) bindings[4],
            (FloatingActionMenu) bindings[13],
            (FloatingActionMenu) bindings[24],
            (RelativeLayout) bindings[0],
            (View) bindings[6],
            (TextView) bindings[2],
            (TextView) bindings[11],
            (ProgressBar) bindings[10],
            (AbstractPlayerControlsBinding) bindings[5],
            (PhotoView) bindings[32],
            (RelativeLayout) bindings[31],
            (View) bindings[3],
            (RecyclerView) bindings[1],
            (RelativeLayout) bindings[7]);
        // Clears the tags of the views mapBindings found by tag. setRootTag then links this
        // binding to the root. invalidateAll comes last, so the first pass runs only after every
        // field is set.
        this.root.setTag(null);
        this.pagerText.setTag(null);
        this.slidesRecycler.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the bit rather than ORing it in. 0x80 alone is enough because it is part of
            // both masks in executeBindings (0xa4 and 0x90), so every bound view is redrawn.
            dirtyFlags = 0x80L;
        }
        // Also invalidates both included bindings, so their next passes redraw everything as well.
        emptyBinding.invalidateAll();
        navSlideBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending when this binding has any dirty bit or either included binding is pending.
            // The lock is released before the included bindings are asked.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (emptyBinding.hasPendingBindings()) {
            return true;
        }
        if (navSlideBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        // The field is written before the bit is set, so the pass triggered by requestRebind reads
        // the new value. Bit 0x4 belongs only to mask 0xa4, so only the pager text is rebound.
        this.pageIndex = pageIndex;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean loading) {
        // Bit 0x10 belongs only to mask 0x90, so only the slide list's visibility is rebound.
        this.loading = loading;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setPageCount(int pageCount) {
        // Bit 0x20 belongs only to mask 0xa4, the pager text.
        this.pageCount = pageCount;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes a copy of the bits and clears them in one locked step. A setter called during this
        // pass sets fresh bits, which the next pass handles.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int pageIndexInt = this.pageIndex;
        String pagerTextInt = null;
        boolean loadingValue = this.loading;
        int pageCountValue = this.pageCount;
        // Example: with pageIndex 3, calling setPageCount(10) leaves the bits at 0x20, and 0x20 &
        // 0xa4 is non-zero, so the text is formatted from pager_with_count with (3, 10). After
        // only setLoading, 0x10 & 0xa4 is 0, so the text is left as it is.
        if ((dirtyFlags & 0xa4L) != 0) {
            pagerTextInt = this.pagerText.getResources().getString(R.string
                .pager_with_count, pageIndexInt, pageCountValue);
        }
        boolean visible = false;
        // While loading is true the slide list is hidden, and it is shown again once loading is
        // false.
        if ((dirtyFlags & 0x90L) != 0) {
            visible = !loadingValue;
        }

        if ((dirtyFlags & 0xa4L) != 0) {
            TextViewBindingAdapter.setText(this.pagerText, pagerTextInt);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            ViewUtils.setVisible(this.slidesRecycler, visible);
        }
        // The included bindings run their passes every time, whatever bits were set here.
        executeBindingsOn(this.emptyBinding);
        executeBindingsOn(this.navSlideBinding);
    }
}
