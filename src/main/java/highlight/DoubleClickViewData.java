/*
 * Stores the page index, the enlarged touch rectangle and the zoom-reset flag that
 * DoubleClickListener records. PageOverlayProvider holds the result and clears it on each page
 * layout. Equality, hashing and the text form use all three fields.
 */
package highlight;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

public final class DoubleClickViewData {
    public final boolean reset;
    public final RectF tempRect;
    public final int pageIndex;

    public DoubleClickViewData(int pageIndex, RectF rectF, boolean reset) {
        this.reset = reset;
        this.tempRect = rectF;
        this.pageIndex = pageIndex;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoubleClickViewData)) {
            return false;
        }
        DoubleClickViewData doubleClickViewData = (DoubleClickViewData) obj;
        if (this.reset != doubleClickViewData.reset) {
            return false;
        }
        // RectF equality compares the four coordinates, so two separately built rects with equal
        // edges match.
        return Intrinsics.areEqual(this.tempRect, doubleClickViewData.tempRect) && this.pageIndex == doubleClickViewData.pageIndex;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the standard Boolean hash values; for example, reset true gives
        // (rectHash + 1231 × 31) × 31 + pageIndex.
        return ((this.tempRect.hashCode() + ((this.reset ? 1231 : 1237) * 31)) * 31) + this.pageIndex;
    }

    @Override
    public final String toString() {
        // The text form lists fields in declaration order, for logging.
        StringBuilder sb = new StringBuilder("DoubleClickViewData(reset=");
        sb.append(this.reset);
        sb.append(", tempRect=");
        sb.append(this.tempRect);
        sb.append(", pageIndex=");
        return sb.append(this.pageIndex).append(")").toString();
    }
}
