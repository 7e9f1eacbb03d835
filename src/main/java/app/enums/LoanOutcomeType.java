package app.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * When attempting a loan, this reflects the outcome of what happened.
 */
public enum LoanOutcomeType implements OutcomeType {
    /**
     * Constant order fixes ordinal() and values() order. Add new outcomes at the end to keep
     * existing ordinals.
     */
    LOAN_SUCCESSFUL,
    LOAN_UNSUCCESSFUL,
    ALREADY_LOANED,
    ALREADY_RESERVED,
    NO_CREDITS,
    NO_CREDITS_BUT_ALREADY_SUBSCRIBED,

    SUBSCRIBE_AND_LOAN_SUCCESSFUL,
    CONFIRM_LOAN,
    CONFIRM_SUBSCRIPTION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
