/*
 * Lists the kinds of login failure that LoginErrorKindSwitchMap turns into switch case numbers.
 */
package app.startup.ui;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum LoginErrorKind {
    CREDENTIALS,
    SSO,
    WRONG_USER,
    UNRECOVERABLE_WITH_RETRY,
    UNRECOVERABLE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
