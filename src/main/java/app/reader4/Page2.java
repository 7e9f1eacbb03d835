/*
 * Value object for a target page number. Equality uses only the page, and hashCode adds 1237,
 * which is Boolean.hashCode(false), matching toString's hideActionBar=false.
 */
package app.reader4;

public final class Page2 extends com.google.firebase.b_2 {

    public final int page;

    public Page2(int i) {
        this.page = i;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof Page2) && this.page == ((Page2) other).page;
    }

    public final int hashCode() {
        return (this.page * 31) + 1237;
    }

    public final String toString() {
        return "Page(page=" + this.page + ", hideActionBar=false)";
    }
}
