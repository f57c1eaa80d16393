/*
 * Abstract binding for the main activity screen. It holds public final references to the drawer,
 * toolbar, tab and pager views, several frame and relative-layout containers, and four included
 * bindings. A subclass locates everything and passes it to the constructor. The constructor stores
 * each reference and registers the included bindings with the base class, so their pending work is
 * tracked along with this one.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class MainActivityBinding extends BaseBinding {
    /**
     * Held by its base binding type ConsoleFabBindingBase, so any subclass of it can be passed in.
     */
    public final ConsoleFabBindingBase contentInclude;

    public final RelativeLayout navContainer;

    public final FrameLayout fragmentContainer;

    public final RelativeLayout mainContainer;

    public final DrawerLayout drawerLayout;

    public final RelativeLayout toolbarContainer;

    public final ImageView logoImage;

    public final CoordinatorLayout coordinatorLayout;

    public final AppBarLayout appBarLayout;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final TabLayout tabLayout;

    /**
     * A support-library Toolbar, as imported from android.support.v7.widget, not the platform
     * android.widget.Toolbar.
     */
    public final Toolbar toolbar;

    public final ViewPager viewPager;

    public final RelativeLayout emptyContainer;

    public final FrameLayout frameContainer;

    public final FrameLayout secondaryFrame;

    public final RelativeLayout sideContainer;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * A plain ProgressBar view, separate from the included progressBarBinding below; the two are
     * easy to confuse when wiring the constructor.
     */
    public final ProgressBar progressBar;

    public final FrameLayout bottomFrame;

    public final RelativeLayout bottomContainer;

    /**
     * Typed AbstractAudioPlayerBinding; it is one of the included bindings registered in the
     * constructor.
     */
    public final AbstractAudioPlayerBinding drawerInclude;

    /**
     * The included progress-bar binding, as in the editor and bottom-sheet bindings; unlike
     * progressBar above, it is a binding, not a view.
     */
    public final ProgressBarBinding progressBarBinding;

    /**
     * Typed SplashBinding; it is the last included binding and the last one registered.
     */
    public final SplashBinding bannerInclude;

    /**
     * Arguments are stored in field order, and many share a type (RelativeLayout, FrameLayout,
     * TextView), so a swapped argument still compiles but binds the wrong view.
     */
    protected MainActivityBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConsoleFabBindingBase contentInclude, RelativeLayout navContainer, FrameLayout fragmentContainer, RelativeLayout mainContainer, DrawerLayout drawerLayout, RelativeLayout toolbarContainer, ImageView logoImage, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbar, TabLayout tabLayout, Toolbar toolbar, ViewPager viewPager, RelativeLayout emptyContainer, FrameLayout frameContainer, FrameLayout secondaryFrame, RelativeLayout sideContainer, TextView titleText, TextView subtitleText, ProgressBar progressBar, FrameLayout bottomFrame, RelativeLayout bottomContainer, AbstractAudioPlayerBinding drawerInclude, ProgressBarBinding progressBarBinding, SplashBinding bannerInclude) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentInclude = contentInclude;
        // Only the four included bindings go through setContainedBinding(...): contentInclude, drawerInclude,
        // progressBarBinding and bannerInclude. Each is passed right after it is assigned, while
        // the plain view fields are not.
        setContainedBinding(this.contentInclude);
        this.navContainer = navContainer;
        this.fragmentContainer = fragmentContainer;
        this.mainContainer = mainContainer;
        this.drawerLayout = drawerLayout;
        this.toolbarContainer = toolbarContainer;
        this.logoImage = logoImage;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
        this.emptyContainer = emptyContainer;
        this.frameContainer = frameContainer;
        this.secondaryFrame = secondaryFrame;
        this.sideContainer = sideContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
        this.bottomFrame = bottomFrame;
        this.bottomContainer = bottomContainer;
        this.drawerInclude = drawerInclude;
        setContainedBinding(this.drawerInclude);
        this.progressBarBinding = progressBarBinding;
        setContainedBinding(this.progressBarBinding);
        this.bannerInclude = bannerInclude;
        setContainedBinding(this.bannerInclude);
    }
}
