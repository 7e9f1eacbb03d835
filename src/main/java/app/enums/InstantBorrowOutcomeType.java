/*
 * Three outcome kinds for an instant borrow, usable wherever an OutcomeType is expected, such as
 * the value DialogOutcome.getType returns.
 */
package app.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Outcome types of an instant borrow.
 */
public enum InstantBorrowOutcomeType implements OutcomeType {
    INSTANT_BORROW,
    APP_VERSION_TOO_OLD,
    NOT_ENOUGH_STORAGE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
