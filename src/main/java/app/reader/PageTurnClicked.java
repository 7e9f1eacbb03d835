/*
 * Immutable value for a page-turn click, in which left records which side was used; equality
 * depends only on that flag.
 */
package app.reader;

public final class PageTurnClicked {
    public final boolean left;

    public PageTurnClicked(boolean left) {
        this.left = left;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof PageTurnClicked) && this.left == ((PageTurnClicked) obj).left;
    }

    public final int hashCode() {
        // These are the Boolean.hashCode values, consistent with equals.
        return this.left ? 1231 : 1237;
    }

    public final String toString() {
        return "PageTurnClicked(left=" + this.left + ")";
    }
}
