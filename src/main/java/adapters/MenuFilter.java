/*
 * Narrows MenuAdapter's items to those whose name, description or category name contains the
 * query, ignoring case. performFiltering scans allItems, and publishResults swaps the result into
 * displayedItems and redraws every row.
 */
package adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import app.model.OrderDetails;

/**
 * Case-insensitive substring search over itemName (the shown name), description (the "descr"
 * extra) and customCategoryName.
 */
public class MenuFilter extends Filter {
    private final MenuAdapter menuAdapter;

    public MenuFilter(MenuAdapter adapter) {
        super();
        this.menuAdapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {

        String queryText = constraint.toString();
        // Runs off the main thread, so the adapter's list is only replaced in publishResults.
        List<OrderDetails> found;
        // An empty query restores allItems as the same list object, not a copy.
        if (queryText.isEmpty()) {
            found = menuAdapter.allItems;
        } else {
            List<OrderDetails> searchedList = new ArrayList<>();
            for (OrderDetails item : menuAdapter.allItems) {
                // For example, the query "TEA" matches an item named "Iced tea" and also one whose
                // category is "Teas", since both sides are lowercased.
                if (item.itemName.toLowerCase().contains(queryText.toLowerCase())
                        || item.description.toLowerCase().contains(queryText.toLowerCase())
                        || item.customCategoryName.toLowerCase().contains(queryText.toLowerCase())) {
                    searchedList.add(item);
                }
            }
            found = searchedList;
        }
        FilterResults filterResults = new FilterResults();
        filterResults.values = found;
        return filterResults;
    }


    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The cast holds while allItems is still the constructor's ArrayList, because searchedList
        // is always built as an ArrayList too.
        menuAdapter.displayedItems = (ArrayList<OrderDetails>) filterResults.values;
        menuAdapter.notifyDataSetChanged();
    }
}
