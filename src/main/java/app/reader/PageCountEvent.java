/*
 * Immutable event holding a web view's position, its page count and a fingerprint string that may
 * be null. WebViewTask posts it on the default EventBus.
 */
package app.reader;


import kotlin.jvm.internal.Intrinsics;

public final class PageCountEvent {
    public final int position;
    public final int pages;
    public final String fingerPrint;

    public PageCountEvent(int position, int pages, String fingerPrint) {
        this.position = position;
        this.pages = pages;
        this.fingerPrint = fingerPrint;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageCountEvent)) {
            return false;
        }
        PageCountEvent pageCountEvent = (PageCountEvent) obj;
        // The two int comparisons run before the string comparison.
        if (this.position != pageCountEvent.position) {
            return false;
        }
        if (this.pages != pageCountEvent.pages) {
            return false;
        }
        // Two null fingerprints compare as equal.
        return Intrinsics.areEqual(this.fingerPrint, pageCountEvent.fingerPrint);
    }

    public final int hashCode() {
        // Example: position 2 and pages 5 give (62 + 5) * 31 = 2077, to which the fingerprint's
        // hash is added, or 0 when the fingerprint is null.
        int result = ((this.position * 31) + this.pages) * 31;
        String str = this.fingerPrint;
        return result + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        int position = this.position;
        int pages = this.pages;
        String str = this.fingerPrint;
        return new StringBuilder("PageCountEvent(position=").append(position).append(", pages=").append(pages)
                .append(", fingerPrint=").append(str).append(")").toString();
    }
}
