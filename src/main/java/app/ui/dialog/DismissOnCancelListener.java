/*
 * Dismisses the dialog whenever it is cancelled, for example by Back.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
