/*
 * Abstract base carrying two ORMLite-persisted millisecond timestamps, both set to the current
 * time when an instance is built, plus an abstract accessor for a Comparable identifier.
 */
package com.calvano.digital.library.mobile.android.entity.model.cache;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

@Cached
@Deprecated
public abstract class CacheableEntity {

    /**
     * Equals the default timeToLive of the Cached annotation.
     */
    public static final long INFINITE_TTL = Long.MAX_VALUE;

    @DatabaseField(dataType=DataType.LONG, canBeNull=true)
    protected long cachingTimestamp = System.currentTimeMillis();

    @DatabaseField(dataType=DataType.LONG, canBeNull=true)
    protected long accessTimestamp = System.currentTimeMillis();
    
    public long getAccessTimestamp() {
        return accessTimestamp;
    }
    
    public long getCachingTimestamp() {
        return cachingTimestamp;
    }
    
    public abstract Comparable getId();
    
    public void setAccessTimestamp(long accessTimestamp) {
        this.accessTimestamp = accessTimestamp;
    }
    
    public void setCachingTimestamp(long cachingTimestamp) {
        this.cachingTimestamp = cachingTimestamp;
    }

}
