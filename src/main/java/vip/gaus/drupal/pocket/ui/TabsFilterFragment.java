/*
 * Shows four fixed tabs over a ViewPager and passes non-blank search terms to the hosting
 * activity's article search. onViewCreated(View, Bundle) calls the parent and then setupViews,
 * which runs the one-argument hooks in order. onViewReady turns off nested scrolling on the pager,
 * then onViewCreated(View) builds the tabs and the pager adapter. The tabs and the pager are kept
 * in step in both directions.
 */
package vip.gaus.drupal.pocket.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vip.gaus.drupal.pocket.binding.AbstractPagerTabsBinding;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class TabsFilterFragment extends SearchFragment {

    private AbstractPagerTabsBinding binding;

    public static TabsFilterFragment newInstance(String title) {
        TabsFilterFragment f = new TabsFilterFragment();
        Bundle b = new Bundle();
        // The title is stored in the arguments under KEY_TITLE.
        b.putString("KEY_TITLE", title);
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // binding is assigned here, and the setup methods read binding.tabs and binding.pager, so
        // they rely on this running first.
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_tabs_filter, container, false);
        rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        setupViews(rootView);
    }

    @Override
    protected void onSearch(String term, boolean alert) {
        // The parent handles the term first. Then only a non-blank term with a non-null
        // mainActivity starts an article search.
        super.onSearch(term, alert);
        if (!CommonUtils.isBlank(term) &&
                mainActivity != null) {
            mainActivity.searchArticles(term);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setupViews(View view) {
        onViewReady(view);
        onViewCreated(view);
    }

    @Override
    protected void onViewReady(View view) {
        android.support.v4.view.ViewCompat.setNestedScrollingEnabled(binding.pager, false);
    }

    @Override
    protected void onViewCreated(View view) {
        final TabLayout tabs = binding.tabs;
        tabs.addTab(tabs.newTab().setText(getString(R.string.title_articles)));
        tabs.addTab(tabs.newTab().setText(getString(R.string.title_podcasts)));
        tabs.addTab(tabs.newTab().setText(getString(R.string.title_videos)));
        tabs.addTab(tabs.newTab().setText(getString(R.string.title_archives)));
        // GRAVITY_FILL spreads the four tabs across the full width.
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager pager = binding.pager;
        // The page count is taken from the tab count, which is 4 here.
        pager.setAdapter(new TabPagerAdapter
                (getChildFragmentManager(), tabs.getTabCount()));
        // Swiping the pager selects the matching tab, and the tab listener below moves the pager
        // when a tab is picked, so both show the same index.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                pager.setCurrentItem(position);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    protected void onVisibilityChanged(boolean visible) {

    }
}
