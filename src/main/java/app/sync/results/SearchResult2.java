/*
 * One search hit located by search id, chapter index, node index, offset and length, tagged with a
 * group number and a leader flag. It also carries a jsoup Node that always starts null and is
 * assigned after construction; every field, node included, takes part in toString, equals and
 * hashCode.
 */
package app.sync.results;


import kotlin.jvm.internal.Intrinsics;

import org.jsoup.nodes.Node;

public final class SearchResult2 {
    public final String searchId;
    public final int chapterIndex;
    public final int nodeIndex;
    public final String match;
    public final int index;
    public final int length;
    public final int group;
    public final boolean groupLeader;
    /**
     * Mutable and part of equals and hashCode: assigning it after the object is stored in a
     * hash-based collection changes its hash, so later lookups can miss it.
     */
    public Node node;

    /**
     * The last parameter is a defaults mask; no bit other than the one tested below has any effect
     * here.
     */
    public SearchResult2(String searchId, int chapterIndex, int nodeIndex, String match, int index, int length, int group, boolean groupLeader, int mask) {
        boolean b2;
        // Bit 7 of the defaults mask leaves groupLeader at false.
        if ((mask & 128) != 0) {
            b2 = false;
        } else {
            b2 = groupLeader;
        }
        // The null check reports the parameter under the name "id".
        Intrinsics.checkNotNullParameter(searchId, "id");
        this.searchId = searchId;
        this.chapterIndex = chapterIndex;
        this.nodeIndex = nodeIndex;
        this.match = match;
        this.index = index;
        this.length = length;
        this.group = group;
        this.groupLeader = b2;
        this.node = null;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SearchResult(id=");
        sb.append(this.searchId);
        sb.append(", chapterIndex=");
        sb.append(this.chapterIndex);
        sb.append(", nodeIndex=");
        sb.append(this.nodeIndex);
        sb.append(", match=");
        sb.append(this.match);
        sb.append(", index=");
        sb.append(this.index);
        sb.append(", length=");
        sb.append(this.length);
        sb.append(", group=");
        sb.append(this.group);
        sb.append(", groupLeader=");
        sb.append(this.groupLeader);
        sb.append(", node=");
        sb.append(this.node);
        sb.append(")");
        return sb.toString();
    }

    public int hashCode() {
        int hashCode = ((((this.searchId.hashCode() * 31) + this.chapterIndex) * 31) + this.nodeIndex) * 31;
        // groupLeader contributes 1231 or 1237, the same values Boolean.hashCode uses.
        int hashCode2 = (((((hashCode + this.match.hashCode()) * 31 + this.index) * 31 + this.length) * 31 + this.group) * 31 + (this.groupLeader ? 1231 : 1237)) * 31;
        Node node = this.node;
        // A null node contributes 0, so hits whose node is not yet assigned still hash without
        // error.
        return hashCode2 + (node == null ? 0 : node.hashCode());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchResult2)) {
            return false;
        }
        SearchResult2 searchResult2 = (SearchResult2) obj;
        if (!Intrinsics.areEqual(this.searchId, searchResult2.searchId)) {
            return false;
        }
        if (this.chapterIndex != searchResult2.chapterIndex) {
            return false;
        }
        if (this.nodeIndex != searchResult2.nodeIndex) {
            return false;
        }
        if (!Intrinsics.areEqual(this.match, searchResult2.match)) {
            return false;
        }
        if (this.index != searchResult2.index) {
            return false;
        }
        if (this.length != searchResult2.length) {
            return false;
        }
        if (this.group != searchResult2.group) {
            return false;
        }
        if (this.groupLeader != searchResult2.groupLeader) {
            return false;
        }
        // Nodes are compared through their own equals, and only after every plain field has
        // matched.
        if (!Intrinsics.areEqual(this.node, searchResult2.node)) {
            return false;
        }
        return true;
    }
}
