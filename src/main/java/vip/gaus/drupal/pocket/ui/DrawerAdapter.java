/*
 * Drives the navigation drawer list and keeps its highlighted row in step with navigation
 * happening elsewhere. Rows come from a fixed list of Item objects; a click deselects the previous
 * view, records the new position and reports the item to the ItemListener. Holder creation also
 * registers back and navigation listeners on the activity. These listeners map navigation ids to
 * drawer positions, or clear the selection on back. Every non-negative position change schedules
 * notifyItemChanged 100 ms later, and the rebind of that row makes its view the selected view.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import vip.gaus.ui.ThemeUtils;
import vip.gaus.listener.ItemListener;
import vip.gaus.drupal.pocket.section.Item;
import vip.gaus.drupal.pocket.binding.ItemBorderBinding;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.common.NavigationItem;

/**
 * Handles interaction between the navigation drawer and its data.
 *
 */
public class DrawerAdapter extends BaseRecyclerAdapter {

    // Items
    private List<Item> items;

    // Listener
    private ItemListener listener;

    /**
     * {@link android.support.v7.widget.RecyclerView.ViewHolder} for drawer items.
     *
     */
    public class DrawerViewHolder extends RecyclerView.ViewHolder {

        // Binding
        public final ItemBorderBinding binding;

        // Viewholder data
        public int position;

        /**
         * The Item last bound to this holder.
         */
        public Item command;

        public DrawerViewHolder(ItemBorderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Binds command to viewholder.
         *
         * @param command
         */
        void bind(Item command) {
            this.command = command;
            this.position = getAdapterPosition();

            // The drawable is looked up from the item's getCount value. When one is found it is
            // tinted gray and set as the title's compound drawable with horizontal margin padding.
            Drawable drawable = ThemeUtils.getDrawable(context, command.getCount());
            if(drawable != null) {
                ThemeUtils.tintDrawable(drawable, Color.GRAY);
                ThemeUtils.setCompoundDrawableWithPadding(context, binding.titleView, drawable, 1, R.dimen.horizontal_margin);
            }

            binding.setSection(command);
            binding.executePendingBindings();
        }

        /**
         * Clears viewholder data.
         *
         */
        void unbind() {
            binding.titleView.setText(null);
            itemView.invalidate();
            binding.invalidateAll();
        }
    }

    /**
     * Constructs DrawerAdapter.
     *
     * @param context
     * @param items
     */
    public DrawerAdapter(Context context, List<Item> items) {
        super(context);
        this.items = items;
    }

    /**
     * Sets command listener.
     *
     * @param commandListener
     */
    public void setListener(ItemListener commandListener) {
        this.listener = commandListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBorderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.drawer_row, parent, false);
        // headerView is overwritten by every row created, so it ends up pointing at the last
        // inflated row.
        headerView = binding.getRoot();

        final DrawerViewHolder holder = new DrawerViewHolder(binding);
        holder.itemView.setClickable(true);
        holder.itemView.setOnClickListener((v) -> DrawerAdapter.this.onItemClicked(holder, v));
        holder.itemView.setBackgroundResource(R.drawable.row_selector);

        // These activity listeners are set again for each holder created, and each call replaces
        // the previous registration.
        activity.setBackListener(() -> DrawerAdapter.this.resetSelection());

        activity.setNavigationListener(new MainActivity.NavigationListener() {

            @Override
            public void onNavigate(int id) {
                // Maps navigation ids to drawer positions.
                switch(id) {

                    // Each group of navigation ids selects one drawer position, and only if it is
                    // not already selected. For example, id 40 selects position 4, and ids not
                    // listed leave the selection unchanged.
                    case 32:
                    case 34:
                    case 35:
                    case 80:
                        if(getSelectedPosition() != 0) selectPosition(0);
                        break;

                    case 40:
                        if(getSelectedPosition() != 4) selectPosition(4);
                        break;

                    case 60:
                    case 61:
                    case 62:
                    case 63:
                        if(getSelectedPosition() != 2) selectPosition(2);
                        break;

                    case 64:
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                        if(getSelectedPosition() != 5) selectPosition(5);
                        break;

                    case 70:
                    case 73:
                    case 74:
                    case 75:
                    case 81:
                        if(getSelectedPosition() != 1) selectPosition(1);
                        break;

                    case 82:
                        if(getSelectedPosition() != 3) selectPosition(3);
                        break;
                }
            }

            @Override
            public void onNavigateBack() {}
        });

