package com.calvano.digital.library.mobile.android.entity.access.store.persistence.sqlite.caching;

import com.calvano.digital.library.mobile.android.entity.model.BrowseItemHierarchy;
import com.calvano.digital.library.mobile.android.entity.model.EAudioBook;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.SingletonEntityPolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;

import java.util.HashMap;
import java.util.Map;

import app.cache.tasks.ProductCache;

/**
 * Writes entities into the cache database: a class with a dedicated writer (products, audiobooks,
 * browse hierarchies) goes through it, a singleton is stored as its JSON row, every other entity as it is.
 */
public final class EntityPersister {
    public final Map<Class, EntityCacheWriter> persistersByClass = new HashMap<>();
    public final EntityCacheWriter defaultPersister;

    public EntityPersister(ProductCache cache) {
        persistersByClass.put(ProductDetail.class, new ModelPersister(0));
        persistersByClass.put(ProductShort_OLD.class, new ModelPersister(1));
        persistersByClass.put(EAudioBook.class, new AudioBookPersister());
        persistersByClass.put(BrowseItemHierarchy.class, new BrowseHierarchyPersister());
        defaultPersister = new PolyEntityPersister(Object.class);
        for (EntityCacheWriter writer : persistersByClass.values()) {
            writer.helper = cache;
        }
        defaultPersister.helper = cache;
    }

    public static EntityPersister of(ProductCache cache) {
        return new EntityPersister(cache);
    }

    public void store(Object entity) {
        EntityCacheWriter writer = persistersByClass.get(entity.getClass());
        // Singletons without a writer of their own (the browse hierarchy has one) are kept in one
        // table as JSON rows, keyed by class name.
        if (writer == null && entity instanceof SingletonEntity) {
            entity = new SingletonEntityPolyEntity((Class) entity.getClass(), (SingletonEntity) entity);
        }
        (writer != null ? writer : defaultPersister).process(entity);
    }
}
