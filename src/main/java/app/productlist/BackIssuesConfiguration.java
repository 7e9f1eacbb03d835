/*
 * Describes a back-issues product list by parent id, child id, title and the available-only flag,
 * and compares field by field. No constructor is declared, so a new instance starts with every
 * string null and availableOnly false until its public fields are set.
 */
package app.productlist;

import kotlin.jvm.internal.Intrinsics;

public final class BackIssuesConfiguration extends ProductListConfiguration {
    public String parentId;
    public String childId;
    public String fragmentTitle;
    public boolean availableOnly;

    @Override // app.productlist.ProductListConfiguration
    public final void setAvailableOnly(boolean availableOnly) {
        this.availableOnly = availableOnly;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BackIssuesConfiguration)) {
            return false;
        }
        BackIssuesConfiguration backIssuesConfiguration = (BackIssuesConfiguration) obj;
        if (!Intrinsics.areEqual(this.parentId, backIssuesConfiguration.parentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.childId, backIssuesConfiguration.childId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fragmentTitle, backIssuesConfiguration.fragmentTitle)) {
            return false;
        }
        if (this.availableOnly != backIssuesConfiguration.availableOnly) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // parentId, childId and fragmentTitle are all null-tolerant; a null field hashes as 0.
        int parentHash = (this.parentId == null ? 0 : this.parentId.hashCode()) * 31;
        String child = this.childId;
        String title = this.fragmentTitle;
        return (((parentHash + (child == null ? 0 : child.hashCode())) * 31) + (title == null ? 0 : title.hashCode())) * 31 + (this.availableOnly ? 1231 : 1237);
    }

    public final String toString() {
        // The label reads "ProductListBackIssuesConfiguration", not the class name.
        return "ProductListBackIssuesConfiguration(parentId=" + this.parentId + ", childId=" + this.childId + ", fragmentTitle=" + this.fragmentTitle + ", availableOnly=" + this.availableOnly + ")";
    }
}
