/*
 * Closes a dialog in a way chosen by the id given at construction, so one listener class serves
 * many dialogs. onClick ignores the button index it receives and uses only that id.
 */
package app.magazine;

import android.content.DialogInterface;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
/* PDF SDK internals, see the note at id 21
import com.pspdfkit.internal.annotations.note.NoteEditorView;
import com.pspdfkit.internal.permission.PermissionFragment;
import com.pspdfkit.internal.specialMode.handler.ContentEditingSpecialModeHandler;
import com.pspdfkit.internal.specialMode.handler.TextSelectionSpecialModeHandler;
import com.pspdfkit.internal.ui.javascript.PdfFragmentJsPlatformDelegate;
import com.pspdfkit.ui.document.editor.DocumentEditorProgressDialog;
*/

public final class MagazineDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Ids 0 to 20 map to cancel, dismiss or no action; any id from 21 up, and any id below 0,
     * reaches a branch that makes no call.
     */
    public final int dialogId;

    public MagazineDialogClickListener(int dialogId) {
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() runs the dialog's cancel listener and then dismisses it, while dismiss() closes
        // the dialog without that callback. Ids 0, 3 to 7, 9, 13, 14 and 20 cancel, and ids 1, 2,
        // 8 and 16 to 19 dismiss.
        switch(dialogId) {
            case 0: {
                dialog.cancel();
                break;
            }
            case 1: {
                dialog.dismiss();
                break;
            }
            case 2: {
                dialog.dismiss();
                break;
            }
            case 3: {
                dialog.cancel();
                break;
            }
            case 4: {
                dialog.cancel();
                break;
            }
            case 5: {
                dialog.cancel();
                break;
            }
            case 6: {
                dialog.cancel();
                break;
            }
            case 7: {
                dialog.cancel();
                break;
            }
            case 8: {
                dialog.dismiss();
                break;
            }
            case 9: {
                dialog.cancel();
                break;
            }
            // Ids 10, 11, 12 and 15 make no call on the dialog here.
            case 10: {
                break;
            }
            case 11: {
                break;
            }
            case 12: {
                break;
            }
            case 13: {
                dialog.cancel();
                break;
            }
            case 14: {
                dialog.cancel();
                break;
            }
            case 15: {
                break;
            }
            case 16: {
                dialog.dismiss();
                break;
            }
            case 17: {
                dialog.dismiss();
                break;
            }
            case 18: {
                dialog.dismiss();
                break;
            }
            case 19: {
                dialog.dismiss();
                break;
            }
            case 20: {
                dialog.cancel();
                break;
            }
            // From this id on, each branch makes no call, so this listener neither cancels nor
            // dismisses the dialog.
            case 21: {
                // (R8 merged the PDF SDK's own dialog buttons in here: 21 to 27 and the default. The app may
                // use only the SDK's public API, so they stay here as text only.)
/*
                NoteEditorView.a(dialog, which);
*/
                break;
            }
            case 22: {
/*
                NoteEditorView.c(dialog, which);
*/
                break;
            }
            case 23: {
/*
                PermissionFragment.z(dialog, which);
*/
                break;
            }
            case 24: {
/*
                ContentEditingSpecialModeHandler.c(dialog, which);
*/
                break;
            }
            case 25: {
/*
                TextSelectionSpecialModeHandler.i(dialog, which);
*/
                break;
            }
            case 26: {
/*
                TextSelectionSpecialModeHandler.m(dialog, which);
*/
                break;
            }
            case 27: {
/*
                PdfFragmentJsPlatformDelegate.b(dialog, which);
*/
                break;
            }
            default: {
/*
                DocumentEditorProgressDialog.a(dialog, which);
*/
            }
        }
    }
}
