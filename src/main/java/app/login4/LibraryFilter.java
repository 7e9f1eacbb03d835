/*
 * Filter for the login library adapter that ignores the typed text and publishes a one-item list.
 * It then tells the adapter to redraw, or to invalidate for an empty result.
 */
package app.login4;

import android.widget.Filter;

import java.util.ArrayList;

public final class LibraryFilter extends Filter {
    public final LoginLibraryAdapter adapter;

    public LibraryFilter(LoginLibraryAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList list = new ArrayList();
        list.add("temp");
        results.values = list;
        results.count = list.size();
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // The count comes from the list built in performFiltering, which holds one item, so the
        // adapter is redrawn.
        if(results.count > 0) {
            this.adapter.notifyDataSetChanged();
        }
        else {
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
