package app.dialog2;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

/** Resumes the continuation with the button's result and dismisses the dialog when a button is clicked. */
public final class DialogClickListener implements DialogInterface.OnClickListener {

  public final int mode;
  public final Continuation continuation;

  public DialogClickListener(int mode, SafeContinuation continuation) {
    this.mode = mode;
    this.continuation = continuation;
  }

  /** @noinspection unchecked*/
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Mode 1 reports false, while mode 0 and any other value report true. Resuming the same
    // SafeContinuation a second time throws, so only one listener call may resume it.
    switch (mode) {
      case 0:
        continuation.resumeWith(Boolean.TRUE);
        dialog.dismiss();
        break;
      case 1:
        continuation.resumeWith(Boolean.FALSE);
        dialog.dismiss();
        break;
      default:
        continuation.resumeWith(Boolean.TRUE);
        dialog.dismiss();
    }
  }
}
