/*
 * Key made of a performer id and a performer type, with value equality and hashing over both
 * fields.
 */
package app.catalog2;

import com.calvano.digital.library.mobile.android.entity.model.PerformerType;

public final class PerformerDetailsParams {

    public final int performerId;

    public final PerformerType performerType;

    /**
     * Neither argument is null-checked, but hashCode calls performerType.hashCode(), so
     * performerType must be non-null for hashing.
     */
    public PerformerDetailsParams(int performerId, PerformerType performerType) {
        this.performerId = performerId;
        this.performerType = performerType;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof PerformerDetailsParams)) {
                return false;
            } else {
                PerformerDetailsParams that = (PerformerDetailsParams)other;
                // Both fields must match; the enum type compares by identity.
                if (this.performerId != that.performerId) {
                    return false;
                } else if (this.performerType != that.performerType) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier combine: id 3 with a type hash of 100 gives 3*31+100 = 193.
        int result = this.performerId;
        result = result * 31 + this.performerType.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "PerformerDetailsParams(performerId=" + this.performerId + ", performerType=" + this.performerType + ')';
    }
}
