/*
 * Immutable value pairing a page index with a non-null href; two hits are equal only when both the
 * page index and the href text match, and the hash mixes both fields.
 */
package app.continuation;

import kotlin.jvm.internal.Intrinsics;

public final class HrefHit {
    public final String href;
    public final int pageIndex;

    public HrefHit(int pageIndex, String href) {
        Intrinsics.checkNotNullParameter(href, "href");
        this.pageIndex = pageIndex;
        this.href = href;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HrefHit)) {
            return false;
        }
        HrefHit hrefHit = (HrefHit) obj;
        return this.pageIndex == hrefHit.pageIndex && Intrinsics.areEqual(this.href, hrefHit.href);
    }

    public final int hashCode() {
        // The href hash plus 31 times the page index, so page 2 adds 62 to the href hash; int
        // overflow wraps silently.
        return this.href.hashCode() + (this.pageIndex * 31);
    }

    public final String toString() {
        return "HrefHit(pageIndex=" + this.pageIndex + ", href=" + this.href + ")";
    }
}
