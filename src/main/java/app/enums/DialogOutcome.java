/*
 * Loan outcome for the instant-borrow dialog, pairing an InstantBorrowOutcomeType with an optional
 * dismiss listener and a format string. getType exposes that type through the shared LoanOutcome
 * interface.
 */
package app.enums;

import android.content.DialogInterface;

import app.dialog.DismissListener;

import kotlin.jvm.internal.Intrinsics;

public final class DialogOutcome implements LoanOutcome {

    public final InstantBorrowOutcomeType type;
    public final DialogInterface.OnDismissListener onDismissListener;
    public final String formatString;

    // Bits of defaultsMask select the defaults for the dismiss listener (null) and the format string ("").
    public DialogOutcome(InstantBorrowOutcomeType type, DismissListener dismissListener,
            String formatString, int defaultsMask) {
        // Bit 1 is never consulted. A mask of 6 applies both defaults, and a mask of 2 only clears
        // the listener.
        if ((defaultsMask & 2) != 0) {
            dismissListener = null;
        }
        if ((defaultsMask & 4) != 0) {
            formatString = "";
        }
        // The checks run after the defaults, so a null formatString still passes when bit 4 is
        // set.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(formatString, "formatString");
        this.type = type;
        this.onDismissListener = dismissListener;
        this.formatString = formatString;
    }

    @Override
    public final OutcomeType getType() {
        return this.type;
    }
}
