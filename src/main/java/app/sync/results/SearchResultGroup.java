/*
 * Groups the search hits that fall within one Link under a SearchResultHeader, keeping the text
 * before the first hit and the text after the latest one. addResult appends SearchResult2 entries
 * and marks the first as group leader, and findLeaderPath turns the leader's jsoup Node into a
 * PositionPath running from the document root. preText, postText and the hit list all change after
 * construction and all take part in equals and hashCode.
 */
package app.sync.results;


import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link;
import com.calvano.digital.library.mobile.android.readium2.utils.PositionPath;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Node;

public final class SearchResultGroup implements Serializable {
    public final Link link;
    public final SearchResultHeader header;
    public final String searchTerm;
    public String preText;
    public String postText;
    public final List<SearchResult2> searchResults;

    /**
     * link and searchTerm must be non-null; the header is not checked, and both texts start empty
     * rather than null.
     */
    public SearchResultGroup(Link link, SearchResultHeader searchResultHeader, String searchTerm) {
        ArrayList list = new ArrayList();
        Intrinsics.checkNotNullParameter(link, "link");
        Intrinsics.checkNotNullParameter(searchTerm, "searchTerm");
        this.link = link;
        this.header = searchResultHeader;
        this.searchTerm = searchTerm;
        this.preText = "";
        this.postText = "";
        this.searchResults = list;
    }

    /**
     * A group of book-search hits in one spine item: the header names the anchor the hits fall
     * under (fragment) and its title from the item's locators, else the link's own title.
     */
    public SearchResultGroup(Link link2, List toc, List<app.epub.Locator> hfs, String fragment) {
        // Without a fragment the link's href, turned into a string, becomes the header id;
        // searchTerm is always empty on this path.
        this(link2, new SearchResultHeader(fragment != null ? fragment : String.valueOf(link2.getHref()), titleOf(link2, hfs, fragment)), "");
    }

    private static String titleOf(Link link2, List<app.epub.Locator> hfs, String fragment) {
        for (app.epub.Locator locator : hfs) {
            // The id is the locator's fragment, else the part of its href after the first '#',
            // else "#" itself; for example "ch1.xhtml#sec2" gives "sec2".
            String id = locator.getLocations() != null && locator.getLocations().getFragment() != null
                    ? locator.getLocations().getFragment()
                    : locator.getHref().contains("#") ? locator.getHref().substring(locator.getHref().indexOf('#') + 1) : "#";
            // The first locator whose id equals the fragment and has a title wins; a null fragment
            // matches none, so the link title is returned.
            if (id.equals(fragment) && locator.getTitle() != null) {
                return locator.getTitle();
            }
        }
        return link2.getTitle();
    }

    /** Adds one hit; the first one leads the group and gives the text before it, the last the text after. */
    public final void addResult(int spineIndex, int resultIndex, String match, String before, String after) {
        // Leadership depends only on the list being empty, so only the first hit added becomes
        // leader.
        boolean leader = searchResults.isEmpty();
        // With header id "sec2" and resultIndex 3 the id is "sec2-3"; nodeIndex, index and group
        // all take resultIndex, and mask 0 keeps the leader flag as passed.
        searchResults.add(new SearchResult2(header.id + "-" + resultIndex, spineIndex, resultIndex, match, resultIndex, match.length(), resultIndex, leader, 0));
        if (leader) {
            this.preText = before;
        }
        // Overwritten on every call, so it ends up holding the text after the most recent hit.
        this.postText = after;
    }

    public final PositionPath findLeaderPath() {
        Object obj;
        Iterator it = this.searchResults.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((SearchResult2) obj).groupLeader) {
                break;
            }
        }
        SearchResult2 searchResult2 = (SearchResult2) obj;
        PositionPath path = null;
        // No leader, or a leader whose node was never assigned, yields null rather than an empty
        // path.
        if (searchResult2 != null) {
            Node node = searchResult2.node;
            if (node != null) {
                // The path runs from the document root to the node: each step is the node's name
                // and its index among its parent's children.
                path = new PositionPath();
                // The parentless root adds no step, so a p inside body inside html under a
                // document gives the path html, body, p, each with its sibling index.
                for (Node step = node; step != null && step.parent() != null; step = step.parent()) {
                    // Inserting at index 0 puts the root-most step first even though the walk
                    // climbs upward.
                    path.getNodes().add(0, new PositionPath.Node(step.nodeName(), step.siblingIndex()));
                }
            }
        }
        return path;
    }

    public String toString() {
        String str = this.preText;
        String str2 = this.postText;
        StringBuilder sb = new StringBuilder();
        sb.append("SearchResultGroup(link=");
        sb.append(this.link);
        sb.append(", header=");
        sb.append(this.header);
        sb.append(", searchTerm=");
        sb.append(this.searchTerm).append(", preText=").append(str).append(", postText=");
        sb.append(str2);
        sb.append(", searchResults=");
        sb.append(this.searchResults);
        sb.append(")");
        return sb.toString();
    }

    public int hashCode() {
        return this.searchResults.hashCode() + ((((this.header.hashCode() + (this.link.hashCode() * 31)) * 31 + this.searchTerm.hashCode()) * 31 + this.preText.hashCode()) * 31 + this.postText.hashCode()) * 31;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchResultGroup)) {
            return false;
        }
        SearchResultGroup searchResultGroup = (SearchResultGroup) obj;
        if (!Intrinsics.areEqual(this.link, searchResultGroup.link)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.header, searchResultGroup.header)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.searchTerm, searchResultGroup.searchTerm)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.preText, searchResultGroup.preText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.postText, searchResultGroup.postText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.searchResults, searchResultGroup.searchResults)) {
            return false;
        }
        return true;
    }
}
