/*
 * Immutable value pairing a reader kind (OpenEventType) with an optional ProductShort_OLD and an
 * optional Availability, with equality, hashing and a readable toString over all three. Only the
 * event type is required; the product and availability may be null. Two events are equal exactly
 * when their type is the same enum constant and both other fields are null-safe equal, and
 * hashCode mixes the same three fields, so equal events always hash alike.
 */
package app.catalog2;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

public final class OpenEvent {

    public final Availability availability;

    public final OpenEventType openEventType;

    public final ProductShort_OLD productShort;

    /**
     * Fails fast on a null openEventType, which hashCode depends on because it calls hashCode on
     * it without a null check.
     */
    public OpenEvent(OpenEventType openEventType, ProductShort_OLD productShort, Availability availability) {
        Intrinsics.checkNotNullParameter(openEventType, "openEventType");
        this.openEventType = openEventType;
        this.productShort = productShort;
        this.availability = availability;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenEvent)) {
            return false;
        }
        OpenEvent other = (OpenEvent) obj;
        if (this.openEventType != other.openEventType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.productShort, other.productShort)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.availability, other.availability)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {

        // Standard 31-multiplier mix, with a null field counting as 0. For example, a type hash of
        // 5 with both other fields null gives 5*31 = 155, then 155*31 = 4805.
        int result = this.openEventType.hashCode() * 31;

        ProductShort_OLD productShort = this.productShort;
        result = (productShort == null ? 0 : productShort.hashCode()) + result;

        int combined = result * 31;

        Availability availability = this.availability;
        combined = (availability != null ? availability.hashCode() : 0) + combined;
        return combined;
    }

    @Override
    public final String toString() {

        OpenEventType openEventType = this.openEventType;
        ProductShort_OLD productShort = this.productShort;
        Availability availability = this.availability;
        StringBuilder sb = new StringBuilder("OpenEvent(openEventType=");
        sb.append(openEventType);
        sb.append(", productShort=");
        sb.append(productShort);
        sb.append(", availability=");
        sb.append(availability);
        sb.append(")");
        return sb.toString();
    }
}
