/*
 * Orders objects by a key fixed at construction. Key 0 compares ProductShort_OLD by release date
 * in descending order; any other key compares Genre by its main genre's name in ascending order.
 */
package app.geofence;

import com.calvano.digital.library.mobile.android.entity.model.Genre;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ProductComparator implements Comparator {
    public final int sortKey;

    public ProductComparator(int sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.sortKey) {
            case 0: {
                // The arguments are passed as o2 then o1 to reverse the order. compareValues ranks
                // null lowest, so products with no date sort last.
                return ComparisonsKt.compareValues(((ProductShort_OLD) o2).getReleaseDate(),
                        ((ProductShort_OLD) o1).getReleaseDate());
            }
            default: {
                return ComparisonsKt.compareValues(((Genre) o1).getMain().getName(), ((Genre) o2).getMain().getName());
            }
        }
    }
}
