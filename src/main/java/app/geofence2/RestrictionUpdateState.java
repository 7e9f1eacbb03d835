/*
 * Location state holding one inFence flag, and compared, hashed and printed by that flag alone.
 * For example, two states built with true are equal and both print as Update(inFence=true).
 */
package app.geofence2;

public final class RestrictionUpdateState extends LocationState {

    public final boolean inFence;

    public RestrictionUpdateState(boolean inFence) {
        super();
        this.inFence = inFence;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RestrictionUpdateState)) {
            return false;
        } else {
            return this.inFence == ((RestrictionUpdateState) other).inFence;
        }
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.inFence);
    }

    @Override
    public String toString() {
        return "Update(inFence=" + this.inFence + ')';
    }
}
