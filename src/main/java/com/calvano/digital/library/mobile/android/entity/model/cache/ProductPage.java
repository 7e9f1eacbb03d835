/*
 * Contract for one page of product results, giving its page size, total count and product ids as
 * strings.
 */
package com.calvano.digital.library.mobile.android.entity.model.cache;

import java.util.List;

@Cached
public interface ProductPage<E extends PolyEntity<ID>, ID extends Comparable> {

    int PAGE_SIZE_SEARCH = 50;
    int PAGE_SIZE_LARGE = 100;

    Integer getPageSize();
    Integer getTotalCount();
    List<String> getProductIds();

}
