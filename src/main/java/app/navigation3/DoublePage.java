/*
 * Value object for a two-page spread: a left page index, a right page index and which side is
 * active. Equality and hashing use all three fields, so two spreads with the same indices but
 * different active sides are distinct.
 */
package app.navigation3;

import kotlin.jvm.internal.Intrinsics;

public final class DoublePage extends PageSelection {

    public final int pageIndexLeft;
    public final int pageIndexRight;
    public final PageSide activePage;

    public DoublePage(int pageIndexLeft, int pageIndexRight, PageSide activePage) {
        Intrinsics.checkNotNullParameter(activePage, "activePage");
        this.pageIndexLeft = pageIndexLeft;
        this.pageIndexRight = pageIndexRight;
        this.activePage = activePage;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DoublePage)) {
            return false;
        }
        DoublePage doublePage = (DoublePage) other;
        return this.pageIndexLeft == doublePage.pageIndexLeft && this.pageIndexRight == doublePage.pageIndexRight && this.activePage == doublePage.activePage;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as ((left*31)+right)*31 plus the active side's hash; for example
        // left 4 and right 5 give (124+5)*31 = 3999 before the enum hash is added. Enum hashes are
        // identity based, so results differ between runs.
        return this.activePage.hashCode() + (((this.pageIndexLeft * 31) + this.pageIndexRight) * 31);
    }

    @Override
    public final String toString() {
        return "DoublePage(pageIndexLeft=" + this.pageIndexLeft + ", pageIndexRight=" + this.pageIndexRight + ", activePage=" + this.activePage + ')';
    }
}
