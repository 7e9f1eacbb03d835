/*
 * Builds, without showing, the confirmation dialog for borrowing or reserving a title. The message
 * joins a loan-type-specific HTML text, a blank line and a release-frequency text derived from the
 * title. The confirm button runs the caller's callback through ConfirmClickListener, and the
 * cancel button uses a DialogButtonClickListener.
 */
package app.dialog;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.catalog.DialogButtonClickListener;
import app.context.AppContext;
import app.geofence.MagazineUtilsKt;
import app.loan.LoanType;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

public final class LoanConfirmDialogFactory {
    public final Context context;

    public LoanConfirmDialogFactory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * When title is null, the title is null and the frequency text is empty, so the message ends
     * with the two newlines.
     */
    public final AlertDialog buildLoanDialog(LoanType loanType, ProductShort_OLD.ReleaseFrequency releaseFrequency, String title, Function0 confirmationListener) {
        Spanned htmlFormatted;
        Intrinsics.checkNotNullParameter(loanType, "loanType");
        Intrinsics.checkNotNullParameter(confirmationListener, "confirmationListener");
        StyledAlertDialogBuilder styledAlertDialogBuilder = new StyledAlertDialogBuilder(this.context);
        styledAlertDialogBuilder.setTitle(title);
        // The frequency text is computed only when a title is given; releaseFrequency is passed
        // through without a null check.
        CharSequence charSequenceFormatReleaseFrequency = title != null ? MagazineUtilsKt.formatReleaseFrequency(releaseFrequency, this.context, title) : "";
        // Only BORROW and RESERVE get a dialog. Any other loan type throws NoWhenBranchMatchedException before anything is
        // shown.
        switch (loanType) {
            case BORROW:
                htmlFormatted = AppContext.getHtmlFormatted(2132083054);
                break;
            case RESERVE:
                htmlFormatted = AppContext.getHtmlFormatted(2132083065);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // TextUtils.concat keeps the spans of the HTML part, so its formatting survives in the
        // joined message.
        CharSequence charSequenceConcat = TextUtils.concat(htmlFormatted, "\n\n", charSequenceFormatReleaseFrequency);
        Intrinsics.checkNotNullExpressionValue(charSequenceConcat, "concat(...)");
        styledAlertDialogBuilder.setMessage(charSequenceConcat);
        // The confirm button passes confirmationListener to ConfirmClickListener; nothing here
        // invokes the callback directly.
        styledAlertDialogBuilder.setPositiveButton(2132083056, new ConfirmClickListener(3, confirmationListener));
        int i = 11;
        styledAlertDialogBuilder.setNegativeButton(2132083017, new DialogButtonClickListener(i));
        // Returned unshown, so the caller decides when to call show().
        return styledAlertDialogBuilder.create();
    }
}
