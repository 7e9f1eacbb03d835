package app.access;

import app.analytics.ErrorCode;

import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;
import com.google.common.base.a_2;
import com.google.common.base.h0_2;
import com.google.common.base.y_2;

import java.util.Objects;

public final class SingletonResult {
    public final y_2 optional;
    public final SingletonEntity entity;
    public final CacheStatus status;

    /**
     * Results built from an entity or a status always carry a_2.a; only the ErrorCode constructor
     * sets anything else.
     */
    public SingletonResult(SingletonEntity entity, CacheStatus status) {
        this.entity = entity;
        this.status = status;
        optional = a_2.a;
    }

    public SingletonResult(CacheStatus status) {
        this((SingletonEntity) null, status);
    }

    /**
     * An error result has no entity and counts as MISSING, so combining it with any found result
     * returns the other.
     */
    public SingletonResult(ErrorCode error) {
        this.entity = null;
        this.status = CacheStatus.MISSING;
        this.optional = new h0_2(Objects.requireNonNull(error));
    }

    public final SingletonResult combine(SingletonResult other) {
        // A tie keeps this. For example, MISSING (0) combined with RETRIEVED_FRESH (2) returns the
        // other.
        if (other.status.ordinal() > this.status.ordinal())
            return other;
        return this;
    }

    public static SingletonResult missing() {
        return new SingletonResult(CacheStatus.MISSING);
    }
}
