/*
 * Enumerates the row kinds a list can hold: sliders, cards, headlines, images, banners, headers,
 * loading, empty and divider rows, loan rows per format and wishlist rows.
 */
package app.di;


import kotlin.enums.EnumEntries;

public enum ListItemType {
    SLIDER,
    SLIDERNAKED,
    SLIDERLIST,
    SIMPLECARDITEM,
    SIMPLETEXTHEADLINE,
    ROUNDEDIMAGEITEM,
    LOADINGITEM,
    PRODUCTBANNER,
    BOLINDAHEADER,
    EMPTYITEM,
    SUBSECTIONHEADER,
    DIVIDER,
    MYLOANS_EBOOK,
    MYLOANS_AUDIOBOOK,
    MYLOANS_EMAGAZINE_ISSUE,
    MYLOANS_EMAGAZINE_ISSUE_LATEST,
    MYLOANS_EMAGAZINE_ISSUE_LATEST_ONLOAN,
    MYLOANS_EMAGAZINE,
    WISHLIST_ITEM;

    /**
     * Entries list built from values(), so it keeps declaration order.
     */
    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
