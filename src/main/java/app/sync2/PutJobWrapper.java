/*
 * Pairs a product id with the coroutine Job doing its put, and gives the pair value equality so
 * wrappers can be compared or kept in hashed collections.
 */
package app.sync2;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;

public final class PutJobWrapper {
    public final String productId;
    public final Job putJob;

    public PutJobWrapper(String productId, Job putJob) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        this.productId = productId;
        this.putJob = putJob;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PutJobWrapper)) {
            return false;
        }
        PutJobWrapper other = (PutJobWrapper) o;
        String otherProductId = other.productId;
        if (!Intrinsics.areEqual(this.productId, otherProductId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.putJob, other.putJob)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 × productId hash + putJob hash, built from the same two fields that
        // equals compares, so equal wrappers hash alike.
        int hash = this.productId.hashCode() * 31;
        return this.putJob.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "PutByIntervalJobWrapper(productId=" + this.productId + ", putJob=" + this.putJob + ")";
    }
}
