/*
 * Mutable holder for loan-related data: loans, edition loans, reserves and history lists, optional
 * totals for three of them, a credits map and a combined product list. Every field starts empty or
 * absent and is public and reassignable. equals, hashCode and toString cover all nine fields in
 * declaration order, in data-class style.
 */
package app.loans3;

import com.google.common.base.Optional;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class MyLoansData {
    /**
     * The defaults are immutable Kotlin empty collections, so callers must assign a new list
     * rather than add to this one.
     */
    public List loans = CollectionsKt.emptyList();
    public List editionLoans = CollectionsKt.emptyList();
    /**
     * Absent means no total was set, which is distinct from a total of zero.
     */
    public Optional loansTotal = Optional.absent();
    public List reserves = CollectionsKt.emptyList();
    public Optional reservesTotal = Optional.absent();
    public Map credits = MapsKt.emptyMap();
    public List history = CollectionsKt.emptyList();
    public Optional historyTotal = Optional.absent();
    public List allProducts = CollectionsKt.emptyList();

    /**
     * Compares all nine fields with the null-safe Intrinsics.areEqual and returns false at the
     * first mismatch.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MyLoansData)) {
            return false;
        }
        MyLoansData myLoansData = (MyLoansData) obj;
        if (!Intrinsics.areEqual(this.loans, myLoansData.loans)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.editionLoans, myLoansData.editionLoans)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loansTotal, myLoansData.loansTotal)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reserves, myLoansData.reserves)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reservesTotal, myLoansData.reservesTotal)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.credits, myLoansData.credits)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.history, myLoansData.history)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.historyTotal, myLoansData.historyTotal)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.allProducts, myLoansData.allProducts)) {
            return false;
        }
        return true;
    }

    /**
     * A standard 31-based fold in declaration order: h starts as loans, then h = h*31 + next for
     * each of the other eight fields, which is exactly what the nesting below expands to. Fields
     * are hashed without null checks, so a field set to null makes this throw, while equals still
     * works.
     */
    @Override
    public final int hashCode() {
        return this.allProducts.hashCode() + ((this.historyTotal.hashCode() + ((this.credits.hashCode() + ((this.reservesTotal.hashCode() + ((this.loansTotal.hashCode() + (this.loans.hashCode() * 31 + this.editionLoans.hashCode()) * 31) * 31 + this.reserves.hashCode()) * 31) * 31)) * 31 + this.history.hashCode()) * 31) * 31);
    }

    /**
     * Copies the fields to locals, then prints them as MyLoansData(loans=..., ...,
     * allProducts=...).
     */
    @Override
    public final String toString() {
        List loans = this.loans;
        List editionLoans = this.editionLoans;
        Optional loansTotal = this.loansTotal;
        List reserves = this.reserves;
        Optional reservesTotal = this.reservesTotal;
        Map credits = this.credits;
        List history = this.history;
        Optional historyTotal = this.historyTotal;
        List allProducts = this.allProducts;
        StringBuilder sb2 = new StringBuilder("MyLoansData(loans=");
        sb2.append(loans);
        sb2.append(", editionLoans=");
        sb2.append(editionLoans);
        sb2.append(", loansTotal=");
        sb2.append(loansTotal);
        sb2.append(", reserves=");
        sb2.append(reserves);
        sb2.append(", reservesTotal=");
        sb2.append(reservesTotal);
        sb2.append(", credits=");
        sb2.append(credits);
        sb2.append(", history=");
        sb2.append(history);
        sb2.append(", historyTotal=");
        sb2.append(historyTotal);
        sb2.append(", allProducts=");
        sb2.append(allProducts);
        sb2.append(")");
        return sb2.toString();
    }
}
