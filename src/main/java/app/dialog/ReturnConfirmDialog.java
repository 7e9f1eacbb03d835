/*
 * Builds, without showing, the dialog that asks the user to confirm returning a title. The message
 * depends on returnCount and on whether the issue has expired. The positive button hands the
 * builder and this object to DialogActionClickListener, and the negative button uses
 * DialogButtonClickListener.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.catalog.DialogButtonClickListener;
import app.context.AppContext;
import app.geofence.MagazineUtilsKt;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.bravato.BorrowBoxLibrary.R;

import kotlin.jvm.internal.Intrinsics;

public final class ReturnConfirmDialog {
    public final Context context;
    public final ProductShort_OLD productShort;
    public final String subtitle;
    public final int returnCount;
    public final boolean hasReturn;

    public ReturnConfirmDialog(Context context, ProductShort_OLD productShort, String subtitle, int returnCount, boolean hasReturn) {
        Intrinsics.checkNotNullParameter(productShort, "productShort");
        this.context = context;
        this.productShort = productShort;
        this.subtitle = subtitle;
        this.returnCount = returnCount;
        this.hasReturn = hasReturn;
    }

    public final AlertDialog buildDialog() {
        StyledAlertDialogBuilder styledAlertDialogBuilder = new StyledAlertDialogBuilder(this.context);
        styledAlertDialogBuilder.setTitle(2132083070);
        int i = this.returnCount;
        // Any negative count selects a fixed message; zero and above go on to the expiry check.
        if (i < 0) {
            styledAlertDialogBuilder.setMessage(AppContext.getString2(2132083069));
        } else {
            // Expired issues get a fixed message. Otherwise the count picks the plural form and
            // fills its placeholder, so a count of 3 gives the quantity-3 form with 3 inserted.
            styledAlertDialogBuilder.setMessage(MagazineUtilsKt.isIssueExpired(this.productShort) ? AppContext.getString2(2132083067) : AppContext.getQuantityStringFormatted(R.plurals.app_dialog_confirmReturn_message, i, Integer.valueOf(i)));
        }
        styledAlertDialogBuilder.setNegativeButton(2132083017, new DialogButtonClickListener(10));
        styledAlertDialogBuilder.setPositiveButton(2132083068, new DialogActionClickListener(styledAlertDialogBuilder, this, 2));
        return styledAlertDialogBuilder.create();
    }
}
