/*
 * A stateless listener that dismisses the dialog whichever button was pressed, so one INSTANCE
 * serves every dialog.
 */
package app.geofence;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
