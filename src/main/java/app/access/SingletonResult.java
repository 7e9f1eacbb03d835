/*
 * Holds the outcome of one singleton lookup: the entity if one was found, its cache status, and an
 * optional ErrorCode. The error constructor sets the status to MISSING and leaves the entity null.
 */
package app.access;

import app.analytics.ErrorCode;

import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;
import com.google.common.base.Optional;

import java.util.Objects;

public final class SingletonResult {
    public final Optional optional;
    public final SingletonEntity entity;
    public final CacheStatus status;

    /**
     * Results built from an entity or a status always carry Optional.absent(); only the ErrorCode constructor
     * sets anything else.
     */
    public SingletonResult(SingletonEntity entity, CacheStatus status) {
        this.entity = entity;
        this.status = status;
        optional = Optional.absent();
    }

    public SingletonResult(CacheStatus status) {
        this((SingletonEntity) null, status);
    }

    public SingletonResult(ErrorCode error) {
        this.entity = null;
        this.status = CacheStatus.MISSING;
        this.optional = Optional.of(Objects.requireNonNull(error));
    }

    /**
     * Keeps the result whose status comes later in CacheStatus. For example, DENIED beats
     * RETRIEVED_FRESH, and when the statuses are equal this result is kept.
     */
    public final SingletonResult combine(SingletonResult other) {
        if (other.status.ordinal() > this.status.ordinal())
            return other;
        return this;
    }

    public static SingletonResult missing() {
        return new SingletonResult(CacheStatus.MISSING);
    }
}
