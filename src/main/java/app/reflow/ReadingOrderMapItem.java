/*
 * Value object that ties a reading-order entry, given by its href and index, to its
 * table-of-contents membership, an optional article number, and optional article and section
 * titles. equals compares all six fields. hashCode combines them in declaration order with a
 * multiplier of 31. toString labels inToc as isInTOC.
 */
package app.reflow;

import kotlin.jvm.internal.Intrinsics;

public final class ReadingOrderMapItem {
    public final Integer articleNumber;
    public final boolean inToc;
    public final String readingOrderHref;
    public final int readingOrderIndex;
    public final String sectionTitle;
    public final String articleTitle;

    /**
     * articleTitle comes before sectionTitle among the parameters, the reverse of the field order.
     * readingOrderHref must not be null, because hashCode calls hashCode on it directly.
     */
    public ReadingOrderMapItem(String readingOrderHref, int readingOrderIndex, boolean inToc, Integer articleNumber, String articleTitle, String sectionTitle) {
        this.readingOrderHref = readingOrderHref;
        this.readingOrderIndex = readingOrderIndex;
        this.inToc = inToc;
        this.articleNumber = articleNumber;
        this.articleTitle = articleTitle;
        this.sectionTitle = sectionTitle;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadingOrderMapItem)) {
            return false;
        }
        ReadingOrderMapItem readingOrderMapItem = (ReadingOrderMapItem) obj;
        return Intrinsics.areEqual(this.readingOrderHref, readingOrderMapItem.readingOrderHref) && this.readingOrderIndex == readingOrderMapItem.readingOrderIndex && this.inToc == readingOrderMapItem.inToc && Intrinsics.areEqual(this.articleNumber, readingOrderMapItem.articleNumber) && Intrinsics.areEqual(this.articleTitle, readingOrderMapItem.articleTitle) && Intrinsics.areEqual(this.sectionTitle, readingOrderMapItem.sectionTitle);
    }

    public final int hashCode() {
        int hrefHash = this.readingOrderHref.hashCode();
        int index = this.readingOrderIndex;
        // A boolean contributes 1231 for true and 1237 for false, the same as Boolean.hashCode.
        // For href hash h, index 2 and inToc true, the result is ((h*31+2)*31+1231)*31, with int
        // overflow wrapping.
        int hash = ((((hrefHash * 31) + index) * 31) + (this.inToc ? 1231 : 1237)) * 31;
        Integer number = this.articleNumber;
        // A null articleNumber and an articleNumber of 0 both contribute 0 here. equals still
        // tells them apart.
        int hash2 = (hash + (number == null ? 0 : number.hashCode())) * 31;
        String articleTitle = this.articleTitle;
        int hash3 = (hash2 + (articleTitle == null ? 0 : articleTitle.hashCode())) * 31;
        String sectionTitle = this.sectionTitle;
        return hash3 + (sectionTitle != null ? sectionTitle.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ReadingOrderMapItem(readingOrderHref=");
        sb.append(this.readingOrderHref);
        sb.append(", readingOrderIndex=");
        sb.append(this.readingOrderIndex);
        sb.append(", isInTOC=");
        sb.append(this.inToc);
        sb.append(", articleNumber=");
        sb.append(this.articleNumber);
        sb.append(", articleTitle=");
        sb.append(this.articleTitle);
        sb.append(", sectionTitle=");
        return sb.append(this.sectionTitle).append(")").toString();
    }
}
