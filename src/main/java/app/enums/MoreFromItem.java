/*
 * Mutable holder pairing a required, fixed 'more from' page type with a product list that starts
 * null and is set later. Equality, hash and text form all cover both fields.
 */
package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * An item of a 'more from' section.
 *
 * @param type     The type of items in the list.
 * @param products The actual raw list of the items.
 */
public final class MoreFromItem {

    public final MoreFromPage.Type type;
    public List<ProductDetail> products;

    public MoreFromItem(MoreFromPage.Type type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        // Products start null and are assigned after construction, so readers must handle null.
        this.products = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MoreFromItem)) {
            return false;
        }
        MoreFromItem moreFromItem = (MoreFromItem) obj;
        return type == moreFromItem.type && Intrinsics.areEqual(products, moreFromItem.products);
    }

    @Override
    public final int hashCode() {
        // Type hash times 31, plus the list hash or 0 for a null list. Changing products after the
        // item is used as a map key changes its hash.
        int hashCode = type.hashCode() * 31;
        List list = products;
        return hashCode + (list == null ? 0 : list.hashCode());
    }

    @Override
    public final String toString() {
        MoreFromPage.Type itemType = type;
        List list = products;
        return "MoreFromItem(type=" + itemType + ", products=" + list + ")";
    }
}
