/*
 * Immutable record of a counting run for one product. It has the same fields as
 * ReaderCounterEntity, but holds the web view's CountingResults and AnchorResults objects, either
 * of which may be null. Equality and hash code include every field, with a null result hashing as
 * 0. copy$default builds a new model, taking each field from the source when its mask bit is set.
 */
package app.request;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView;
import kotlin.jvm.internal.Intrinsics;

public final class ReaderCounterModel {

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
     * May be null; the constructor does not check it, and equals and hashCode allow for null.
     */
    public final R2CountingWebView.CountingResults countingResults;

    public final R2CountingWebView.AnchorResults anchorResults;
    public final boolean finished;

    /**
     * Constructor
     */
    public ReaderCounterModel(
            String productId,
            int fingerprint,
            int pages,
            R2CountingWebView.CountingResults countingResults,
            R2CountingWebView.AnchorResults anchorResults,
            boolean finished
    ) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        this.productId = productId;
        this.fingerprint = fingerprint;
        this.pages = pages;
        this.countingResults = countingResults;
        this.anchorResults = anchorResults;
        this.finished = finished;
    }

    /**
     * Bit 1 keeps productId, 2 fingerprint, 4 pages, 8 countingResults, 16 anchorResults and 32
     * finished from the source. When a result's bit is clear, the passed argument is used; when
     * any other bit is clear, the field becomes null, 0 or false. E.g. mask 39 (1+2+4+32) keeps
     * the source's id, fingerprint, pages and flag, and takes both results from the arguments.
     */
    public static ReaderCounterModel copy$default(
            ReaderCounterModel readerCounterModel,
            R2CountingWebView.CountingResults countingResults,
            R2CountingWebView.AnchorResults anchorResults,
            int mask
    ) {
        String productId = (mask & 1) != 0 ? readerCounterModel.productId : null;
        int fingerprint = (mask & 2) != 0 ? readerCounterModel.fingerprint : 0;
        int pages = (mask & 4) != 0 ? readerCounterModel.pages : 0;
        if ((mask & 8) != 0) {
            countingResults = readerCounterModel.countingResults;
        }
        if ((mask & 16) != 0) {
            anchorResults = readerCounterModel.anchorResults;
        }
        boolean finished = (mask & 32) != 0 ? readerCounterModel.finished : false;
        // With bit 1 clear, productId is null and this check throws, so callers must set bit 1.
        Intrinsics.checkNotNullParameter(productId, "productId");
        return new ReaderCounterModel(productId, fingerprint, pages, countingResults, anchorResults, finished);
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
        if (!(other instanceof ReaderCounterModel)) {
            return false;
        }
        // Cast other
        ReaderCounterModel casted = (ReaderCounterModel) other;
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
        // Intrinsics.areEqual treats two nulls as equal and otherwise uses the results' own
        // equals.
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
        int result = this.productId.hashCode();
        result = 31 * result + fingerprint;
        result = 31 * result + pages;
        R2CountingWebView.CountingResults countingResults = this.countingResults;
        // A null result adds 0 to the chain, so a model without results can still be hashed.
        result = 31 * result + (countingResults == null ? 0 : countingResults.hashCode());
        R2CountingWebView.AnchorResults anchorResults = this.anchorResults;
        result = 31 * result + (anchorResults != null ? anchorResults.hashCode() : 0);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, as in
        // ReaderCounterEntity.
        result = 31 * result + (this.finished ? 1231 : 1237);
        return result;
    }

    /**
     * ToString
     */
    @Override
    public String toString() {
        String result = "ReaderCounterModel(";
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
