/*
 * Cached singleton holding a list of product id strings; the constructor stores the list reference
 * as given, without copying it.
 */
package com.calvano.digital.library.mobile.android.entity.model.singleton;

import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;

import java.util.List;

public class AllProductIds extends SingletonEntity {

    public List<String> allProductIds;

    public AllProductIds(List<String> allProductIds)
    {
        this.allProductIds = allProductIds;
    }
}
