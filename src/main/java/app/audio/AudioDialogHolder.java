/*
 * Shows and tracks dialogs for an audio player activity reached through a weak reference, so the
 * holder does not keep the activity alive. The low-storage dialog lives in dialog and the download
 * error dialogs in pendingDialog, so each kind is replaced or dismissed without touching the
 * other. activityRef must be set before any show call does anything.
 */
package app.audio;

import androidx.appcompat.app.AlertDialog;

import app.dialog.StyledAlertDialogBuilder;
import app.ui.dialog.LowStorageDialog;

import com.bravato.BorrowBoxLibrary.R;

import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;

public final class AudioDialogHolder {
    /**
     * Until this is assigned, getActivity returns null and every show method returns without
     * showing anything.
     */
    public WeakReference activityRef;
    public AlertDialog dialog;
    public AlertDialog pendingDialog;

    public final AudioPlayerActivity getActivity() {
        return this.activityRef != null ? (AudioPlayerActivity)this.activityRef.get() : null;
    }

    public final void showDialog(long requiredSpace, Function0 onClose) {
        AudioPlayerActivity activity = this.getActivity();
        if (activity != null) {
            // A new low-storage dialog is built only when none exists or the last one is no longer
            // showing, so repeated calls while it is up leave a single dialog.
            if (this.dialog == null || true != this.dialog.isShowing()) {
                this.dialog = LowStorageDialog.buildDialog(activity, requiredSpace, onClose);
                this.dialog.show();
            }
        }
    }

    /** Closes the low-storage dialog, if one is showing. */
    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    public final void showTooManyDialog() {
        showMessageDialog(R.string.download_error_rate_limit, R.string.download_error_rate_limit_description);
    }

    public final void showAlreadyDownloadingDialog() {
        showMessageDialog(R.string.download_error_few_download_slots, R.string.download_error_too_many_downloads);
    }

    public final void showNoSpaceDialog() {
        showMessageDialog(R.string.download_error_not_enough_space, R.string.download_error_not_enough_space_description);
    }

    public final void showDownloadFailedDialog() {
        showMessageDialog(R.string.exo_download_failed, R.string.task_pdf_download_error_generic);
    }

    /** One download error at a time: a new one replaces the one still showing. */
    private void showMessageDialog(int title, int message) {
        AudioPlayerActivity activity = this.getActivity();
        // Nothing is shown once the activity is gone or is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (this.pendingDialog != null && this.pendingDialog.isShowing()) {
            this.pendingDialog.dismiss();
        }
        // The OK button has no listener, so tapping it only closes the dialog.
        this.pendingDialog = new StyledAlertDialogBuilder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.__ALERT_ACTION_TITLE_OK, null).create();
        this.pendingDialog.show();
    }
}
