package app.slider4;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.EnumEntries;

/**
 * Kinds of slider entries. ShowMoreItem is last.
 */
public enum SliderItemType {
    SliderItem,
    SliderLoanedItem,
    SliderBackIssueItem,
    SliderMagazineItem,
    SliderMagazineIssueItem,
    ShowMoreItem;

    private static final EnumEntries $ENTRIES = f1_2.G(values());
}
