/*
 * Immutable value holding one performer's details for display, built by
 * PerformerViewModel.postPerformerDetails from a Performer and posted through LiveData. Equality,
 * hashing and the text form cover all six fields, so two instances with the same values compare
 * equal.
 */
package app.catalog2;

import android.net.Uri;

import com.calvano.digital.library.mobile.android.entity.model.PerformerType;
import kotlin.jvm.internal.Intrinsics;

import java.net.URL;

public final class PerformerDetailsData {

    public final int performerId;

    public final String performerName;

    public final String performerBiography;

    public final Uri websiteUri;

    public final URL imageUrl;

    public final PerformerType performerType;

    /**
     * Only performerType is null-checked and fails with an exception when null; name, biography,
     * website and image can all be passed as null.
     */
    public PerformerDetailsData(int performerId, String performerName,
            String performerBiography, Uri websiteUri, URL imageUrl,
            PerformerType performerType) {
        super();
        Intrinsics.checkNotNullParameter(performerType, "performerType");
        this.performerId = performerId;
        this.performerName = performerName;
        this.performerBiography = performerBiography;
        this.websiteUri = websiteUri;
        this.imageUrl = imageUrl;
        this.performerType = performerType;
    }

    @Override
    public final boolean equals(Object other)
    {
        // The same reference short-circuits to true. Otherwise the fields are compared in
        // declaration order and the first mismatch returns false. Nullable fields use areEqual, so
        // two nulls match, and the enum performerType compares by identity.
        if (this != other) {
            if (!(other instanceof PerformerDetailsData)) {
                return false;
            } else {
                PerformerDetailsData that = (PerformerDetailsData)other;

                int performerId = that.performerId;
                if (this.performerId != performerId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.performerName, that.performerName)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.performerBiography, that.performerBiography)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.websiteUri, that.websiteUri)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.imageUrl, that.imageUrl)) {
                    return false;
                } else if (this.performerType != that.performerType) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public final int hashCode()
    {
        int result = this.performerId;
        // performerName is hashed without a null guard, so hashCode needs a non-null name;
        // postPerformerDetails checks getName() before building one.
        result = result * 31 + this.performerName.hashCode();
        // Nullable fields add 0 when null. For example, id 5 with a name hashing to 10 gives
        // 5*31+10 = 165 before the biography step.
        result = result * 31 + (this.performerBiography == null ? 0 : this.performerBiography.hashCode());
        result = result * 31 + (this.websiteUri == null ? 0 : this.websiteUri.hashCode());
        result = result * 31 + (this.imageUrl == null ? 0 : this.imageUrl.hashCode());
        result = result * 31 + this.performerType.hashCode();
        return result;
    }

    @Override
    public final String toString()
    {
        return "PerformerDetailsData(performerId=" +
                this.performerId +
                ", performerName=" +
                this.performerName +
                ", performerBiography=" +
                this.performerBiography +
                ", websiteUri=" +
                this.websiteUri +
                ", imageUrl=" +
                this.imageUrl +
                ", performerType=" +
                this.performerType +
                ')';
    }
}
