/*
 * Builds, but does not show, an alert dialog about storage space. The message gives the available
 * space in whole megabytes, or uses a fixed message when that rounds down to zero. The positive
 * button runs onConfirm through a ConfirmClickListener, the negative button gets a
 * MagazineDialogClickListener, and cancelling dismisses the dialog.
 */
package app.ui.dialog;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;


import app.dialog.ConfirmClickListener;
import app.dialog.StyledAlertDialogBuilder;
import app.magazine.MagazineDialogClickListener;

import kotlin.jvm.functions.Function0;

public abstract class LowStorageDialog {

    public static final AlertDialog buildDialog(Context context, long availableStorageBytes, Function0 onConfirm) {
        StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(context);
        builder.setTitle(2132083074);
        // Integer division by 1048576 (2^20) truncates: 5,767,168 bytes gives 5, and anything
        // below 1,048,576, including zero or negative input, gives 0 or less and takes the else
        // branch.
        long mb = availableStorageBytes / 1048576;
        if (mb > 0) {
            // The megabyte count is passed as the format argument of the string resource.
            String msg = context.getString(2132083073, mb);
            Intrinsics.checkNotNullExpressionValue(msg, "getString(...)");
            builder.setMessage(msg);
        } else {
            builder.setMessage(2132083072);
        }
        builder.setPositiveButton(2132083071, new ConfirmClickListener(4, onConfirm));
        builder.setNegativeButton(2132083017, new MagazineDialogClickListener(4));
        builder.setOnCancelListener(new DismissOnCancelListener());
        return builder.create();
    }
}
