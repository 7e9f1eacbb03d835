/*
 * Kinds of loan request; LoanRequest.handleError builds a different outcome for each.
 */
package app.loan;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoanType {
    BORROW,
    RESERVE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
