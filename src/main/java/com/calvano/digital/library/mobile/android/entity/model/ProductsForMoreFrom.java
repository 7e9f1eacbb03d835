/*
 * Pairs a list of recommended product IDs with the type of "more from" page they belong to, and
 * lets single IDs be dropped from that list.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import java.util.List;

/**
 * Contains recommended product IDs and their MoreFromType.
 */
@Deprecated
public class ProductsForMoreFrom {
    private final MoreFromPage.Type moreFromType;
    private final List<String> productsIds;

    public ProductsForMoreFrom(List<String> productsIds, MoreFromPage.Type moreFromType) {
        this.productsIds = productsIds;
        this.moreFromType = moreFromType;
    }

    /**
     * Removes only the first entry equal to pid from the list given to the constructor, changing
     * that list in place, and returns this whether or not a match was found.
     */
    public ProductsForMoreFrom remove(String pid) {
        for (int i = 0; i < productsIds.size(); i++) {
            if (productsIds.get(i).equals(pid)) {
                productsIds.remove(i);
                return this;
            }
        }
        return this;
    }

    public MoreFromPage.Type getMoreFromType() {
        return moreFromType;
    }

    public List<String> getProductIds() {
        return productsIds;
    }
}
