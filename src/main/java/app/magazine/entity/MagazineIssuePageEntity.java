/*
 * Immutable value holding a magazine id, an issue id, a page number, a page size and a long
 * timestamp, with field-by-field equals, hashCode and toString.
 */
package app.magazine.entity;

import app.context.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MagazineIssuePageEntity
{
    public final String magazineId;
    public final String issueId;
    public final int pageNumber;
    public final int pageSize;
    public final long timestamp;
    
    public MagazineIssuePageEntity(final String magazineId, final String issueId, final int pageNumber, final int pageSize, final long timestamp) {
        this.magazineId = magazineId;
        this.issueId = issueId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.timestamp = timestamp;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MagazineIssuePageEntity)) {
            return false;
        }
        final MagazineIssuePageEntity magazineIssuePageEntity = (MagazineIssuePageEntity)o;
        // The ids compare null-safely through Intrinsics.areEqual, so two records with null ids
        // are equal here.
        return Intrinsics.areEqual(this.magazineId, magazineIssuePageEntity.magazineId) && Intrinsics.areEqual(this.issueId, magazineIssuePageEntity.issueId) && this.pageNumber == magazineIssuePageEntity.pageNumber && this.pageSize == magazineIssuePageEntity.pageSize && this.timestamp == magazineIssuePageEntity.timestamp;
    }
    
    @Override
    public int hashCode() {
        // Unlike equals, hashCode calls hashCode() on both ids directly, so it requires them to be
        // non-null and throws NullPointerException otherwise.
        final int hashCode = this.magazineId.hashCode();
        final int hashCode2 = this.issueId.hashCode();
        final int pageNumber = this.pageNumber;
        final int pageSize = this.pageSize;
        // The timestamp folds its high and low 32 bits with XOR, as Long.hashCode does. For
        // example, 0x1_0000_0001L folds to 0.
        return ((((hashCode * 31 + hashCode2) * 31 + pageNumber) * 31 + pageSize) * 31 + (int)(this.timestamp ^ this.timestamp >>> 32));
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("MagazineIssuePageEntity(magazineId=");
        sb.append(this.magazineId);
        sb.append(", issueId=");
        sb.append(this.issueId);
        sb.append(", pageNumber=");
        sb.append(this.pageNumber);
        sb.append(", pageSize=");
        sb.append(this.pageSize);
        sb.append(", timestamp=");
        // The timestamp and the closing parenthesis go through CommonUtils.appendLongString, whose
        // result is returned as the string.
        return CommonUtils.appendLongString(sb, this.timestamp, ")");
    }
}
