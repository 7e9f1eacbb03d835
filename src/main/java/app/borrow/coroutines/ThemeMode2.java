/*
 * Names the two theme modes, dark and light.
 */
package app.borrow.coroutines;

import kotlin.enums.EnumEntriesKt;


public enum ThemeMode2 {
    DARK,
    LIGHT;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
