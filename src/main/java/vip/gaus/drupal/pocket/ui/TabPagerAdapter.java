/*
 * Creates the fragment for each page of a tabbed pager. Pages 0 to 2 are FeedListFragment
 * instances built with different numeric arguments, and page 3 is the archive. The page count
 * comes from the constructor, so getItem returns null for any position from 4 up to tabCount - 1.
 */
package vip.gaus.drupal.pocket.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A pager adapter that returns a fragment corresponding to
 * one of the tabs.
 */

@SuppressWarnings("ConstantConditions")
public class TabPagerAdapter extends FragmentPagerAdapter{

    private int tabCount;

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    /**
     * FragmentPagerAdapter calls this only when the page has no fragment yet.
     */
    @Override
    public Fragment getItem(int position) {
        // Called to instantiate the fragment for the given page.
        Fragment fragment = null;

        switch (position){
            case 0:
                fragment = FeedListFragment.newInstance(101);
                break;
            case 1:
                fragment = FeedListFragment.newInstance(104);
                break;
            case 2:
                fragment = FeedListFragment.newInstance(108);
                break;
            case 3:
                fragment = ArchiveFragment.newArchiveInstance();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
