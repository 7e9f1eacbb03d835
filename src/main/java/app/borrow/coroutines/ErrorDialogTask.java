/*
 * Runs one of two completions chosen by kind, casting target and payload to what that branch
 * needs. Kind 0 dismisses a loading dialog and shows an activity message picked from the inherited
 * error result. Any other kind fails a waiting coroutine with the list of ids that had no data.
 */
package app.borrow.coroutines;

import kotlin.ResultKt;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;

import app.analytics.ErrorCode;
import app.access.ResultCallback;
import app.dialog.LoadingDialog;

import java.util.List;


public final class ErrorDialogTask extends ResultCallback {
    /**
     * Wrong target or payload types for the chosen kind fail with ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public ErrorDialogTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((LoadingDialog) target).dismiss();
                ErrorCode errorCode = this.result;
                // Two error codes get their own message pair; any other code, null included, gets
                // the general pair.
                if (errorCode == ErrorCode.NO_INTERNET_CONNECTION) {
                    ((BorrowBoxMainActivity) payload).showMessageDialog(2132083099, 2132083100);
                } else if (errorCode == ErrorCode.WEBSERVICE_ERROR) {
                    ((BorrowBoxMainActivity) payload).showMessageDialog(2132083186, 2132083209);
                } else {
                    ((BorrowBoxMainActivity) payload).showMessageDialog(2132083202, 2132083203);
                }
                return;
            default:
                ((kotlinx.coroutines.CancellableContinuation) target).resumeWith(ResultKt.createFailure(new IllegalArgumentException("Could not find data for ids: " + ((List) payload))));
                return;
        }
    }
}
