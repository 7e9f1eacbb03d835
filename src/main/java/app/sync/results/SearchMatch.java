/*
 * Immutable record of one search match: an index, the matched term, an IntRange and a group name,
 * compared field by field.
 */
package app.sync.results;


import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.IntRange;

public final class SearchMatch {
    public final int index;
    public final String term;
    public final IntRange range;
    public final String group;

    /**
     * Only term is checked for null; range and group are stored exactly as given.
     */
    public SearchMatch(int index, String term, IntRange range, String group) {
        Intrinsics.checkNotNullParameter(term, "term");
        this.index = index;
        this.term = term;
        this.range = range;
        this.group = group;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SearchMatch(index=");
        sb.append(this.index);
        sb.append(", term=");
        sb.append(this.term);
        sb.append(", range=");
        sb.append(this.range);
        sb.append(", group=");
        return sb.append(this.group).append(")").toString();
    }

    public int hashCode() {
        // Folds index, term, range and group in that order with multiplier 31, so matches that are
        // equal always yield equal hashes.
        int c2 = (this.index * 31 + this.term.hashCode()) * 31;
        return this.group.hashCode() + ((this.range.hashCode() + c2) * 31);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchMatch)) {
            return false;
        }
        SearchMatch searchMatch = (SearchMatch) obj;
        // The cheap int index is checked first, then term, range and group.
        if (this.index != searchMatch.index) {
            return false;
        }
        if (!Intrinsics.areEqual(this.term, searchMatch.term)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.range, searchMatch.range)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.group, searchMatch.group)) {
            return false;
        }
        return true;
    }
}
