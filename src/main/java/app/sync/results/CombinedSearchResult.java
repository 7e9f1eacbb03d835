/*
 * Value pair of a locator list and a list of search result groups, with toString, hashCode and
 * equals built from both fields in that order.
 */
package app.sync.results;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class CombinedSearchResult {
    public final List locators;
    public final List searchResultGroup;

    public CombinedSearchResult(ArrayList arrayList, ArrayList arrayList2) {
        this.locators = arrayList;
        this.searchResultGroup = arrayList2;
    }

    public String toString() {
        return "CombinedSearchResult(locators=" + this.locators + ", searchResultGroup=" + this.searchResultGroup + ")";
    }

    public int hashCode() {
        // locators is weighted by 31 before searchResultGroup is added, so swapping the two lists
        // usually changes the hash.
        int hashCode = this.locators.hashCode() * 31;
        return this.searchResultGroup.hashCode() + hashCode;
    }

    /**
     * Lists compare element by element through their own equals, so two results whose lists hold
     * equal contents in the same order are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CombinedSearchResult)) {
            return false;
        }
        CombinedSearchResult combinedSearchResult = (CombinedSearchResult) obj;
        if (!Intrinsics.areEqual(this.locators, combinedSearchResult.locators)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.searchResultGroup, combinedSearchResult.searchResultGroup)) {
            return false;
        }
        return true;
    }
}
