/*
 * Runs the side navigation drawer: it lists the visible NavigationItem entries in a RecyclerView,
 * forwards taps to the host activity and handles the header and footer buttons. It must be
 * attached to an activity that implements ItemListener, and the host must call setUp with its
 * toolbar; until then drawerLayout and drawerToggle are null. A tap arrives from the adapter as
 * onItemLoaded and goes through selectItem, which closes the drawer, highlights the row and passes
 * the tap to the host. Default shared preferences record whether the user has ever opened the
 * drawer, and saved state keeps the selected row across recreation.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.ui.ThemeUtils;
import vip.gaus.listener.ItemListener;
import vip.gaus.drupal.pocket.section.Item;
import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.binding.ListActionsBinding;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.common.NavigationItem;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class FragmentDrawerNavigation extends Fragment implements View.OnClickListener, ItemListener {

    /**
     * Bundle key under which the selected row position is saved and restored.
     */
    static final  String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Key in default preferences that is set to true the first time the drawer opens.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * Parent of the fragment container, found in setUp. DrawerLayout opens and closes this view.
     */
    private View drawerView;

    private boolean drawerLearned;
    /**
     * Set when the fragment is recreated from saved state. It stops setUp from opening the drawer
     * automatically.
     */
    private boolean hasSavedState;

    private FragmentActivity activity;

    private View rootView;

    private ItemListener navigationListener;

    private NavigationItem[] menuItems;

    private RecyclerView drawerList;

    private int selectedPosition = 0;

    private DrawerLayout drawerLayout;

    private ListActionsBinding binding;

    private MainActivity mainActivity;
    private AppController controller;

    private ActionBarDrawerToggle drawerToggle;
    private View.OnClickListener toggleListener;

    public FragmentDrawerNavigation() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getActivity() != null && controller == null) {

            activity = getActivity();
            mainActivity = (MainActivity) getActivity();
            controller = AppController.getInstance();
        }

        setMenuVisibility(true);

        // activity must be attached at this point. The flag defaults to false, so on a first
        // install the drawer counts as unseen.
        drawerLearned = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            hasSavedState = true;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_drawer_navigation, container, false);
        rootView = binding.getRoot();

        drawerList = binding.recyclerView;
        // Vertical list with a fixed size. The adapter reports taps back to this fragment as
        // onItemLoaded.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        drawerList.setLayoutManager(layoutManager);
        drawerList.setHasFixedSize(true);

        List<Item> navItems = buildMenuItems();
        DrawerAdapter adapter = new DrawerAdapter(activity, navItems);
        adapter.setListener(this);
        drawerList.setAdapter(adapter);

        // set the footer drawables
        ThemeUtils.setTextViewDrawable(activity, binding.positiveButton, R.drawable.ic_add_grey, 1);

        ThemeUtils.setTextViewDrawable(activity, binding.negativeButton, R.drawable.ic_note_add, 1);
        // set header icon
        ThemeUtils.tintImageViewDrawable(binding.headerInclude.drawerLogo, -1);

        // setup click listeners
        binding.positiveButton.setOnClickListener(this);
        binding.negativeButton.setOnClickListener(this);
        binding.headerInclude.drawerHeaderBackground.setOnClickListener(this);

        return rootView;

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The drawerLayout checks are needed because these clicks can
        // arrive before setUp.
        switch (view.getId()) {
            case R.id.drawer_header:

                // A header click acts only while the activity overlay is open: it closes the
                // overlay, then the drawer.
                if (mainActivity.isOverlayOpen()) {

                    mainActivity.closeOverlay();

                    if (drawerLayout != null)
                        drawerLayout.closeDrawer(drawerView);
                }

                break;
            case R.id.btn_add_feed:

                mainActivity.showAddFeedDialog();

                if (drawerLayout != null)
                    drawerLayout.closeDrawer(drawerView);

                break;
            case R.id.btn_add_note:

                mainActivity.showAddNoteDialog();

                if (drawerLayout != null)
                    drawerLayout.closeDrawer(drawerView);

                break;
        }

    }

    /**
     * Returns false until setUp has supplied the DrawerLayout.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    @Override
    public void onItemLoaded(Item item, int position) {
        selectItem(item, position);
    }

    /**
     * Item order follows NavigationItem.visibleValues(), so adapter positions match indexes in
     * menuItems. Icons that load are tinted grey, and a missing icon is passed on as null.
     */
    public List<Item> buildMenuItems() {
        List<Item> items = new ArrayList<>();

        menuItems = NavigationItem.visibleValues();

        // build drawer items
        for (int i = 0; i < menuItems.length; i++) {

            Drawable icon = ThemeUtils.getDrawable(activity, menuItems[i].getIconRes());
            if (icon != null)
                ThemeUtils.tintDrawable(icon, ContextCompat.getColor(activity, R.color.grey));
            items.add(new Item(menuItems[i].getTitleRes(), getString(menuItems[i].getTitleRes()), menuItems[i].getIconRes(), icon));

        }

        return items;
    }

    private void syncDrawerState() {
        drawerToggle.syncState();
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param activity  The host Activity.
     * @param toolbar The Toolbar of the activity.
     * @return The built action bar drawer toggle.
     */
    public ActionBarDrawerToggle setUp(MainActivity activity, Toolbar toolbar) {

        // Must be called after the activity layout that contains the drawer fragment is inflated,
        // since both the fragment container and activity.binding are read here. A null activity
        // returns null without wiring anything.
        if (activity == null)
            return null;

        drawerView = (View) activity.findViewById(R.id.fragment_drawer_navigation).getParent();

        drawerLayout = activity.binding.drawerLayout;

        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded())
                    return;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded())
                    return;

                // The learned flag is written only on the first opening, and apply makes the
                // preference write asynchronous.
                if (!drawerLearned) {
                    drawerLearned = true;
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }

            }

        };

        // On a fresh start, for a user who has never opened the drawer, the drawer opens once on
        // its own.
        if (!drawerLearned && !hasSavedState)
            drawerLayout.openDrawer(drawerView);

        // Defer code dependent on restoration of previous instance state.
        // NB: required for the drawer indicator to show up!
        drawerLayout.addDrawerListener(drawerToggle);
        drawerLayout.post(this::syncDrawerState);

        toggleListener = drawerToggle.getToolbarNavigationClickListener();

        return drawerToggle;

    }

    private void selectItem(Item item, int position) {

        // Stores the row for onSaveInstanceState, closes the drawer if it is set up, highlights
        // the row, then notifies the host. The cast relies on the DrawerAdapter set in
        // onCreateView.
        selectedPosition = position;

        if (drawerLayout != null)
            drawerLayout.closeDrawer(drawerView);

        ((DrawerAdapter) drawerList.getAdapter()).selectPosition(position);

        if (navigationListener != null) {
            navigationListener.onItemLoaded(item, position);
        }

    }

    /**
     * Unlike the click handlers, this does not check drawerLayout, so it must only be called after
     * setUp.
     */
    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ItemListener; otherwise attaching fails with a
        // ClassCastException naming the expected listener.
        try {
            navigationListener = (ItemListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement OnNavigationDrawerListener.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops selections made after detach from reaching the old host.
        if (navigationListener != null)
            navigationListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Passing the new configuration keeps the toggle's indicator in step with the drawer. This
        // is skipped if setUp never ran.
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // When the drawer lock setting is on, the toggle never sees the item, so the home button
        // cannot open the drawer. Otherwise the toggle consumes its own item and returns true.
        if (!controller.getSettings().isDrawerLocked()) {

            if (item != null) {
                if (drawerToggle.onOptionsItemSelected(item))
                    return true;

            }

            return super.onOptionsItemSelected(item);
        }else
            return super.onOptionsItemSelected(item);

    }

}
