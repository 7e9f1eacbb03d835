/*
 * Pairs each of the two track-row text states with an Android style resource, which
 * TrackViewHolder.applyTextStyle applies to a row's title, duration and size text.
 */
package app.downloadlist;

import com.bravato.BorrowBoxLibrary.R;
import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum TrackTextStyle {
    StyleDownloaded(R.style.RegularText),
    StyleNotReady(R.style.RegularTextLight);

    private static final EnumEntries<TrackTextStyle> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int styleId;

    TrackTextStyle(int styleId) {
        this.styleId = styleId;
    }

    public final int getStyleResId() {
        return styleId;
    }
}
