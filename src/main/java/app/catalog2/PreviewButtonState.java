/*
 * Immutable state of the preview button: its type, its current PreviewState, and the URL, format
 * text, product and availability behind it. PreviewViewModel keeps one in LiveData and replaces it
 * through withPreviewState whenever only the state changes, so observers receive a new object
 * rather than a mutated one. Equality and hashing cover all six fields.
 */
package app.catalog2;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

import java.net.URL;

public final class PreviewButtonState {
    public final PreviewType previewType;
    public final PreviewState previewState;
    public final URL previewUrl;
    public final String formatString;
    public final ProductShort_OLD productShort;
    public final Availability availability;

    // Bits 4 and 0x20 of mask leave previewUrl and availability at their null defaults.
    public PreviewButtonState(PreviewType previewType, PreviewState previewState, URL previewUrl, ProductShort_OLD productShort, Availability availability, int mask) {
        // This constructor always passes null for formatString; only the six-argument constructor
        // can set it.
        this(previewType, previewState, (mask & 4) != 0 ? null : previewUrl, null, productShort, (mask & 0x20) != 0 ? null : availability);
    }

    /**
     * previewType and previewState are required and fail with an exception when null. productShort
     * is stored unchecked, though hashCode and withPreviewState both need it non-null.
     */
    public PreviewButtonState(PreviewType previewType, PreviewState previewState, URL previewUrl, String formatString, ProductShort_OLD productShort, Availability previewAvailability) {
        Intrinsics.checkNotNullParameter(previewType, "previewType");
        Intrinsics.checkNotNullParameter(previewState, "previewState");
        this.previewType = previewType;
        this.previewState = previewState;
        this.previewUrl = previewUrl;
        this.formatString = formatString;
        this.productShort = productShort;
        this.availability = previewAvailability;
    }

    /**
     * Copies every field of current except previewState, which becomes state. For example, a
     * PLAYER state moved to LOADING keeps its URL, product and availability. It fails with an
     * exception if state or current.productShort is null.
     */
    public static PreviewButtonState withPreviewState(PreviewButtonState current, PreviewState state) {
        URL previewUrl = current.previewUrl;
        String formatString = current.formatString;
        Availability availability = current.availability;
        PreviewType previewType = current.previewType;
        Intrinsics.checkNotNullParameter(previewType, "previewType");
        Intrinsics.checkNotNullParameter(state, "previewState");
        ProductShort_OLD productShort = current.productShort;
        Intrinsics.checkNotNullParameter(productShort, "productShort");
        return new PreviewButtonState(previewType, state, previewUrl, formatString, productShort, availability);
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference returns true. Otherwise the enums compare by identity and the rest
        // compare through areEqual, where two nulls count as equal.
        if (this != other) {
            if (!(other instanceof PreviewButtonState)) {
                return false;
            } else {
                PreviewButtonState that = (PreviewButtonState)other;
                if (this.previewType != that.previewType) {
                    return false;
                } else if (this.previewState != that.previewState) {
                    return false;
                } else if (!Intrinsics.areEqual(this.previewUrl, that.previewUrl)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.formatString, that.formatString)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.productShort, that.productShort)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.availability, that.availability)) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // 31-multiplier combine in field order, with 0 for a null previewUrl, formatString or
        // availability; productShort is hashed without a null guard.
        int result = this.previewType.hashCode();
        result = result * 31 + this.previewState.hashCode();
        result = result * 31 + (this.previewUrl == null ? 0 : this.previewUrl.hashCode());
        result = result * 31 + (this.formatString == null ? 0 : this.formatString.hashCode());
        result = result * 31 + this.productShort.hashCode();
        result = result * 31 + (this.availability == null ? 0 : this.availability.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "PreviewButtonState(previewType=" + this.previewType + ", previewState=" + this.previewState + ", previewUrl=" + this.previewUrl + ", formatString=" + this.formatString + ", productShort=" + this.productShort + ", availability=" + this.availability + ')';
    }

}
