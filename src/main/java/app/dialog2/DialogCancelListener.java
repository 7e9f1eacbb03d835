/*
 * Turns cancellation of a dialog into a false result for a suspended caller; every mode value
 * takes the same path.
 */
package app.dialog2;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

/** Resumes the continuation with false and dismisses the dialog when it is cancelled. */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

  public final int mode;
  public final Continuation continuation;

  public DialogCancelListener(int mode, SafeContinuation continuation) {
    this.mode = mode;
    this.continuation = continuation;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    switch (mode) {
      case 0:
        // A SafeContinuation accepts one resumption; resuming it again for the same suspension
        // throws IllegalStateException.
        continuation.resumeWith(Boolean.FALSE);
        dialog.dismiss();
        break;
      default:
        continuation.resumeWith(Boolean.FALSE);
        dialog.dismiss();
    }
  }
}
