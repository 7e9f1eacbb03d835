/*
 * Id and optional title naming where a group of search hits sits, with equality and hash built
 * from both fields.
 */
package app.sync.results;


import kotlin.jvm.internal.Intrinsics;

public final class SearchResultHeader {
    public final String id;
    public final String title;

    public SearchResultHeader(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SearchResultHeader(id=");
        sb.append(this.id);
        sb.append(", title=");
        return sb.append(this.title).append(")").toString();
    }

    public int hashCode() {
        // A null title contributes 0 to the hash, so headers without a title still hash
        // consistently.
        int hashCode = this.id.hashCode() * 31;
        String str = this.title;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchResultHeader)) {
            return false;
        }
        SearchResultHeader searchResultHeader = (SearchResultHeader) obj;
        if (!Intrinsics.areEqual(this.id, searchResultHeader.id)) {
            return false;
        }
        // Titles compare null-safely, so two headers with the same id and no title are equal.
        if (!Intrinsics.areEqual(this.title, searchResultHeader.title)) {
            return false;
        }
        return true;
    }
}
