/*
 * Builds, without showing, an information dialog about one product. It has a fixed title, a
 * message formatted from a template with the product title and subtitle, and one positive button
 * wired to the caller's listener.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.context.AppContext;

import kotlin.jvm.internal.Intrinsics;

public final class ProductInfoDialog {
    public final Context context;
    public final String productTitle;
    public final String productSubtitle;
    public final DialogInterface.OnClickListener positiveListener;

    public ProductInfoDialog(Context context, String productTitle, String productSubtitle, DialogInterface.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(productTitle, "productTitle");
        this.context = context;
        this.productTitle = productTitle;
        // Only productTitle is null-checked; productSubtitle is stored as given and passed
        // straight to the formatter.
        this.productSubtitle = productSubtitle;
        this.positiveListener = onClickListener;
    }

    public final AlertDialog buildDialog() {
        StyledAlertDialogBuilder styledAlertDialogBuilder = new StyledAlertDialogBuilder(this.context);
        styledAlertDialogBuilder.setTitle(2132083117);
        styledAlertDialogBuilder.setMessage(AppContext.getStringFormatted(2132083116, this.productTitle, this.productSubtitle));
        styledAlertDialogBuilder.setPositiveButton(2132083018, this.positiveListener);
        return styledAlertDialogBuilder.create();
    }
}
