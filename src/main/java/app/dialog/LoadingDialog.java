/*
 * Builds a ProgressDialog in the constructor and shows it later with the same rounded, 80%-width
 * styling that StyledAlertDialogBuilder applies. The context is kept so show can check whether an
 * AppCompatActivity is finishing. Construction, show and dismiss each log under the LOADING tag.
 */
package app.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.context.AppContext;
import app.log.AppLog;

import com.bravato.BorrowBoxLibrary.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

/**
 * Wraps a non-cancelable ProgressDialog. show does nothing when the context is a finishing
 * activity, which keeps the dialog off a window that is going away; dismiss still closes a
 * dialog that is showing.
 */
public final class LoadingDialog {
    public final Context context;
    public final Function0 onCancel;
    public final ProgressDialog progressDialog;

    /**
     * Passes flags 4, so the themeId of 0 is ignored and the plain context is used.
     */
    public LoadingDialog(Context context, int messageId) {
        this(context, messageId, 0, 4);
    }

    /**
     * For example, (ctx, id, someTheme, 0) wraps ctx in a ContextThemeWrapper with someTheme,
     * while flags 4 or a themeId of 0 each give an unwrapped ProgressDialog.
     */
    public LoadingDialog(Context context, int messageId, int themeId, int flags) {
        // bit 4 of flags marks the theme as not given
        int theme = (flags & 4) != 0 ? 0 : themeId;
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // onCancel is null after either constructor; neither one sets it.
        this.onCancel = null;
        if (theme == 0) {
            this.progressDialog = new ProgressDialog(context);
            AppLog.logDebugWithTag("LOADING", "Showing new loading dialog...");
        } else {
            this.progressDialog = new ProgressDialog(new ContextThemeWrapper(context, theme));
            AppLog.logDebugWithTag("LOADING", "Showing new loading dialog with wrapped themed context...");
        }
        this.progressDialog.setMessage(AppContext.getString2(messageId));
        // Because the dialog is non-cancelable, the back key and outside touches can't cancel it;
        // the cancel listener fires only when cancel() is called on the dialog in code.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setOnCancelListener(new CancelListener(this, 1));
        AppLog.logDebugWithTag("LOADING", "Setup done, ready for showing");
    }

    /**
     * Only a showing dialog is dismissed, so a second call finds isShowing false and does nothing.
     */
    public final void dismiss() {
        Context context2 = this.context;
        if (!(context2 instanceof AppCompatActivity) || !((AppCompatActivity) context2).isFinishing()
                || this.progressDialog.isShowing()) {
            Dialog dialog = this.progressDialog;
            if (dialog.isShowing()) {
                dialog.dismiss();
                AppLog.logDebugWithTag("LOADING", "Dialog dismissed");
            }
        }
    }

    public final void show() {
        Context context2 = this.context;
        if (!(context2 instanceof AppCompatActivity) || !((AppCompatActivity) context2).isFinishing()) {
            ProgressDialog progressDialog2 = this.progressDialog;
            // create() comes first so that getWindow has a built decor view to style before show.
            progressDialog2.create();
            Window window = progressDialog2.getWindow();
            if (window != null) {
                window.getDecorView().setBackgroundResource(R.drawable.dialog_shape_rounded);
                // Width is 80% of the screen width and -2 means wrap content for height; for
                // example, a screen 1080 px wide gives 864 px.
                window.setLayout((int) (window.getContext().getResources().getDisplayMetrics().widthPixels * 0.8), -2);
            }
            AppLog.logDebugWithTag("LOADING", "Now trying to show progress dialog...");
            progressDialog2.show();
            AppLog.logDebugWithTag("LOADING", "Should be showing now");
        }
    }
}
