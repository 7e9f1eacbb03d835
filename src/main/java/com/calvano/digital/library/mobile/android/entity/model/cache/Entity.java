/*
 * Base for cached entities: keeps ORMLite-persisted caching and access timestamps, both set to the
 * construction time, and judges staleness by passing the caching timestamp to the interval
 * returned by entityExpiryInterval, which subclasses may override; the default interval here is
 * NEVER.
 */
package com.calvano.digital.library.mobile.android.entity.model.cache;

import com.calvano.digital.library.mobile.android.entity.model.util.ExpiryInterval_OLD;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

@Cached
public abstract class Entity {

    @DatabaseField(dataType=DataType.LONG, canBeNull=true)
    protected long cachingTimestamp = System.currentTimeMillis();

    @DatabaseField(dataType=DataType.LONG, canBeNull=true)
    protected long accessTimestamp = System.currentTimeMillis();
    
    public ExpiryInterval_OLD entityExpiryInterval() {
        return ExpiryInterval_OLD.NEVER;
    }

    public boolean isOutdated() {
        long cachingTimestamp = getCachingTimestamp();
        return entityExpiryInterval().isOutdated(cachingTimestamp);
    }

    public long getAccessTimestamp() {
        return accessTimestamp;
    }
    
    public long getCachingTimestamp() {
        return cachingTimestamp;
    }

    public void setAccessTimestamp(long accessTimestamp) {
        this.accessTimestamp = accessTimestamp;
    }

    /**
     * Zeroing the caching timestamp gives isOutdated the oldest possible value to check; whether
     * that counts as outdated is decided by the interval that entityExpiryInterval returns.
     */
    public void setOutdated() {
        cachingTimestamp = 0;
    }

}
