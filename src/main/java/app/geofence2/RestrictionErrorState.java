/*
 * Location state that carries a restriction error and takes its equality, hash and text from that
 * error.
 */
package app.geofence2;

import com.calvano.digital.library.mobile.android.geofencing.RestrictedError;
import kotlin.jvm.internal.Intrinsics;

public final class RestrictionErrorState extends LocationState {

    public final RestrictedError error;

    public RestrictionErrorState(RestrictedError error) {
        super();
        // Rejecting a null error here lets hashCode call the error without a null check.
        Intrinsics.checkNotNullParameter(error, "error");
        this.error = error;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RestrictionErrorState)) {
            return false;
        } else {
            // Compares the errors by reference, so two states are equal only when they wrap the
            // same error object.
            return this.error == ((RestrictionErrorState) other).error;
        }
    }

    @Override
    public int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public String toString() {
        return "Error(error=" + this.error + ')';
    }
}
