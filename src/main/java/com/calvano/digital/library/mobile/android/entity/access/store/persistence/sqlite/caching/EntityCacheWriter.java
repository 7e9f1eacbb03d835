/*
 * Base for cache writers: process stores one object through helper, which must be assigned before
 * use.
 */
package com.calvano.digital.library.mobile.android.entity.access.store.persistence.sqlite.caching;

import app.cache.tasks.ProductCache;

public abstract class EntityCacheWriter
{

    public ProductCache helper;


    public abstract void process(final Object object);
}
