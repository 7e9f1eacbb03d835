// Stand-in for the PSPDFKit SDK (closed, not served): options of a text search.
package com.pspdfkit.document.search;

public final class SearchOptions {
    public static final int DEFAULT_SNIPPET_LENGTH = 80;

    public final int snippetLength;

    private SearchOptions(int snippetLength) {
        this.snippetLength = snippetLength;
    }

    public static final class Builder {
        private int snippetLength = DEFAULT_SNIPPET_LENGTH;

        public Builder snippetLength(int snippetLength) {
            if (snippetLength < 0) {
                throw new IllegalArgumentException("snippetLength must be >= 0");
            }
            this.snippetLength = snippetLength;
            return this;
        }

        public SearchOptions build() {
            return new SearchOptions(snippetLength);
        }
    }
}
