/*
 * Holds final references to a layout's root container, its pager and its tab strip, passed in by a
 * subclass that casts them from its mapped view array.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class AbstractPagerTabsBinding extends BaseBinding {
    public final RelativeLayout container;
    public final ViewPager pager;
    public final TabLayout tabs;

    /**
     * The views are stored in the order given, with no checks.
     */
    protected AbstractPagerTabsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, RelativeLayout container, ViewPager pager, TabLayout tabs) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.pager = pager;
        this.tabs = tabs;
    }
}
