/*
 * Makes a task's web calls cancellable. Each perform method logs, records the call as the one in
 * flight, hands it to the web call performer of the task's auth component, then clears the record.
 * cancel may run on another thread: it reads the recorded call and cancels it if one is set.
 * Writes to the record happen under this object's lock, while cancel reads it through the volatile
 * field without locking.
 */
package app.task3;

import app.log.AppLog;
import app.login5.WebCallPerformer;
import app.result.ApiResult;

import java.util.Objects;

import retrofit2.Call;

public final class InnerWebCallPerformer implements WebCallPerformer {
    /**
     * Null when no call is running. Volatile so cancel sees the latest call without taking the
     * lock.
     */
    public volatile Call callInExecution;
    public final DataTask task;

    public InnerWebCallPerformer(final DataTask task) {
        this.task = task;
    }

    @Override
    public final ApiResult performCall(Call call) {
        BaseTask task= this.task;
        AppLog.logInfoWithTag(task.getName(), "called run in InnerWebCallPerformerImplementation");
        synchronized (this) { this.callInExecution = call; }
        ApiResult rval = task.getTacleDelegate().getAuthComponent().webCallPerformer.performCall(call);
        // If the delegate throws, this line is skipped and the call stays recorded.
        this.stopWatchingCall(call);
        return rval;
    }

    @Override
    public final ApiResult performSecureCall(Call call) {
        BaseTask task = this.task;
        AppLog.logInfoWithTag(task.getName(), "called runWithException in InnerWebCallPerformerImplementation");
        synchronized (this) { this.callInExecution = call; }
        ApiResult rval = task.getTacleDelegate().getAuthComponent().webCallPerformer.performSecureCall(call);
        this.stopWatchingCall(call);
        return rval;
    }

    @Override
    public final ApiResult performPlainCall(Call call) {
        BaseTask task = this.task;
        AppLog.logInfoWithTag(task.getName(), "called runEmptyResponse in InnerWebCallPerformerImplementation");
        synchronized (this) { this.callInExecution = call; }
        ApiResult rval = task.getTacleDelegate().getAuthComponent().webCallPerformer.performPlainCall(call);
        this.stopWatchingCall(call);
        return rval;
    }

    public final void cancel() {
        AppLog.reportWarningWithTag(this.task.getName(), "Cancelling call. callInExecution != null: " + (this.callInExecution != null));
        // The field is copied to a local so a concurrent stopWatchingCall cannot null it between
        // the check and the cancel.
        Call call = this.callInExecution;
        if (call != null) {
            call.cancel();
        }

    }

    public final synchronized void stopWatchingCall(Call call) {
        AppLog.logInfoWithTag(this.task.getName(), "called stopWatchingCall in InnerWebCallPerformerImplementation");
        // Clears the record only when it still holds this call, so a different call recorded in
        // the meantime stays cancellable.
        if (Objects.equals(this.callInExecution, call)) {
            this.callInExecution = null;
        }

    }
}
