/*
 * Dialog button handler that closes the dialog it is attached to; one shared, stateless instance
 * serves every dialog.
 */
package app.geofence2;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

    @Override
    public final void onClick(DialogInterface d, int which) {
        d.dismiss();
    }
}
