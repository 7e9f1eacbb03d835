/*
 * Routes TaskObserver callbacks to four uses chosen by kind, with holder and extra typed per kind.
 * Kinds 0 and 2 resume a suspended Continuation with a list of issue ids or with a wishlist
 * Boolean. Kind 1 starts a MyContentCollectAction on a fragment once the task finishes. Kind 3
 * feeds start-up task outcomes into a PeriodicTaskScheduler and the splash progress. For kinds 0
 * and 2, the first callback to set the running flag wins, so the continuation is resumed at most
 * once even if failure, completion and cancellation all arrive. Callbacks that have no branch for
 * the kind only null-check their argument.
 */
package app.task;

import androidx.lifecycle.LifecycleOwnerKt;

import app.context.CommonUtils;
import app.dialog.LoadingDialog;
import app.log.AppLog;
import app.result.ApiResult;
import app.startup2.SplashImageLoader;
import app.startup2.SplashRepository2;
import app.startup2.StartupCheck;
import app.startup2.SplashState;
import app.startup2.Succeeded;
import app.startup3.CacheEntryType;
import app.startup3.PeriodicTaskScheduler;
import app.startup3.StartUpListener;
import app.startup3.UpdateStepJob;
import app.startup3.UpdateSyncJob;
import app.startup3.UpdateSyncTask;
import app.once.OneShotValue;
import app.task3.BaseTask;
import app.task3.TaskObserver;
import app.wishlist2.MyContentCollectAction;

import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyContentFragment;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;


import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;


public final class KrakenTaskCallback extends TaskObserver {
    // 0: issue ids of a magazine, 1: my content refresh, 2: wishlist check, 3: start-up tasks
    public final int kind;
    /**
     * For kinds 0 and 2 this is the Continuation to resume. For kind 1 it is the MyContentFragment
     * whose lifecycle scope runs the follow-up, and for kind 3 it is the CoroutineScope for
     * scheduler jobs.
     */
    public final Object holder;
    /**
     * For kind 0 this is the issue id to drop from the result; for kind 1, the LoadingDialog
     * passed on; for kind 2, the product id quoted in the failure report; for kind 3, the
     * PeriodicTaskScheduler.
     */
    public final Object extra;

    /**
     * For kind 3, this treats the task as succeeded: it marks the task done in the scheduler,
     * recomputes splash progress and then launches an UpdateStepJob.
     */
    @Override
    public final void onTaskInterrupted(BaseTask task) {
        switch (this.kind) {
            case 3:
                Intrinsics.checkNotNullParameter(task, "task");
                AppLog.logInfo("Task " + task.getName() + " succeeded. Handling completion");
                PeriodicTaskScheduler periodicTaskScheduler = (PeriodicTaskScheduler) this.extra;
                AppLog.logInfo("Start-Tasks not finished yet: " + periodicTaskScheduler.describeTasks());
                // The task's stored CacheEntryType value is copied into the matching
                // execution-times map. A task found in neither map is not recorded, but progress
                // and the step job still run.
                if (periodicTaskScheduler.mandatoryTasks.containsKey(task)) {
                    periodicTaskScheduler.mandatoryExecutionTimes.put(task, periodicTaskScheduler.mandatoryTasks.get(task));
                } else if (periodicTaskScheduler.notMandatoryTasks.containsKey(task)) {
                    periodicTaskScheduler.notMandatoryExecutionTimes.put(task, periodicTaskScheduler.notMandatoryTasks.get(task));
                    Object expirationType = periodicTaskScheduler.notMandatoryTasks.get(task);
                    Intrinsics.checkNotNull(expirationType);
                    // Only non-mandatory tasks persist their expiration type, stamped with the
                    // current time in milliseconds.
                    periodicTaskScheduler.persistNotMandatoryTask((CacheEntryType) expirationType, System.currentTimeMillis());
                }
                StartUpListener startUpListener = periodicTaskScheduler.getHost();
                if (startUpListener != null) {
                    int i = 0;
                    // Progress is 100 divided by the mandatory count, multiplied by the finished
                    // count and truncated to an int; for example, 2 of 4 gives 25 * 2 = 50. It
                    // stays 0 while either count is zero, so the division never runs on an empty
                    // map.
                    if (!(periodicTaskScheduler.mandatoryTasks.keySet().size() == 0 || periodicTaskScheduler.mandatoryExecutionTimes.keySet().size() == 0)) {
                        i = (int) ((100.0f / ((float) periodicTaskScheduler.mandatoryTasks.keySet().size())) * ((float) periodicTaskScheduler.mandatoryExecutionTimes.keySet().size()));
                    }
                    // The host must be a StartupCheck; any other StartUpListener fails this cast.
                    StartupCheck startupCheck = (StartupCheck) startUpListener;
                    AppLog.logInfoWithTag(SplashRepository2.TAG, "Update progress bar: " + i);
                    SplashRepository2 splashRepository2 = startupCheck.owner;
                    OneShotValue oneShotValue = splashRepository2.liveData.getValue();
                    // Once the splash state is Succeeded, no further progress is shown. A missing
                    // value counts as not yet succeeded, so the loader gets the new percentage.
                    if (!Intrinsics.areEqual(oneShotValue != null ? (SplashState) oneShotValue.value : null, Succeeded.INSTANCE)) {
                        new SplashImageLoader(splashRepository2, startupCheck.retryAllowed, i).load();
                        // Reaching 100, as with 4 of 4 tasks, starts the StartupCheck's delayed
                        // task.
                        if (i >= 100) {
                            AppLog.logInfoWithTag(SplashRepository2.TAG, "100% of tasks are complete. tasksAreFinished.");
                            startupCheck.startDelayedTask();
                        }
                    }
                }
                // Launched on the holder scope, which the scheduler constructor places on the main
                // dispatcher, after the bookkeeping above is done.
                BuildersKt.launch((CoroutineScope) this.holder, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new UpdateStepJob(periodicTaskScheduler).run(cont));
                return;
            default:
                Intrinsics.checkNotNullParameter(task, "task");
                return;
        }
    }

