/*
 * Routes a dialog button press to one of three actions chosen by the type given at construction:
 * type 0 reports the checked language radio button, type 1 dismisses the dialog, and any other
 * value cancels the host's dialog.
 */
package app.language;

import app.log.AppLog;

import com.bravato.BorrowBoxLibrary.databinding.TranslateLanguageChooserDialogBinding;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

  /**
   * Selects the branch in onClick; values 0 and 1 need the host to be a
   * LanguageChooserDialogFragment, or the cast fails.
   */
  public final int type;

  public final DialogFragment dialog;

  public DialogClickHandler(DialogFragment host, int type) {
    this.type = type;
    this.dialog = host;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (this.type) {
      case 0:
        {
          LanguageChooserDialogFragment host = (LanguageChooserDialogFragment) this.dialog;
          TranslateLanguageChooserDialogBinding binding = host.getBinding();
          Intrinsics.checkNotNull(binding);
          AppLog.logDebug("Language Selected " + binding.radioGroupLanguage.getCheckedRadioButtonId());
          // With no listener set, the selection is only logged and nothing else happens.
          LanguageSelectedListener languageState = host.languageState;
          if (languageState != null) {
            TranslateLanguageChooserDialogBinding currentBinding = host.getBinding();
            Intrinsics.checkNotNull(currentBinding);
            int checkedId = currentBinding.radioGroupLanguage.getCheckedRadioButtonId();
            languageState.onLanguageSelected(checkedId);
          }
          return;
        }
      case 1:
        {
          LanguageChooserDialogFragment host = (LanguageChooserDialogFragment) this.dialog;
          host.dismiss();
          return;
        }
      default:
        {
          DialogFragment host = this.dialog;
          // getDialog may return null when the fragment holds no dialog, and then the cancel is
          // skipped.
          Dialog pendingDialog = host.getDialog();
          if (pendingDialog != null) {
            pendingDialog.cancel();
          }
        }
    }
  }
}
