/*
 * Immutable value holding a magazine id, a list of issue ids, a page number, a page size and a
 * long timestamp, with field-by-field equals, hashCode and toString. It matches
 * MagazineIssuePageEntity except that the single issue id becomes a list.
 */
package app.magazine.entity;

import app.context.CommonUtils;


import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class MagazineIssuePageModel
{
    public final String magazineId;
    public final List issueIds;
    public final int pageNumber;
    public final int pageSize;
    public final long timestamp;
    
    public MagazineIssuePageModel(final String magazineId, final ArrayList issueIds, final int pageNumber, final int pageSize, final long timestamp) {
        this.magazineId = magazineId;
        // The caller's list is stored by reference, so later changes to it change this object's
        // equality and hash code.
        this.issueIds = issueIds;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.timestamp = timestamp;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MagazineIssuePageModel)) {
            return false;
        }
        final MagazineIssuePageModel magazineIssuePageModel = (MagazineIssuePageModel)o;
        // The lists compare through List.equals, which requires the same size and equal elements
        // in the same order.
        return Intrinsics.areEqual(this.magazineId, magazineIssuePageModel.magazineId) && Intrinsics.areEqual(this.issueIds, magazineIssuePageModel.issueIds) && this.pageNumber == magazineIssuePageModel.pageNumber && this.pageSize == magazineIssuePageModel.pageSize && this.timestamp == magazineIssuePageModel.timestamp;
    }
    
    @Override
    public int hashCode() {
        final int hashCode = this.magazineId.hashCode();
        // Requires magazineId and issueIds to be non-null: a null one throws NullPointerException
        // here, though equals tolerates nulls.
        final int c = (hashCode * 31 + this.issueIds.hashCode()) * 31;
        final int pageNumber = this.pageNumber;
        final int pageSize = this.pageSize;
        // The timestamp folds its two 32-bit halves with XOR, giving the same value as
        // Long.hashCode.
        return (((c + pageNumber) * 31 + pageSize) * 31 + (int)(this.timestamp ^ this.timestamp >>> 32));
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("MagazineIssuePageModel(magazineId=");
        sb.append(this.magazineId);
        sb.append(", issueIds=");
        sb.append(this.issueIds);
        sb.append(", pageNumber=");
        sb.append(this.pageNumber);
        sb.append(", pageSize=");
        sb.append(this.pageSize);
        sb.append(", timestamp=");
        return CommonUtils.appendLongString(sb, this.timestamp, ")");
    }
}
