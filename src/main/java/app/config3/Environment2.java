/*
 * Lists the three server environments that ServerEndpoints maps to addresses.
 */
package app.config3;

import kotlin.enums.EnumEntriesKt;


public enum Environment2 {
    LIVE,
    STAGE,
    MOCK;

    private static final kotlin.enums.EnumEntries entries = EnumEntriesKt.enumEntries(values());

    Environment2() {
    }
}
