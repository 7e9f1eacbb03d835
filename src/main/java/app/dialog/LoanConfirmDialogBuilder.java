/*
 * Builds the confirmation alert shown before a borrow, reserve or renewal. The constructor only
 * stores its inputs, and createConfirmDialog reads them to compose the title and message. It wires
 * three buttons and a dismiss listener, each holding this builder so it can reach callback.
 * Positive, negative and neutral call onPositive, onNegative and onCancel through
 * LoanDialogClickListener indexes 0, 1 and 2, and any dismissal calls onCancel through
 * DismissListener index 0.
 */
package app.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.appcompat.app.AlertDialog;

import app.geofence.MagazineUtilsKt;
import app.context.AppContext;
import app.loan.LoanType;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.bravato.BorrowBoxLibrary.R;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class LoanConfirmDialogBuilder {
    /**
     * Not null-checked here, but every button and the dismiss listener call it, so a null callback
     * fails on the first click or dismissal.
     */
    public final LoanDialogCallback callback;
    public final Context context;
    public final boolean isRenewal;
    public final LoanType loanType;
    /**
     * Used only for the non-renewal message.
     */
    public final int quantity;
    public final ProductShort_OLD.ReleaseFrequency releaseFrequency;
    public final String title;

    public LoanConfirmDialogBuilder(Context context, LoanType loanType, String title, boolean isRenewal, int quantity, ProductShort_OLD.ReleaseFrequency releaseFrequency, LoanDialogCallback callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(loanType, "loanType");
        Intrinsics.checkNotNullParameter(releaseFrequency, "releaseFrequency");
        this.context = context;
        this.loanType = loanType;
        this.title = title;
        this.isRenewal = isRenewal;
        this.quantity = quantity;
        this.releaseFrequency = releaseFrequency;
        this.callback = callback;
    }

    public final AlertDialog createConfirmDialog() {
        String string;
        int i;
        StyledAlertDialogBuilder styledAlertDialogBuilder = new StyledAlertDialogBuilder(this.context);
        Context context = this.context;
        ProductShort_OLD.ReleaseFrequency releaseFrequency = this.releaseFrequency;
        String str = this.title;
        // The release-frequency text is built from the frequency, context and title, and it
        // follows the main message after a blank line.
        Spanned issueComingTitle = MagazineUtilsKt.formatReleaseFrequency(releaseFrequency, context, str);
        // A renewal gets one fixed message whatever the quantity. Otherwise, a quantity of 3
        // selects the plural form for 3 and also inserts 3 into the text.
        if (this.isRenewal) {
            string = AppContext.getString2(R.string.app_dialog_confirmLoan_renewMessage);
        } else {
            string = AppContext.getQuantityStringFormatted(R.plurals.app_dialog_confirmLoan_message, this.quantity, Integer.valueOf(this.quantity));
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append((CharSequence) string);
        spannableStringBuilder.append("\n\n");
        spannableStringBuilder.append((CharSequence) issueComingTitle);
        styledAlertDialogBuilder.setTitle(this.title);
        styledAlertDialogBuilder.setMessage(spannableStringBuilder);
        // Any loan type other than BORROW or RESERVE throws NoWhenBranchMatchedException here, so
        // no dialog is created.
        switch (this.loanType) {
            case BORROW:
                i = R.string.app_dialog_confirmLoan_borrowPositiveOrientation;
                break;
            case RESERVE:
                i = 2132083061;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        styledAlertDialogBuilder.setPositiveButton(i, new LoanDialogClickListener(this, 0));
        switch (this.loanType) {
            case BORROW:
                i = R.string.app_dialog_confirmLoan_borrowNegativeOrientation;
                break;
            case RESERVE:
                i = R.string.app_dialog_confirmLoan_reserveNegativeOrientation;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        styledAlertDialogBuilder.setNegativeButton(i, new LoanDialogClickListener(this, 1));
        styledAlertDialogBuilder.setNeutralButton(R.string.app_dialog_confirmLoan_neutralOrientation, new LoanDialogClickListener(this, 2));
        // Each button handler calls dismiss(), which also fires this listener, so the callback
        // hears onCancel after onPositive or onNegative too.
        styledAlertDialogBuilder.setOnDismissListener(new DismissListener(this, 0));
        return styledAlertDialogBuilder.create();
    }
}
