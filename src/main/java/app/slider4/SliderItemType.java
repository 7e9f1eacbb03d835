/*
 * Kinds of slider cells: plain, loaned, back-issue, magazine and magazine-issue items, plus a
 * show-more cell.
 */
package app.slider4;


import kotlin.enums.EnumEntries;

public enum SliderItemType {
    SliderItem,
    SliderLoanedItem,
    SliderBackIssueItem,
    SliderMagazineItem,
    SliderMagazineIssueItem,
    ShowMoreItem;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
