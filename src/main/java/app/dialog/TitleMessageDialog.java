/*
 * Builds, without showing, a simple dialog with the given title, an optional message and a single
 * neutral button whose clicks go to a DialogClickListener built from this object.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.catalog.ui.DialogClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class TitleMessageDialog {
    public final Context context;
    public final String title;
    public final String message;
    public final DialogListener listener;

    public TitleMessageDialog(Context context, String title, String message, DialogListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        this.context = context;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    public final AlertDialog buildDialog() {
        StyledAlertDialogBuilder styledAlertDialogBuilder = new StyledAlertDialogBuilder(this.context);
        styledAlertDialogBuilder.setTitle(this.title);
        String str = this.message;
        // A null message is replaced by an empty string before it reaches setMessage.
        if (str == null) {
            str = "";
        }
        styledAlertDialogBuilder.setMessage(str);
        // The single action sits on the neutral button; DialogClickListener receives this instance
        // and the value 1.
        styledAlertDialogBuilder.setNeutralButton(2132083018, new DialogClickListener(this, 1));
        return styledAlertDialogBuilder.create();
    }
}
