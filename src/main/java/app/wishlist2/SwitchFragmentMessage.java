/*
 * Immutable message holding a fragment index, compared by value so two messages with the same
 * index are equal.
 */
package app.wishlist2;

public final class SwitchFragmentMessage {

    public final int index;

    public SwitchFragmentMessage(int i) {
        this.index = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SwitchFragmentMessage)) {
            return false;
        }
        return this.index == ((SwitchFragmentMessage) obj).index;
    }

    @Override
    public final int hashCode() {
        // The index itself serves as the hash, which stays consistent with equals.
        return this.index;
    }

    @Override
    public final String toString() {
        // An index of 2 prints as SwitchFragmentMessage(index=2).
        return new StringBuilder("SwitchFragmentMessage(index=").append(this.index).append(")").toString();
    }
}
