/*
 * Narrows CafeAdapter's cafes to those whose name, address or about text contains the query,
 * ignoring case, and hands the result back to the adapter. performFiltering builds the match list
 * from allCafes, and publishResults then replaces displayedCafes and redraws every row.
 */
package adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import app.model.CustomerRecord;

/**
 * Case-insensitive substring search over name, address and about.
 */
public class CafeFilter extends Filter {
    private final CafeAdapter cafeAdapter;

    public CafeFilter(CafeAdapter adapter) {
        super();
        this.cafeAdapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        String queryText = constraint.toString();
        // Runs off the main thread, so the adapter's list is only replaced in publishResults.
        List<CustomerRecord> found;
        // An empty query returns allCafes itself rather than a copy, so displayedCafes becomes the
        // same list object again.
        if (queryText.isEmpty()) {
            found = cafeAdapter.allCafes;
        } else {
            List<CustomerRecord> searchedList = new ArrayList<>();
            for (CustomerRecord cafe : cafeAdapter.allCafes) {
                // For example, the query "Main" matches a cafe at "12 main St" even if its name is
                // "Bistro", since both sides are lowercased.
                if (cafe.name.toLowerCase().contains(queryText.toLowerCase())
                        || cafe.address.toLowerCase().contains(queryText.toLowerCase())
                        || cafe.about.toLowerCase().contains(queryText.toLowerCase())) {
                    searchedList.add(cafe);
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
        cafeAdapter.displayedCafes = (ArrayList<CustomerRecord>) filterResults.values;
        // Every row is redrawn, since the filtered list can differ from the old one at any
        // position.
        cafeAdapter.notifyDataSetChanged();
    }
}
