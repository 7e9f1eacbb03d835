/*
 * Event carrying one product whose availability changed; two events are equal, and hash alike,
 * exactly when their products are equal, and toString names the product.
 */
package app.catalog;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

public final class AvailabilityChangedEvent {

    public AvailabilityChangedEvent(final ProductShort_OLD productShort) {
        // Rejects null with an exception, which lets hashCode call the product's hashCode without
        // a null check.
        Intrinsics.checkNotNullParameter(productShort, "productShort");
        this.productShort = productShort;
    }

    public final ProductShort_OLD productShort;

    @Override
    public boolean equals(final Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof AvailabilityChangedEvent)) {
            return false;
        }
        final AvailabilityChangedEvent other2 = (AvailabilityChangedEvent)other;
        return Intrinsics.areEqual(this.productShort, other2.productShort);
    }

    @Override
    public String toString() {
        return "AvailabilityChangedEvent(productShort=" + this.productShort + ')';
    }

    @Override
    public int hashCode() {
        return this.productShort.hashCode();
    }
}
