/*
 * Holds two lookup tables that turn enum ordinals into fixed case numbers for switch statements,
 * one for LoanOutcomeType and one for InstantBorrowOutcomeType. Each array is as long as its
 * enum's constant list, and both are filled once in the static initializer.
 */
package app.dialog;

import app.enums.InstantBorrowOutcomeType;
import app.enums.LoanOutcomeType;

public abstract class LoanResultSwitchMap {
    public static final int[] $SwitchMap$app$borrow$LoanOutcome;
    public static final int[] $SwitchMap$app$borrow$BorrowCondition;

    static {
        // Case numbers start at 1 so that 0 means "not listed": LOAN_SUCCESSFUL gets 1 and
        // CONFIRM_LOAN gets 9, while any constant not named here keeps 0 and falls to a switch's
        // default branch.
        int[] iArr = new int[LoanOutcomeType.values().length];
        // If the running enum lacks a constant, reading it throws NoSuchFieldError; catching that
        // error leaves the slot at 0 instead of failing class initialization.
        try {
            iArr[LoanOutcomeType.LOAN_SUCCESSFUL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LoanOutcomeType.LOAN_UNSUCCESSFUL.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[LoanOutcomeType.ALREADY_LOANED.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[LoanOutcomeType.ALREADY_RESERVED.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[LoanOutcomeType.NO_CREDITS.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[LoanOutcomeType.NO_CREDITS_BUT_ALREADY_SUBSCRIBED.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr[LoanOutcomeType.CONFIRM_SUBSCRIPTION.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            iArr[LoanOutcomeType.SUBSCRIBE_AND_LOAN_SUCCESSFUL.ordinal()] = 8;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            iArr[LoanOutcomeType.CONFIRM_LOAN.ordinal()] = 9;
        } catch (NoSuchFieldError unused9) {
        }
        $SwitchMap$app$borrow$LoanOutcome = iArr;
        // Uses the same scheme for the second enum: INSTANT_BORROW is 1, APP_VERSION_TOO_OLD is 2
        // and NOT_ENOUGH_STORAGE is 3.
        int[] iArr2 = new int[InstantBorrowOutcomeType.values().length];
        try {
            iArr2[InstantBorrowOutcomeType.INSTANT_BORROW.ordinal()] = 1;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            iArr2[InstantBorrowOutcomeType.APP_VERSION_TOO_OLD.ordinal()] = 2;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            iArr2[InstantBorrowOutcomeType.NOT_ENOUGH_STORAGE.ordinal()] = 3;
        } catch (NoSuchFieldError unused12) {
        }
        $SwitchMap$app$borrow$BorrowCondition = iArr2;
    }
}
