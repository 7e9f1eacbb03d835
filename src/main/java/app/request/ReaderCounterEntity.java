/*
 * Immutable record of one reader counting run for a product. It holds the product id, an int
 * fingerprint, a page count, two lists of counting and anchor results, and a finished flag.
 * Equality, hash code and text form cover every field in that order.
 */
package app.request;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ReaderCounterEntity {

    /**
     * Product ID and fingerprint
     */
    public final String productId;
    public final int fingerprint;

    /**
     * Counts
     */
    public final int pages;
    /**
     * Unlike productId, these lists are not checked in the constructor; hashCode calls hashCode on
     * both, so it needs them to be non-null.
     */
    public final List countingResults;
    public final List anchorResults;
    public final boolean finished;

    /**
     * Constructor
     */
    public ReaderCounterEntity(String productId, int fingerprint, int pages, List countingResults, List anchorResults, boolean finished) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        this.productId = productId;
        this.fingerprint = fingerprint;
        this.pages = pages;
        this.countingResults = countingResults;
        this.anchorResults = anchorResults;
        this.finished = finished;
    }

    /**
     * Equality
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // is the type ok?
        if (!(other instanceof ReaderCounterEntity)) {
            return false;
        }
        // Cast other
        ReaderCounterEntity casted = (ReaderCounterEntity) other;
        // Compare all the things
        if (Intrinsics.areEqual(this.productId, casted.productId) == false) {
            return false;
        }
        if (this.fingerprint != casted.fingerprint) {
            return false;
        }
        if (this.pages != casted.pages) {
            return false;
        }
        // Lists compare element by element in order, so two entities holding equal contents are
        // equal even if they are different list objects.
        if (Intrinsics.areEqual(this.countingResults, casted.countingResults) == false) {
            return false;
        }
        if (Intrinsics.areEqual(this.anchorResults, casted.anchorResults) == false) {
            return false;
        }
        if (this.finished != casted.finished) {
            return false;
        }
        return true;
    }

    /**
     * Hashcode
     */
    @Override
    public int hashCode() {
        // A 31-multiplier chain in field order; e.g. with productId hash 1, fingerprint 2 and
        // pages 3, the first steps give 1, then 33, then 1026.
        int result = this.productId.hashCode();
        result = 31 * result + fingerprint;
        result = 31 * result + pages;
        result = 31 * result + this.countingResults.hashCode();
        result = 31 * result + this.anchorResults.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = 31 * result + (this.finished ? 1231 : 1237);
        return result;
    }

    /**
     * ToString
     */
    @Override
    public String toString() {
        String result = "ReaderCounterEntity(";
        result += "productId=" + this.productId;
        result += ", fingerprint=" + this.fingerprint;
        result += ", pages=" + this.pages;
        result += ", countingResults=" + this.countingResults;
        result += ", anchorResults=" + this.anchorResults;
        result += ", finished=" + this.finished;
        result += ")";
        return result;
    }

}
