/*
 * Builds an error dialog whose message embeds a file format name, with buttons that depend on
 * DefaultResults.hasNoAppStore().
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import app.catalog.DialogButtonClickListener;
import app.catalog.ui.DialogClickListener;
import app.login.DefaultResults;

import kotlin.jvm.internal.Intrinsics;

public abstract class FileFormatDialogs {

    /**
     * The message template needs one placeholder for fileFormat; for example, "EPUB" takes the
     * place of a %s. Arrays.copyOf only builds the one-element varargs array.
     */
    public static AlertDialog createFormatErrorDialog(Context context, String fileFormat) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileFormat, "fileFormat");
        StyledAlertDialogBuilder styledAlertDialogBuilder = new StyledAlertDialogBuilder(context);
        styledAlertDialogBuilder.setTitle(2132083003);
        String string = context.getString(2132083002);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String format = String.format(string, Arrays.copyOf(new Object[]{fileFormat}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        styledAlertDialogBuilder.setMessage(format);
        String string2;
        // When an app store is available, a negative button is added and the positive button gets
        // one label. Without one, only the positive button appears, under another label. Both
        // cases use DialogClickListener(context, 3) for the positive button.
        if (!DefaultResults.hasNoAppStore()) {
            styledAlertDialogBuilder.setNegativeButton(2132083017, new DialogButtonClickListener(22));
            string2 = context.getString(2132083004);
            Intrinsics.checkNotNull(string2);
        } else {
            string2 = context.getString(2132083018);
            Intrinsics.checkNotNull(string2);
        }
        styledAlertDialogBuilder.setPositiveButton(string2, new DialogClickListener(context, 3));
        return styledAlertDialogBuilder.create();
    }
}
