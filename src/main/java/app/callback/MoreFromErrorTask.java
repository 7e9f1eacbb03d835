/*
 * Handles a failed "more from" load. It logs a warning whose message is picked from the inherited
 * error result, then resumes the waiting coroutine with an empty page result, so the caller always
 * receives a value.
 */
package app.callback;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import app.access.ResultCallback;
import app.analytics.ErrorCode;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public final class MoreFromErrorTask extends ResultCallback {
    public final CancellableContinuation continuation;
    public final ContextHolder holder;
    public final ProductShort_OLD.SelleVex selleVex;

    public MoreFromErrorTask(ContextHolder holder, CancellableContinuation continuation, ProductShort_OLD.SelleVex selleVex) {
        this.holder = holder;
        this.continuation = continuation;
        this.selleVex = selleVex;
    }

    @Override
    public void run() {
        // Pick the message resource matching the error, with a generic fallback
        AppLog.reportWarning("Unable to load moreFromData " + this.holder.context.getString(ErrorCode.NO_INTERNET_CONNECTION == result ? 2132083182 : ErrorCode.WEBSERVICE_ERROR == result ? 2132083186 : 2132083180));
        // The one-argument constructor leaves productIds and type null and hasMore false.
        this.continuation.resumeWith(new MoreFromPageResult(this.selleVex));
    }
}