        return holder;
    }

    /**
     * Handles listener for drawer items click.
     *
     * @param holder Viewholder.
     * @param view Item view.
     */
    private void onItemClicked(DrawerViewHolder holder, View view) {
        // The previous view is deselected synchronously before the new position is stored and the
        // new view recorded.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }

        // Through the override below, this schedules a rebind of the clicked row 100 ms later.
        setSelectedPosition(holder.getAdapterPosition());
        setSelectedView(view);

        if(listener != null) {
            // The listener receives the item at the newly stored position together with that
            // position.
            listener.onItemLoaded(items.get(selectedPosition), selectedPosition);
        }
    }

    /**
     * Resets selections. Listener is not called.
     *
     */
    private void resetSelection() {
        // selectPosition(-1) only clears the highlight; the following call then stores -1, and the
        // override skips the delayed rebind for -1.
        selectPosition(-1);
        setSelectedPosition(-1);
    }

    /**
     * Selects position without invoking the item listener. Does not
     * update selected position if 'position' is '-1'.
     *
     * @param position Position to select.
     */
    void selectPosition(int position) {
        // runOnUiThread runs the clear at once when already on the UI thread, and otherwise posts
        // it. In the posted case the new position below may be stored before the highlight is
        // cleared.
        activity.runOnUiThread(() -> DrawerAdapter.this.clearSelectedView());

        if(position != -1) {
            setSelectedPosition(position);
        }
    }

    /**
     * Clears selected view. If view is null, does nothing.
     *
     */
    private void clearSelectedView() {
        if(selectedView != null) {
            selectedView.setSelected(false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DrawerViewHolder holder = (DrawerViewHolder) viewHolder;
        ItemBorderBinding binding = holder.binding;
        Item command = items.get(position);
        int selected = getSelectedPosition();

        // Reset first so a recycled row does not keep a border from its previous item.
        binding.itemBorder.setVisibility(View.GONE);

        if(command == null) {
            holder.unbind();
            return;
        }

        // Only the rows whose ids are title_developers or title_about show the border.
        if(command.getId() == R.string.title_developers || command.getId() == R.string.title_about) {
            binding.itemBorder.setVisibility(View.VISIBLE);
        } else {
            binding.itemBorder.setVisibility(View.GONE);
        }

        // This clears the highlight on the currently selected view but keeps the selected
        // position, when this row is the selected one or reuses the selected view.
        if(position == selected || selectedView == holder.itemView) {
            selectPosition(-1);
        }

        holder.bind(command);

        // Only rows before ABOUT_INDEX track the selected view while binding. A later row loses
        // its highlight on rebind but is not recorded as the selected view here.
        if(position < NavigationItem.ABOUT_INDEX) {
            if(position == selected) {
                selectedPosition = position;
                setSelectedView(holder.itemView);
            } else if(selectedView == holder.itemView) {
                setSelectedView(null);
            }
        }
    }

    @Override
    protected void setSelectedPosition(int position) {
        super.setSelectedPosition(position);

        if(position == -1) {
            return;
        }

        // The 100 ms delay runs scrollTo on the main executor. After a click that selects row 2,
        // row 2 is rebound and becomes the selected view in onBindViewHolder.
        app.getExecutors().getMainExecutor().executeDelayed(() -> scrollTo(position), 100);
    }

    /**
     * Applies the delayed position update.
     *
     * @param position Index of item.
     */
    private void scrollTo(int position) {
        // Rebinding the row lets onBindViewHolder apply the selection to its current view.
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // A null item list shows an empty drawer instead of failing.
        return (items != null) ? items.size() : 0;
    }

}
