/*
 * Builds the query map for one search page: the search text, the page offset and size, the product
 * type, an available-only flag as "true" or "false", and format "id".
 */
package app.loader;

import com.calvano.digital.library.mobile.android.entity.model.SearchResultPage;
import com.calvano.digital.library.mobile.android.entity.model.util.PageEntitySize;

import java.util.HashMap;

/**
 * Query parameters for a search result page request.
 */
public final class SearchParams extends HashMap<String, String> {
    /**
     * The offset is the page index times the SearchResultPage page size, so index 1 with size 25
     * gives "25". The limit is that same size.
     */
    public SearchParams(SearchResultPageLoader loader, SearchResultPage.PageQuery query) {
        put("q", query.query.q);
        put("offset", (query.pageIndex * PageEntitySize.get(SearchResultPage.class)) + "");
        put("limit", PageEntitySize.get(SearchResultPage.class) + "");
        put("selleVex", query.query.selleVex.webserviceName);
        put("availableOnly", query.query.availableOnly ? "true" : "false");
        put("format", "id");
    }
}
