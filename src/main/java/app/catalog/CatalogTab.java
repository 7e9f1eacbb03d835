/*
 * Lists the catalogue tabs, each with an English display name, and turns that name into localized
 * text at run time. localizedName compares the constant's name with each tab's name in turn and
 * fetches the text for the matching tab key through AppContext.getString2. It keeps the English
 * name when the lookup gives null. The nested comparator orders tabs by declaration order,
 * FEATURED first and ALLRELEASES last.
 */
package app.catalog;

import app.context.AppContext;

import com.bravato.BorrowBoxLibrary.R;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;

public enum CatalogTab {

    FEATURED("Featured"),
    CATEGORIES("Categories"),
    ALL_MAGAZINES("All eMagazines"),
    ALL_NEWS("All eNews"),
    GENRES("Genres"),
    ALLRELEASES("All Releases");


    private CatalogTab(final String displayName) {
        this.displayName = displayName;
    }

    /**
     * Serves both as the fallback text and as the key localizedName matches on; the six values
     * differ, so each constant reaches only its own branch.
     */
    private final String displayName;

    public final String localizedName() {
        final String name = this.displayName;
        String localized;
        if(Intrinsics.areEqual(name, FEATURED.displayName)) {
            localized = AppContext.getString2(R.string.tab_featured_display_name);
        } else if(Intrinsics.areEqual(name, CatalogTab.CATEGORIES.displayName)) {
            localized = AppContext.getString2(R.string.tab_categories_display_name);
        } else if(Intrinsics.areEqual(name, CatalogTab.GENRES.displayName)) {
            localized = AppContext.getString2(R.string.tab_genres_display_name);
        } else if(Intrinsics.areEqual(name, CatalogTab.ALLRELEASES.displayName)) {
            localized = AppContext.getString2(R.string.tab_allreleases_display_name);
        } else if(Intrinsics.areEqual(name, CatalogTab.ALL_MAGAZINES.displayName)) {
            localized = AppContext.getString2(R.string.tab_all_magazines_display_name);
        } else if(Intrinsics.areEqual(name, ALL_NEWS.displayName)) {
            localized = AppContext.getString2(R.string.tab_all_news_display_name);
        } else {
            localized = null;
        }
        if(localized == null) {
            localized = this.displayName;
        }
        return localized;
    }

    private static final EnumEntries $ENTRIES;

    static {
        final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])CatalogTab.values());
        $ENTRIES = entries;
    }

    /**
     * Orders CatalogTabs by declaration order.
     */
    public static final class OrderComparator implements java.util.Comparator<CatalogTab> {
        @Override
        public int compare(CatalogTab first, CatalogTab second) {
            return first.compareTo(second);
        }
    }
}
