/*
 * Bridges the callbacks of a remote progress fetch for one product to a suspended coroutine. Any
 * of the three callbacks may end the wait, and the inherited running flag makes sure only the
 * first one to reach it resumes the continuation. Cancellation and failure resume with null.
 * Completion resumes with the first Progress in the result list, or with null when there is none.
 */
package app.sync2;

import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import app.log.AppLog;
import app.result.ApiResult;
import app.task3.BaseTask;
import app.task3.TaskObserver;
import progress.sync.ProgressLog;

public final class GetProgressTask extends TaskObserver {
    public final String productId;
    public final kotlin.coroutines.Continuation continuation;

    public GetProgressTask(String productId, kotlin.coroutines.Continuation continuation) {
        super();
        this.productId = productId;
        this.continuation = continuation;
    }

    @Override
    public final void onTaskQueued(BaseTask task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // getAndSet(true) returns the previous value, so only a caller that finds false goes on to
        // resume.
        if (!this.running.getAndSet(true)) {
            ProgressLog.logProgress("PS: fetching progress from remote was canceled", null);
            AppLog.logInfo("GetProgressTask canceled");
            this.continuation.resumeWith(null);
        }
    }

    @Override
    public final void onTaskResult(ApiResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        if (!this.running.getAndSet(true)) {
            ProgressLog.logProgress("PS: fetching progress from remote failed", null);
            this.continuation.resumeWith(null);
        }
        // Reported on every failure callback, even if another callback already resumed.
        AppLog.reportMessage("Failed to get Progress from remote");
    }

    @Override
    public final void onTaskCompleted(ApiResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        ProgressLog.logProgress("PS: fetching progress from remote succeeded", null);
        Object data = result.data;
        // A result that is not a list is handled the same as an empty list.
        List list = data instanceof List ? (List) data : null;
        AtomicBoolean running = this.running;
        kotlin.coroutines.Continuation continuation = this.continuation;
        String productId = this.productId;
        Object first;
        Unit unit;
        // the continuation is resumed only once across all callbacks
        if (list != null && (first = CollectionsKt.firstOrNull(list)) != null) {
            if (!running.getAndSet(true)) {
                ProgressLog.logProgress("PS: found progress data on server for product(" + productId + ")\nprogress=" + first, null);
                // Only the first element counts: data [p1, p2] resumes with p1.
                continuation.resumeWith((Progress) first);
            }
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        // unit stays null for a non-list, an empty list or a null first element; each of these
        // resumes with null.
        if (unit == null) {
            AppLog.logInfo("No progress data from server for productId=" + productId);
            if (!running.getAndSet(true)) {
                ProgressLog.logProgress("PS: found NO progress data on server for product(" + productId + ")", null);
                continuation.resumeWith(null);
            }
        }
    }
}
