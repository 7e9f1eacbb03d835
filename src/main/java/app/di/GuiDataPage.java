/*
 * Value holder with final fields for one page of GUI data: the item list plus its page size, page
 * count and page index. Equality, hashing and the text form all cover the same four fields, so two
 * pages with equal lists and equal numbers compare equal and hash alike.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class GuiDataPage {
    public final List guiData;
    public final int pageSize;
    public final int pageCount;
    public final int pageIndex;
    /**
     * guiData must be non-null; a null list throws at construction.
     */
    public GuiDataPage(ArrayList guiData, int pageSize, int pageCount, int pageIndex) {
        Intrinsics.checkNotNullParameter(guiData, "guiData");
        this.guiData = guiData;
        this.pageSize = pageSize;
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
    }
    public boolean equals(Object obj) {
        boolean objEquals;
        if (this == obj) {
            objEquals = true;
        } else if (!(obj instanceof GuiDataPage other)){
            objEquals = false;
        } else if (!Intrinsics.areEqual(guiData, other.guiData)) {
            objEquals = false;
        } else if (pageSize != other.pageSize) {
            objEquals = false;
        } else if (pageCount != other.pageCount) {
            objEquals = false;
        } else if (pageIndex != other.pageIndex) {
            objEquals = false;
        } else {
            objEquals = true;
        }
        return objEquals;
    }
    public int hashCode() {
        // Standard 31-multiplier mix. Example: an empty list (hash 1) with size 20, count 3 and
        // index 0 gives ((1*31+20)*31+3)*31+0 = 49104.
        int result = guiData.hashCode();
        result = result * 31 + pageSize;
        result = result * 31 + pageCount;
        result = result * 31 + pageIndex;
        return result;
    }
    public String toString() {
        return "GuiDataPage(guiData=" + guiData + ", pageSize=" + pageSize + ", pageCount=" + pageCount + ", pageIndex=" + pageIndex + ")";
    }
}
