/*
 * Binds the main screen layout, which has no expressions of its own and serves as a container for
 * four included bindings. The public constructor maps 25 slots, including the included layouts
 * listed in sIncludes, and the private one passes them to the base class in slot order.
 * invalidateAll, hasPendingBindings and executeBindings each forward to contentInclude,
 * drawerInclude, progressBarBinding and bannerInclude, so marking or running this binding also
 * marks or runs all four.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;

public class MainBinding extends MainActivityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 16. No other method in this
     * class sets a bit, and executeBindings does not read the value.
     */
    private long mDirtyFlags = -1L;

    public MainBinding(DataBindingComponent bindingComponent, View root) {
        // 25 slots: 3 to 6 hold the included bindings named in sIncludes, 7 to 24 the views in
        // sViewsWithIds, and 0 to 2 the remaining views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private MainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the local field count given to the base class. Each cast must match the slot in
        // the static tables. For example, slot 5 is the progressbar include, passed as a
        // ProgressBarBinding, and slot 6 is the splash include, passed as a SplashBinding.
        super(bindingComponent, root, 4, (ConsoleFabBindingBase) bindings[3], (RelativeLayout) bindings[23], (FrameLayout) bindings[24], (RelativeLayout) bindings[8], (DrawerLayout) bindings[7], (RelativeLayout) bindings[18], (ImageView) bindings[19], (CoordinatorLayout) bindings[1], (AppBarLayout) bindings[16], (CollapsingToolbarLayout) bindings[17], (TabLayout) bindings[20], (Toolbar) bindings[21], (ViewPager) bindings[9], (RelativeLayout) bindings[2], (FrameLayout) bindings[10], (FrameLayout) bindings[15], (RelativeLayout) bindings[11], (TextView) bindings[14], (TextView) bindings[13], (ProgressBar) bindings[12], (FrameLayout) bindings[22], (RelativeLayout) bindings[0], (AbstractAudioPlayerBinding) bindings[4], (ProgressBarBinding) bindings[5], (SplashBinding) bindings[6]);
        this.coordinatorLayout.setTag(null);
        this.emptyContainer.setTag(null);
        this.bottomContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting this flag alone is not enough, because each include keeps its own flags.
            // Each include is invalidated as well before one rebind is requested for the whole
            // tree.
            this.mDirtyFlags = 16;
        }
        this.contentInclude.invalidateAll();
        this.drawerInclude.invalidateAll();
        this.progressBarBinding.invalidateAll();
        this.bannerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work if this binding or any include has some. It checks in the fixed
            // order below and stops at the first true. The lock covers only this binding's own
            // flag.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.contentInclude.hasPendingBindings()) {
            return true;
        }
        if (this.drawerInclude.hasPendingBindings()) {
            return true;
        }
        if (this.progressBarBinding.hasPendingBindings()) {
            return true;
        }
        if (this.bannerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            // The flag is still cleared so that hasPendingBindings turns false once this pass has
            // run.
            this.mDirtyFlags = 0;
        }
        // This layout has no own expressions; only the included bindings are executed.
        executeBindingsOn(this.contentInclude);
        executeBindingsOn(this.drawerInclude);
        executeBindingsOn(this.progressBarBinding);
        executeBindingsOn(this.bannerInclude);
    }

    static {
        // Included layouts are registered by their parent's slot. Parent slot 0 holds progressbar
        // and splash at slots 5 and 6, slot 1 holds fab_home at 3, and slot 2 holds player at 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(0, new String[]{"progressbar", "splash"}, new int[]{5, 6}, new int[]{R.layout.progressbar, R.layout.splash});
        sIncludes.setIncludes(1, new String[]{"fab_home"}, new int[]{3}, new int[]{R.layout.fab_home});
        sIncludes.setIncludes(2, new String[]{"player"}, new int[]{4}, new int[]{R.layout.player});
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 24 belong to views found by id and line up with the casts in the private
        // constructor.
        sViewsWithIds.put(R.id.l_drawer_layout, 7);
        sViewsWithIds.put(R.id.l_drawer_content, 8);
        sViewsWithIds.put(R.id.l_main__viewpager, 9);
        sViewsWithIds.put(R.id.l_overlay__container, 10);
        sViewsWithIds.put(R.id.l_overlay__loader, 11);
        sViewsWithIds.put(R.id.l_overlay__progressbar, 12);
        sViewsWithIds.put(R.id.l_overlay__loader_title, 13);
        sViewsWithIds.put(R.id.l_overlay__loader_msg, 14);
        sViewsWithIds.put(R.id.l_overlay__dynamic, 15);
        sViewsWithIds.put(R.id.l_main__appbar, 16);
        sViewsWithIds.put(R.id.l_main__collapsing_toolbar, 17);
        sViewsWithIds.put(R.id.l_header, 18);
        sViewsWithIds.put(R.id.l_header_image, 19);
        sViewsWithIds.put(R.id.l_main__tabs, 20);
        sViewsWithIds.put(R.id.l_main__toolbar, 21);
        sViewsWithIds.put(R.id.l_overlay__youtube, 22);
        sViewsWithIds.put(R.id.l_banner, 23);
        sViewsWithIds.put(R.id.l_drawer_container, 24);
    }
}
