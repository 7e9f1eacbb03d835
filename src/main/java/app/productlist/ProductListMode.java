/*
 * Two modes of a browse product list, Browse and Search.
 */
package app.productlist;


public enum ProductListMode {
    Browse,
    Search;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
