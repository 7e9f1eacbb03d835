package app.sync.results;

import androidx.concurrent.futures.a_2;

import com.typesafe.config.impl.f1_2;

import kotlin.ranges.IntRange;

public final class SearchMatch {
    public final int index;
    public final String term;
    public final IntRange range;
    public final String group;

    /**
     * Only term goes through the "term" check here; range and group are stored as given.
     */
    public SearchMatch(int i, String str, IntRange range, String str2) {
        f1_2.p(str, "term");
        this.index = i;
        this.term = str;
        this.range = range;
        this.group = str2;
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
        return a_2.s(sb, this.group, ")");
    }

    public int hashCode() {
        // hashCode dereferences range and group directly, so both must be non-null before this
        // object is hashed. equals compares the same four fields.
        int c2 = a_2.c(this.term, this.index * 31, 31);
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
        if (this.index != searchMatch.index) {
            return false;
        }
        if (!f1_2.e(this.term, searchMatch.term)) {
            return false;
        }
        if (!f1_2.e(this.range, searchMatch.range)) {
            return false;
        }
        if (!f1_2.e(this.group, searchMatch.group)) {
            return false;
        }
        return true;
    }
}
