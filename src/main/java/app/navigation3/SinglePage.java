/*
 * Page selection for a single page, identified by its index. Equality and hashing use only that
 * index.
 */
package app.navigation3;

public final class SinglePage extends PageSelection {
    public final int pageIndex;

    public SinglePage(int i) {
        this.pageIndex = i;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof SinglePage) && this.pageIndex == ((SinglePage) other).pageIndex;
    }

    @Override
    public final int hashCode() {
        // The index itself is the hash, so page 12 hashes to 12 and two different pages never
        // collide.
        return this.pageIndex;
    }

    @Override
    public final String toString() {
        return "SinglePage(pageIndex=" + this.pageIndex + ")";
    }
}
