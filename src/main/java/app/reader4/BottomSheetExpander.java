/*
 * Fully expands a bottom sheet dialog at the moment it is shown. It finds the sheet container by
 * the Material design_bottom_sheet id and sets its BottomSheetBehavior to STATE_EXPANDED. If the
 * dialog is not a BottomSheetDialog, or the container is missing, nothing happens, and any
 * exception is reported rather than thrown.
 */
package app.reader4;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pspdfkit.R;

import app.log.AppLog;

public final class BottomSheetExpander implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        FrameLayout frameLayout;
        try {
            FrameLayout frameLayout2 = null;
            BottomSheetDialog bottomSheetDialog = dialogInterface instanceof BottomSheetDialog ? (BottomSheetDialog) dialogInterface : null;
            if (bottomSheetDialog != null) {
                frameLayout = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            } else {
                frameLayout = null;
            }
            if (frameLayout != null) {
                frameLayout2 = frameLayout;
            }
            if (frameLayout2 != null) {
                // BottomSheetBehavior.from throws if the view has no BottomSheetBehavior; the
                // catch below reports that case.
                BottomSheetBehavior.from(frameLayout2).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        } catch (Exception e) {
            AppLog.reportException(e);
        }
    }
}
