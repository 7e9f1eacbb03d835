/*
 * Stores any PolyEntity directly through the shared helper, without a transaction or related rows.
 */
package com.calvano.digital.library.mobile.android.entity.access.store.persistence.sqlite.caching;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;

public final class PolyEntityPersister extends EntityCacheWriter
{

    public PolyEntityPersister(final Class entityClass)
    {
    }


    @Override
    public final void process(final Object object)
    {
        // Any other type fails here with ClassCastException, before storage.
        final PolyEntity entity = (PolyEntity)object;

        helper.persist(entity);
    }

}
