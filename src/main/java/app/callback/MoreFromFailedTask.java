/*
 * Handles a failed load of more items from a performer by logging a warning and resuming the
 * waiting coroutine with an empty result.
 */
package app.callback;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import app.access.ResultCallback;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import java.util.ArrayList;

public final class MoreFromFailedTask extends ResultCallback {
    public final CancellableContinuation continuation;
    public final ProductShort_OLD.SelleVex selleVex;

    public MoreFromFailedTask(CancellableContinuation continuation, ProductShort_OLD.SelleVex selleVex) {
        this.continuation = continuation;
        this.selleVex = selleVex;
    }

    @Override
    public void run() {
        AppLog.reportWarning("Loading more from Performer failed.");
        // Resumes with a new empty list and hasMore true, unlike MoreFromErrorTask, which yields
        // null ids and false.
        this.continuation.resumeWith(new MoreFromResult(new ArrayList(), true, this.selleVex));
    }
}
