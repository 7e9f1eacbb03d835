/*
 * Builds a styled alert for a failed loan. The title shown is the given text. The message joins a
 * borrow- or reserve-specific line with the title resource formatted with that same text. Context
 * and loan type are fixed at construction and must not be null.
 */
package app.dialog;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.catalog.DialogButtonClickListener;
import app.context.AppContext;
import app.loan.LoanType;
import com.bravato.BorrowBoxLibrary.R;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorDialogBuilder2 {
    public final Context context;
    public final LoanType loanType;

    public ErrorDialogBuilder2(Context context, LoanType loanType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(loanType, "loanType");
        this.context = context;
        this.loanType = loanType;
    }

    public final AlertDialog createErrorDialog(String bodyText) {
        StyledAlertDialogBuilder styledAlertDialogBuilder = new StyledAlertDialogBuilder(this.context);
        Spanned htmlFormatted = AppContext.getHtmlFormatted(R.string.app_dialog_errorLoan_title, bodyText);
        Spanned loanTypeBody;
        // Only BORROW and RESERVE produce a message line. Any other LoanType value throws
        // NoWhenBranchMatchedException before a dialog exists.
        switch (this.loanType) {
            case BORROW:
                loanTypeBody = AppContext.getHtmlFormatted(R.string.app_dialog_errorLoan_message_borrowPlural);
                break;
            case RESERVE:
                loanTypeBody = AppContext.getHtmlFormatted(R.string.app_dialog_errorLoan_message_reservePlural);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // TextUtils.concat keeps the spans of both formatted parts. For bodyText "X" the message
        // is the loan-type line, a blank line, then the title resource formatted with "X".
        CharSequence concat = TextUtils.concat(loanTypeBody, "\n\n", htmlFormatted);
        Intrinsics.checkNotNullExpressionValue(concat, "concat(...)");
        styledAlertDialogBuilder.setTitle(bodyText);
        styledAlertDialogBuilder.setMessage(concat);
        styledAlertDialogBuilder.setPositiveButton(R.string.app_dialog_errorLoan_button, new DialogButtonClickListener(13));
        return styledAlertDialogBuilder.create();
    }
}
