package vip.gaus.drupal.pocket.ui;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A bottom sheet that holds one nested fragment (the preference lists of the settings and about
 * sheets). Subclasses add it from onActivityCreated with addFragment.
 */
public abstract class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Id of the sheet's container, the same for every sheet so a restored child finds it again.
     */
    private static final int CONTAINER_ID = android.R.id.content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(CONTAINER_ID);
        return layout;
    }

    /**
     * Puts a new instance of the named fragment into the sheet.
     *
     * @param fragmentClassName The class name of the fragment to show.
     * @param tag               The tag to find it by.
     */
    protected void addFragment(String fragmentClassName, String tag) {
        Fragment fragment = Fragment.instantiate(getContext(), fragmentClassName);
        getChildFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment, tag).commit();
    }
}
