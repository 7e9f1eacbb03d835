package app.audioplayer;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.EnumEntries;

/**
 * Constant order sets ordinal() and the values() order.
 */
public enum PlaybackAction {
    NONE,

    PREV,

    NEXT,

    REWIND,

    FORWARD,

    SEEK;

    private static final EnumEntries $ENTRIES = f1_2.G(values());
}
