/*
 * Dialog button handler that dismisses the dialog and resumes a waiting coroutine with true. The
 * AtomicBoolean comes from the caller and can be shared, so among all clicks and any other code
 * using that flag, only the first to set it resumes the continuation. Later clicks do nothing, not
 * even dismissing the dialog.
 */
package app.geofence2;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;

public final class ResumeOnClickListener implements DialogInterface.OnClickListener {
    // selects the branch in onClick; both branches behave the same
    public final int mode;
    public final AtomicBoolean resumed;

    public final Continuation continuation;

    public ResumeOnClickListener(AtomicBoolean resumed, Continuation continuation, int mode) {
        this.mode = mode;
        this.resumed = resumed;
        this.continuation = continuation;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        switch (mode) {
            case 0:
                // getAndSet sets the flag and returns its old value in one atomic step, so two
                // quick clicks cannot both resume the continuation.
                if (!this.resumed.getAndSet(true)) {
                    d.dismiss();
                    Continuation continuation = this.continuation;
                    continuation.resumeWith(Boolean.TRUE);
                    return;
                }
                break;

            default:
                if (!this.resumed.getAndSet(true)) {
                    d.dismiss();
                    Continuation continuation = this.continuation;
                    continuation.resumeWith(Boolean.TRUE);
                    return;
                }
                break;

        }

    }
}