    /**
     * Only kind 0 reacts here, by logging and cancelling the task; the continuation is not resumed
     * in this callback.
     */
    @Override
    public final void onTaskPaused(BaseTask task) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(task, "task");
                AppLog.logInfo("GetIssueIdsKrakenTask paused");
                task.onCancel();
                return;
            default:
                Intrinsics.checkNotNullParameter(task, "task");
                return;
        }
    }

    /**
     * For kind 3 this is the failure path: an UpdateSyncTask receives the scheduler and the failed
     * task, and runs on the holder scope.
     */
    @Override
    public final void onTaskStarted(BaseTask task) {
        switch (this.kind) {
            case 3:
                Intrinsics.checkNotNullParameter(task, "task");
                AppLog.logInfo("Task " + task.getName() + " failed. Handling failure");
                BuildersKt.launch((CoroutineScope) this.holder, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new UpdateSyncTask((PeriodicTaskScheduler) this.extra, task).run(cont));
                return;
            default:
                Intrinsics.checkNotNullParameter(task, "task");
                return;
        }
    }

    @Override
    public final void onTaskResult(ApiResult result) {
        AtomicBoolean atomicBoolean = this.running;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(result, "result");
                AppLog.reportMessage("Failed to get issues for magazine: " + result.errorText);
                // Kind 0 swallows the failure and resumes with an empty list, so the caller sees
                // no issues rather than an exception.
                if (!atomicBoolean.getAndSet(true)) {
                    ((Continuation) this.holder).resumeWith(CollectionsKt.emptyList());
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(result, "result");
                StringBuilder builder = CommonUtils.buildTriple("Failed to test if product ", (String) this.extra, " is in wishlist : ");
                String errorText = result.errorText;
                AppLog.reportMessage(builder.append(errorText).toString());
                if (!atomicBoolean.getAndSet(true)) {
                    Continuation continuation = (Continuation) this.holder;
                    Exception exception = result.exception;
                    // Resumes with a failure carrying the task's exception, or with a new
                    // IllegalStateException built from errorText when the result has none.
                    continuation.resumeWith(kotlin.ResultKt.createFailure(exception == null ? new IllegalStateException(errorText) : exception));
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(result, "result");
                return;
        }
    }

    /**
     * Kind 1 ignores the result's content and hands the fragment and loading dialog to
     * MyContentCollectAction.
     */
    @Override
    public final void onTaskFinished(ApiResult result) {
        switch (this.kind) {
            case 1:
                Intrinsics.checkNotNullParameter(result, "result");
                MyContentFragment fragment = (MyContentFragment) this.holder;
                LoadingDialog dialog = (LoadingDialog) this.extra;
                // launchWhenResumed keeps the block suspended whenever the fragment is below the
                // resumed state.
                LifecycleOwnerKt.getLifecycleScope(fragment).launchWhenResumed((scope, continuation) -> new MyContentCollectAction(fragment, dialog).invoke(continuation));
                return;
            default:
                Intrinsics.checkNotNullParameter(result, "result");
                return;
        }
    }

    @Override
    public final void onTaskCompleted(ApiResult result) {
        AtomicBoolean atomicBoolean = this.running;
        List list = null;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(result, "result");
                // Ignored if the flag was already set, for example after a cancellation has
                // already resumed this continuation with an empty list.
                if (!atomicBoolean.getAndSet(true)) {
                    Object data = result.data;
                    // Data that is not a list is treated as empty, and within a list only String
                    // elements survive. For example, data ["a", "b", 7, "c"] with extra "b"
                    // becomes ["a", "c"].
                    if (data instanceof List) {
                        list = (List) data;
                    }
                    Iterable iterable;
                    if (list != null) {
                        ArrayList strings = new ArrayList<>();
                        iterable = strings;
                        for (Object str : list) {
                            if (str instanceof String) {
                                strings.add(str);
                            }
                        }
                    } else {
                        iterable = CollectionsKt.emptyList();
                    }
                    Continuation continuation = (Continuation) this.holder;
                    String excludedId = (String) this.extra;
                    List arrayList = new ArrayList<>();
                    for (Object next : iterable) {
                        String str2 = (String) next;
                        // areEqual is null-safe, and every kept element is a String, so a null
                        // extra excludes nothing.
                        if (!Intrinsics.areEqual(str2, excludedId)) {
                            arrayList.add(next);
                        }
                    }
                    continuation.resumeWith(arrayList);
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(result, "result");
                if (!atomicBoolean.getAndSet(true)) {
                    Object data2 = result.data;
                    // Only Boolean.TRUE yields true; false, null or non-Boolean data all resume
                    // with false.
                    Boolean bool = data2 instanceof Boolean ? (Boolean) data2 : null;
                    Boolean bool2 = Boolean.TRUE;
                    if (Intrinsics.areEqual(bool, bool2)) {
                        ((Continuation) this.holder).resumeWith(bool2);
                        return;
                    } else {
                        ((Continuation) this.holder).resumeWith(Boolean.FALSE);
                        return;
                    }
                } else {
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(result, "result");
                return;
        }
    }

    /**
     * This is the cancellation path. Kind 0 resumes with an empty list, kind 2 with a
     * CancellationException failure, and kind 3 launches an UpdateSyncJob for the task.
     */
    @Override
    public final void onTaskQueued(BaseTask task) {
        AtomicBoolean atomicBoolean = this.running;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(task, "task");
                AppLog.logInfo("GetIssueIdsKrakenTask canceled");
                if (!atomicBoolean.getAndSet(true)) {
                    ((Continuation) this.holder).resumeWith(CollectionsKt.emptyList());
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(task, "task");
                AppLog.logInfo("IsInWishlistKrakenTask canceled");
                // Unlike a failed lookup, a cancelled one surfaces as CancellationException, which
                // coroutine code treats as cancellation rather than as an ordinary error.
                if (!atomicBoolean.getAndSet(true)) {
                    ((Continuation) this.holder).resumeWith(kotlin.ResultKt.createFailure(new CancellationException()));
                    return;
                }
                return;
            case 3:
                Intrinsics.checkNotNullParameter(task, "task");
                AppLog.logInfo("Task " + task.getName() + " canceled. Handling failure");
                BuildersKt.launch((CoroutineScope) this.holder, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new UpdateSyncJob((PeriodicTaskScheduler) this.extra, task).run(cont));
                return;
            default:
                Intrinsics.checkNotNullParameter(task, "task");
                return;
        }
    }

    /**
     * The caller must pass a holder and extra of the types the chosen kind casts them to;
     * otherwise the callbacks throw ClassCastException.
     */
    public KrakenTaskCallback(Object holder, Object extra, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.extra = extra;
    }

    /**
     * Fixes kind 3 and creates a fresh scope on the main dispatcher as the holder, so scheduler
     * jobs launched from callbacks run on the main thread.
     */
    public KrakenTaskCallback(PeriodicTaskScheduler periodicTaskScheduler) {
        this.kind = 3;
        this.extra = periodicTaskScheduler;
        this.holder = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
    }
}
