// Stand-in for the PSPDFKit SDK (closed, not served): one hit of a text search, with the text
// around it.
package com.pspdfkit.document.search;

import com.pspdfkit.datastructures.Range;

import java.util.Objects;

public final class SearchResult {
    public final int pageIndex;
    /** Where the hit lies in the page's text. */
    public final Range rangeInPage;
    public final TextSnippet snippet;

    public SearchResult(int pageIndex, Range rangeInPage, TextSnippet snippet) {
        this.pageIndex = pageIndex;
        this.rangeInPage = rangeInPage;
        this.snippet = snippet;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchResult)) return false;
        SearchResult other = (SearchResult) o;
        return pageIndex == other.pageIndex && rangeInPage.equals(other.rangeInPage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pageIndex, rangeInPage);
    }

    public static final class TextSnippet {
        public final String text;
        /** Where the hit lies in text. */
        public final Range rangeInSnippet;

        public TextSnippet(String text, Range rangeInSnippet) {
            this.text = text;
            this.rangeInSnippet = rangeInSnippet;
        }
    }
}
