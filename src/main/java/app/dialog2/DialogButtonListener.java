/*
 * Routes a confirm-dialog button click by mode: mode 0 passes the dialog and button index to the
 * fragment's onConfirm callback, and other modes start a coroutine built from the dialog and
 * fragment.
 */
package app.dialog2;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class DialogButtonListener implements DialogInterface.OnClickListener  {

  public final int mode;
  public final ConfirmDialogFragment fragment;

  public DialogButtonListener(ConfirmDialogFragment fragment, int mode){
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(@NotNull DialogInterface dialog, int which) {
    switch (mode) {
      case 0:
        Function2 callback = fragment.getOnConfirm();
        callback.invoke(dialog, which);
        break;
      default:
        // The coroutine waits until the fragment is at least resumed.
        LifecycleOwnerKt.getLifecycleScope(fragment).launchWhenResumed((scope, cont) -> new DismissAndFinishCoroutine(dialog, fragment).invoke(cont));
    }
  }
  }
