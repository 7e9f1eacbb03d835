/*
 * Defines the four audience filters of the catalogue, each carrying an English display name, and
 * turns that name into localized text at run time. localizedName compares the constant's name with
 * each filter's name in turn. It fetches the text for the matching tab key through
 * AppContext.getString2 and keeps the English name when the lookup yields null. The nested
 * comparator sorts filters by declaration order, and getEntries returns the constants as an
 * EnumEntries list built once when the type loads.
 */
package app.catalog;

import app.context.AppContext;

import com.bravato.BorrowBoxLibrary.R;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;

public enum AudienceFilter {

    ALL("All"),
    ADULT("Adult"),
    YOUNGADULT("Young Adult"),
    CHILDREN("Children");

    private AudienceFilter(final String displayName) {
        this.displayName = displayName;
    }

    /**
     * Serves both as the fallback text and as the key localizedName matches on, so each constant
     * needs a distinct value.
     */
    private final String displayName;

    public static EnumEntries getEntries() {
        return AudienceFilter.$ENTRIES;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String localizedName() {
        final String name = this.displayName;
        String localized = null;
        resolved: {
            if(!Intrinsics.areEqual(name, ALL.displayName))
            {
                if(!Intrinsics.areEqual(name, ADULT.displayName))
                {
                    // Example: YOUNGADULT carries "Young Adult", so it fails the ALL and ADULT
                    // checks and resolves here.
                    if(!Intrinsics.areEqual(name, AudienceFilter.YOUNGADULT.displayName))
                    {
                        if(Intrinsics.areEqual(name, CHILDREN.displayName))
                        {
                            localized = AppContext.getString2(R.string.tab_children_filter_display_name);
                            break resolved;
                        }
                        break resolved;
                    }
                    localized = AppContext.getString2(R.string.tab_youngadult_filter_display_name);
                    break resolved;
                }
                localized = AppContext.getString2(R.string.tab_adult_filter_display_name);
                break resolved;
            }
            localized = AppContext.getString2(R.string.tab_all_filter_display_name);
        }
        if(localized == null) {
            localized = this.displayName;
        }
        return localized;
    }

    private static final EnumEntries $ENTRIES;

    public static final AudienceFilterCompanion Companion;

    static {
        final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])AudienceFilter.values());
        $ENTRIES = entries;
        Companion = new AudienceFilterCompanion();
    }

    /**
     * Orders AudienceFilters by declaration order.
     */
    public static final class OrderComparator implements java.util.Comparator<AudienceFilter> {
        @Override
        public int compare(AudienceFilter first, AudienceFilter second) {
            return first.compareTo(second);
        }
    }
}
