/*
 * Extends AlertDialog.Builder so that every dialog it creates gets a rounded background and 80% of
 * the screen width, applied once the window exists.
 */
package app.dialog;

import android.content.Context;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.bravato.BorrowBoxLibrary.R;

import kotlin.jvm.internal.Intrinsics;

public class StyledAlertDialogBuilder extends AlertDialog.Builder {
    public StyledAlertDialogBuilder(Context context) {
        // A theme of 0 makes the builder use the context's default alert dialog theme.
        super(context, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final AlertDialog create() {
        AlertDialog create = super.create();
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        Window window = create.getWindow();
        if (window != null) {
            window.getDecorView().setBackgroundResource(R.drawable.dialog_shape_rounded);
            window.setLayout((int) (window.getContext().getResources().getDisplayMetrics().widthPixels * 0.8), -2);
        }
        return create;
    }

    /**
     * Unlike the one-argument form, this constructor does not null-check context.
     */
    public StyledAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
