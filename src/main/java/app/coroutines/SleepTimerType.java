/*
 * Kinds of sleep timer; only Track enables pausing on track change.
 */
package app.coroutines;

import kotlin.enums.EnumEntriesKt;


public enum SleepTimerType {
    Time,
    Track;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
