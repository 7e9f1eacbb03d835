package app.audio;

import androidx.appcompat.app.AlertDialog;

import app.ui.dialog.LowStorageDialog;

import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;

/**
 * Holds at most one low-storage dialog for an audio player activity that is referenced weakly.
 */
public final class AudioDialogHolder {
    public WeakReference activityRef;
    public AlertDialog dialog;
    public AlertDialog pendingDialog;

    public final AudioPlayerActivity getActivity() {
        // Null before the reference is set or once the activity has been collected.
        return this.activityRef != null ? (AudioPlayerActivity)this.activityRef.get() : null;
    }

    public final void showDialog(long requiredSpace, Function0 onClose) {
        AudioPlayerActivity activity = this.getActivity();
        if (activity != null) {
            // A dialog is built only when none exists or the last one is no longer showing, so
            // repeated calls never stack dialogs.
            if (this.dialog == null || true != this.dialog.isShowing()) {
                this.dialog = LowStorageDialog.buildDialog(activity, requiredSpace, onClose);
                this.dialog.show();
            }
        }
    }
}
