package app.download3;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.EnumEntries;

/**
 * Declared NEVER, WIFI, ALWAYS; reordering changes each ordinal.
 */
public enum AutoDownloadPolicy {
    NEVER,
    WIFI,
    ALWAYS;

    private static final EnumEntries ENTRIES = f1_2.G(values());
}
