/*
 * Immutable event naming a web view and a tap's x and y, which are kept as strings exactly as
 * received. All three values are checked to be non-null on construction, so equals, hashCode and
 * toString need no null handling.
 */
package app.reader;


import kotlin.jvm.internal.Intrinsics;

public final class OnTapNotConsumed {
    public final String tapX;
    public final String tapY;
    public final String webViewId;

    public OnTapNotConsumed(String webViewId, String x, String y) {
        Intrinsics.checkNotNullParameter(webViewId, "webViewId");
        // A null x or y throws NullPointerException before any field is set.
        Intrinsics.checkNotNullParameter(x, "x");
        Intrinsics.checkNotNullParameter(y, "y");
        this.webViewId = webViewId;
        this.tapX = x;
        this.tapY = y;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnTapNotConsumed)) {
            return false;
        }
        OnTapNotConsumed onTapNotConsumed = (OnTapNotConsumed) obj;
        return Intrinsics.areEqual(this.webViewId, onTapNotConsumed.webViewId) && Intrinsics.areEqual(this.tapX, onTapNotConsumed.tapX) && Intrinsics.areEqual(this.tapY, onTapNotConsumed.tapY);
    }

    public final int hashCode() {
        // Combines the fields with the multiplier 31 in the order webViewId, x, y, so swapping x
        // and y generally changes the hash.
        return this.tapY.hashCode() + (this.webViewId.hashCode() * 31 + this.tapX.hashCode()) * 31;
    }

    public final String toString() {
        String webViewId = this.webViewId;
        String tapX = this.tapX;
        // The labels use x and y, the constructor's parameter names, rather than the field names.
        return "OnTapNotConsumed(webViewId=" + webViewId + ", x=" + tapX + ", y=" + this.tapY + ")";
    }
}
