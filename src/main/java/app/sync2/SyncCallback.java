/*
 * Logs how a background task ended, choosing its messages by the kind given at construction: 0 is
 * a magazine pages-read sync, 1 and 2 are progress syncs, and 3 is a connection check. For the
 * connection check it also updates shared static flags in NetworkUtils. A failure schedules
 * another check on the main handler, and a success clears the flags and refreshes connectivity.
 */
package app.sync2;

import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.NetworkUtils;
import app.context.AppContext;
import app.log.AppLog;
import app.network2.NetworkMonitor;
import app.result.ApiResult;
import app.task3.BaseTask;
import app.task3.TaskObserver;

public final class SyncCallback extends TaskObserver {
    // selects which sync or connection check this observer reports on
    public final int kind;

    public SyncCallback(int i) {
        super();
        this.kind = i;
    }

    @Override
    public final void onTaskQueued(BaseTask task) {
        // Only kind 3 logs a cancellation; other kinds only check the argument.
        switch (this.kind) {
            case 3:
                Intrinsics.checkNotNullParameter(task, "task");
                AppLog.logInfoWithTag("MEASURE", "Task canceled");
                return;
            default:
                Intrinsics.checkNotNullParameter(task, "task");
                return;
        }
    }

    @Override
    public final void onTaskResult(ApiResult result) {
        // Kind 1 has no case here, so a failed kind 1 sync is not reported, while kind 2 warns
        // with the error text.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(result, "result");
                AppLog.reportWarning("Magazine Pages Read sync failed because " + result.errorText);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(result, "result");
                AppLog.reportWarning("Progress sync failed because " + result.errorText);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(result, "result");
                AppLog.logInfoWithTag("MEASURE", "Connection still interrupted");
                NetworkUtils.checkingConnection = false;
                // connectionVerified is set true on this failure path and false on the success
                // path.
                NetworkUtils.connectionVerified = true;
                Handler handler = NetworkUtils.mainHandler;
                // Clearing every pending callback and message before posting means repeated
                // failures leave one retry queued from here rather than several; it runs after
                // 5000 ms.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(NetworkUtils.connectionCheckTask, 5000L);
                return;
            default:
                Intrinsics.checkNotNullParameter(result, "result");
                return;
        }
    }

    @Override
    public final void onTaskCompleted(ApiResult result) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(result, "result");
                AppLog.logInfo("Magazine Pages Read synced successfully ...");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(result, "result");
                AppLog.logInfo("Progress synced successfully ...");
                return;
            case 2:
                Intrinsics.checkNotNullParameter(result, "result");
                AppLog.logInfo("Progress synced successfully ...");
                return;
            // Reached by any kind other than 0, 1 and 2, so it serves as the connection-check
            // success path.
            default:
                Intrinsics.checkNotNullParameter(result, "result");
                AppLog.logInfoWithTag("MEASURE", "Connection gained");
                NetworkUtils.checkingConnection = false;
                NetworkUtils.connectionVerified = false;
                AppContext.requireContext();
                NetworkMonitor.refreshConnectivity();
                return;
        }
    }
}
