/*
 * Value object carrying one show-or-hide flag; two messages are equal exactly when their flags
 * match, and the hash is 1231 or 1237, as with Boolean.hashCode.
 */
package app.productlist;

public final class ShowAvailabilityBarMessage {
    public final boolean showIt;

    public ShowAvailabilityBarMessage(boolean showIt) {
        this.showIt = showIt;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShowAvailabilityBarMessage)) {
            return false;
        }
        return this.showIt == ((ShowAvailabilityBarMessage) obj).showIt;
    }

    public final int hashCode() {
        return this.showIt ? 1231 : 1237;
    }

    public final String toString() {
        return "ShowAvailabilityBarMessage(showIt=" + this.showIt + ")";
    }
}
