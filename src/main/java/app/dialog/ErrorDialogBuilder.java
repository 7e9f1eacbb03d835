/*
 * Resolves an error dialog's title and message once from an ErrorCode, then builds a
 * non-cancelable dialog from them on request, with a negative button and a positive button whose
 * listener receives this builder.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.analytics.ErrorCode;
import app.catalog.DialogButtonClickListener;
import app.catalog.ui.DialogClickListener;
import app.context.AppContext;

import kotlin.jvm.functions.Function0;

public final class ErrorDialogBuilder {
    public final Context context;
    public final Function0 onRetry;

    /**
     * Only NO_INTERNET_CONNECTION and WEBSERVICE_ERROR change the text, each picking its own
     * message and title resource. Both strings are looked up here through AppContext, so they stay
     * fixed for the lifetime of this object.
     */
    public ErrorDialogBuilder(Context context, ErrorCode errorType, Function0 onRetry) {
        this.context = context;
        this.onRetry = onRetry;

        // a null or other error type keeps the generic message and title
        int msg = 2132083180;
        if (errorType != null) {
            switch (errorType) {
                case NO_INTERNET_CONNECTION:
                    msg = 2132083182;
                    break;
                case WEBSERVICE_ERROR:
                    msg = 2132083186;
                    break;
                default:
                    break;
            }
        }
        this.message = AppContext.getString2(msg);

        int title = 2132083093;
        if (errorType != null) {
            switch (errorType) {
                case NO_INTERNET_CONNECTION:
                    title = 2132083102;
                    break;
                case WEBSERVICE_ERROR:
                    title = 2132083160;
                    break;
                default:
                    break;
            }
        }
        this.title = AppContext.getString2(title);
    }

    /**
     * Returns null when context is null, so callers must check before showing. Each call creates a
     * new AlertDialog from the stored strings. setCancelable(false) stops the back key from
     * closing it, which leaves the two buttons as the only way out.
     */
    public final AlertDialog buildDialog() {
        AlertDialog alertDialog = null;
        Context context = this.context;
        if (context != null) {
            StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(context);
            builder.setTitle(this.title);
            builder.setMessage(this.message);
            builder.setCancelable(false);
            builder.setNegativeButton(2132083017, new DialogButtonClickListener(23));
            builder.setPositiveButton(2132083146, new DialogClickListener(this, 4));
            alertDialog = builder.create();
        }
        return alertDialog;
    }

    public final String message;
    public final String title;
}
