// Stand-in for the PSPDFKit SDK (closed, not served): searches the text of a document's pages,
// ignoring case.
package com.pspdfkit.document.search;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.datastructures.Range;
import com.pspdfkit.document.PdfDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TextSearch {
    private final PdfDocument document;

    public TextSearch(PdfDocument document, PdfConfiguration configuration) {
        this.document = document;
    }

    /** Every hit of query, page by page in order; an empty or blank query finds nothing. */
    public List<SearchResult> performSearch(String query, SearchOptions options) {
        List<SearchResult> results = new ArrayList<>();
        if (query == null || query.trim().isEmpty()) {
            return results;
        }
        String needle = query.toLowerCase(Locale.ROOT);
        int snippetLength = options == null ? SearchOptions.DEFAULT_SNIPPET_LENGTH : options.snippetLength;
        for (int pageIndex = 0; pageIndex < document.getPageCount(); pageIndex++) {
            String text = document.getPageText(pageIndex);
            String haystack = text.toLowerCase(Locale.ROOT);
            int from = 0;
            int hit;
            while ((hit = haystack.indexOf(needle, from)) >= 0) {
                int length = needle.length();
                // The snippet centres the hit in snippetLength characters where the page allows.
                int start = Math.max(0, hit - Math.max(0, snippetLength - length) / 2);
                int end = Math.min(text.length(), Math.max(hit + length, start + snippetLength));
                String snippetText = text.substring(start, end).replace('\n', ' ').replace('\r', ' ');
                results.add(new SearchResult(pageIndex, new Range(hit, length),
                        new SearchResult.TextSnippet(snippetText, new Range(hit - start, length))));
                from = hit + length;
            }
        }
        return results;
    }
}
