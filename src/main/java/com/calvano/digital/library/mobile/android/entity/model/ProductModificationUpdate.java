/*
 * Holds a list of modified product id strings for one interval, keyed by the interval start in
 * seconds: init stores that key and getId returns it, and the list may be null.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;

import java.util.List;

public class ProductModificationUpdate extends PolyEntity<Long> {
    @Nullable
    protected List<String> modified;
    Long startOfIntervalSeconds;

    @Override
    public Long getId() {
        return startOfIntervalSeconds;
    }

    @Override
    public PolyEntity init(Long startOfInterval) {
        this.startOfIntervalSeconds = startOfInterval;
        return this;
    }

    public List<String> getModifiedProducts() {
        return modified;
    }
}
