/*
 * Single ward type, LOG, whose name is sent as the WARD tag.
 */
package analytics;

import kotlin.enums.EnumEntriesKt;

public enum WardType {
    LOG;

    private static final kotlin.enums.EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
