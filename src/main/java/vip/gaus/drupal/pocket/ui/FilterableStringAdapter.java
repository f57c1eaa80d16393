/*
 * Adapts a list of strings and filters it by case-insensitive substring. The filter searches
 * allItems on the filter's worker thread and publishResults replaces the adapter's contents with
 * the matches on the UI thread. getView inflates the given layout when no view is recycled and
 * writes the string into it when the root view is a TextView.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FilterableStringAdapter extends ArrayAdapter {

    private Context context;

    private List<String> filteredItems, allItems, items;

    private int layoutResId;

    public FilterableStringAdapter(Context context, int layoutResId, List<String> items) {
        super(context, layoutResId, 0, items);
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
        // A separate copy, so clear and add in publishResults cannot shrink the set that later
        // searches use.
        allItems = new ArrayList<>(items);
        filteredItems = new ArrayList<>();
    }

    Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return (String) resultValue;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                List<String> filteredItems = new ArrayList<>();
                for (String item : allItems) {
                    if (item.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        // The size check comes before the add, so at most 19 matches are kept:
                        // when a 20th match is found the list already holds 19, 19 > 18, and the
                        // loop stops.
                        if (filteredItems.size() > 18) {
                            break;
                        }
                        filteredItems.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
                return filterResults;
            } else {
                // A null constraint returns empty results with count 0, which publishResults
                // treats like no match.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null) {
                // With zero matches the adapter is only invalidated, not cleared, so the
                // previously shown items stay in its list.
                if (results.count > 0) {
                    List<String> filteredList = (ArrayList<String>) results.values;
                    clear();
                    for (String item : filteredList) {
                        add(item);
                    }
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    };

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutResId, parent, false);
        }

        // Reads from the list passed to the constructor by position rather than through getItem.
        String item = items.get(position);

        if (item != null) {
            if (view instanceof TextView) {
                ((TextView)view).setText(item);
            }
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
