/*
 * Value describing a fetched more-from page: the format, the more-from type and name, the products
 * on the page and a total hit count. MoreFromMapper reads it to build the stored entity.
 */
package morefrom;


import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage;

import java.util.Collection;
import java.util.Objects;

public final class MoreFromProductPageModel {
    public final ProductShort_OLD.SelleVex selleVex;
    public final RetrofitMoreFromPage.MoreFromType moreFromType;
    public final String moreFromName;
    /**
     * Held as given; MoreFromMapper treats an empty collection as no page and reads ids in
     * iteration order.
     */
    public final Collection<ProductShort_OLD> products;
    /**
     * Copied unchanged into the entity and kept apart from the products' count.
     */
    public final int totalHits;

    public MoreFromProductPageModel(ProductShort_OLD.SelleVex selleVex, RetrofitMoreFromPage.MoreFromType moreFromType, String moreFromName, Collection<ProductShort_OLD> products, int totalHits) {
        this.selleVex = selleVex;
        this.moreFromType = moreFromType;
        this.moreFromName = moreFromName;
        this.products = products;
        this.totalHits = totalHits;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MoreFromProductPageModel)) {
            return false;
        }
        MoreFromProductPageModel moreFromProductPageModel = (MoreFromProductPageModel) other;
        // products use the collection's own equals, so a List and a Set holding the same products
        // compare unequal.
        return this.selleVex == moreFromProductPageModel.selleVex && this.moreFromType == moreFromProductPageModel.moreFromType && Objects.equals(this.moreFromName, moreFromProductPageModel.moreFromName) && Objects.equals(this.products, moreFromProductPageModel.products) && this.totalHits == moreFromProductPageModel.totalHits;
    }

    @Override
    public final int hashCode() {
        // selleVex and moreFromType must be non-null here, though equals accepts nulls. Enum
        // hashCode is identity-based, so this hash is stable only within one process.
        int hash = (this.moreFromType.hashCode() + (this.selleVex.hashCode() * 31)) * 31;
        // moreFromName must also be non-null, or this line throws.
        hash = (hash + this.moreFromName.hashCode()) * 31;
        // With all prior parts folded into hash, e.g. products hash 2 and hash 10 with totalHits 4
        // give (2 + 10) * 31 + 4 = 376.
        return (this.products.hashCode() + hash) * 31 + this.totalHits;
    }

    @Override
    public final String toString() {
        ProductShort_OLD.SelleVex selleVex = this.selleVex;
        RetrofitMoreFromPage.MoreFromType moreFromType = this.moreFromType;
        String str = this.moreFromName;
        Collection<ProductShort_OLD> collection = this.products;
        int i = this.totalHits;
        StringBuilder sb = new StringBuilder();
        // A null name or collection prints as null here, unlike in hashCode, which would throw.
        sb.append("MoreFromProductPageModel(selleVex=");
        sb.append(selleVex);
        sb.append(", moreFromType=");
        sb.append(moreFromType);
        sb.append(", moreFromName=");
        sb.append(str);
        sb.append(", products=");
        sb.append(collection);
        sb.append(", totalHits=");
        sb.append(i);
        sb.append(")");
        return sb.toString();
    }
}
