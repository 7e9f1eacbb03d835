/*
 * Identifier type that names its pageable entity class and builds a page identifier from an
 * integer offset.
 */
package com.calvano.digital.library.mobile.android.entity.model.cache;

@Cached
public interface PageableId<PAGEABLE extends PolyEntity<PAGEABLE_ID>, PAGEABLE_ID extends Comparable> {

    Class<PAGEABLE> pageableEntityClass();
    
    PAGEABLE_ID page(int offset);

}
