/*
 * Value object with four nullable strings. equals compares all four with null-safe
 * Intrinsics.areEqual. hashCode combines them in declaration order with a multiplier of 31,
 * counting null as 0.
 */
package app.reflow;

import kotlin.jvm.internal.Intrinsics;

public final class ChapterShortInfo {
    public final String chapterId;
    public final String parentId;
    public final String parentTitle;
    public final String title;

    /**
     * The parameter order is title, parentTitle, chapterId, parentId, which differs from the order
     * the fields are declared in.
     */
    public ChapterShortInfo(String title, String parentTitle, String chapterId, String parentId) {
        this.title = title;
        this.parentTitle = parentTitle;
        this.chapterId = chapterId;
        this.parentId = parentId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChapterShortInfo)) {
            return false;
        }
        ChapterShortInfo chapterShortInfo = (ChapterShortInfo) obj;
        return Intrinsics.areEqual(this.title, chapterShortInfo.title) && Intrinsics.areEqual(this.parentTitle, chapterShortInfo.parentTitle) && Intrinsics.areEqual(this.chapterId, chapterShortInfo.chapterId) && Intrinsics.areEqual(this.parentId, chapterShortInfo.parentId);
    }

    public final int hashCode() {
        String title = this.title;
        // If only parentId is non-null, the hash equals parentId.hashCode(), because the earlier
        // zeros stay 0 when multiplied by 31.
        int hash = (title == null ? 0 : title.hashCode()) * 31;
        String parentTitle = this.parentTitle;
        int hash2 = (hash + (parentTitle == null ? 0 : parentTitle.hashCode())) * 31;
        String chapterId = this.chapterId;
        int hash3 = (hash2 + (chapterId == null ? 0 : chapterId.hashCode())) * 31;
        String parentId = this.parentId;
        return hash3 + (parentId != null ? parentId.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ChapterShortInfo(title=");
        sb.append(this.title);
        sb.append(", parentTitle=");
        sb.append(this.parentTitle);
        sb.append(", chapterId=");
        sb.append(this.chapterId);
        sb.append(", parentId=");
        return sb.append(this.parentId).append(")").toString();
    }
}
