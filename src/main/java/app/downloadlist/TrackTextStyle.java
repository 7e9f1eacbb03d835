package app.downloadlist;

import com.bravato.BorrowBoxLibrary.R;
import com.typesafe.config.impl.f1_2;

import kotlin.enums.EnumEntries;

/**
 * Each constant names the text appearance applied to a track row's title, duration and size texts.
 */
public enum TrackTextStyle {
    StyleDownloaded(R.style.RegularText),
    StyleNotReady(R.style.RegularTextLight);

    private static final EnumEntries<TrackTextStyle> $ENTRIES = f1_2.G(values());
    private final int styleId;

    TrackTextStyle(int styleId) {
        this.styleId = styleId;
    }

    public final int getStyleResId() {
        return styleId;
    }
}
