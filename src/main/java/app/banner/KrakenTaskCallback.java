/*
 * Bridges task lifecycle callbacks to a suspended coroutine, resuming its Continuation with a
 * value shaped by the kind code: a list of banner groups, a Boolean Wi-Fi IP check, a list of site
 * messages, or a Boolean progress sync outcome. Each callback switches on kind. Every resume
 * except those for kind 1 first calls getAndSet(true) on the inherited running flag, so only the
 * first callback to arrive for that kind resumes the continuation. Failure and queued callbacks
 * resume the list kinds with an empty list instead of an error.
 */
package app.banner;

import kotlin.collections.CollectionsKt;

import app.log.AppLog;
import app.result.ApiResult;
import app.task3.BaseTask;
import app.task3.TaskObserver;

import com.calvano.digital.library.mobile.android.geofencing.model.IpRestrictionResult;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.SiteMessage;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

public final class KrakenTaskCallback extends TaskObserver {
    // 0: banner groups, 1: WiFi IP check, 2: site messages, 3: progress sync
    public final int kind;
    /**
     * Resumed with plain values, which resumeWith treats as successful results.
     */
    public final Continuation continuation;

    public KrakenTaskCallback(int i, Continuation continuation) {
        this.kind = i;
        this.continuation = continuation;
    }

    @Override
    public final void onTaskCompleted(ApiResult apiResult) {
        // This is the fallback for kinds 0 and 2 when the data is not a List.
        Object result = CollectionsKt.emptyList();
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(apiResult, "result");
                // getAndSet returns the previous value, so only the first caller sees false and
                // resumes.
                if (!this.running.getAndSet(true)) {
                    Object obj = apiResult.data;
                    // The List is passed through as it is, and its elements are not type-tested,
                    // unlike kind 2.
                    if (obj instanceof List) {
                        this.continuation.resumeWith(obj);
                        return;
                    } else {
                        this.continuation.resumeWith(result);
                        return;
                    }
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(apiResult, "result");
                AppLog.logInfoWithTag("GeoFence_IP", "WIFI manually checked: " + apiResult);
                Object obj2 = apiResult.data;
                // Data that is not an IpRestrictionResult counts as invalid, so the continuation
                // resumes with false.
                boolean valid = obj2 instanceof IpRestrictionResult ? ((IpRestrictionResult) obj2).getValid() : false;
                this.continuation.resumeWith(Boolean.valueOf(valid));
                return;
            case 2:
                Intrinsics.checkNotNullParameter(apiResult, "result");
                if (!this.running.getAndSet(true)) {
                    Object obj3 = apiResult.data;
                    // Keeps only SiteMessage elements, and non-list data resumes with the empty
                    // default. For example, a list holding two SiteMessages and one other object
                    // resumes with a list of the two.
                    List list = obj3 instanceof List ? (List) obj3 : null;
                    if (list != null) {
                        ArrayList arrayList2 = new ArrayList();
                        for (Object obj4 : list) {
                            if (obj4 instanceof SiteMessage) {
                                arrayList2.add(obj4);
                            }
                        }
                        result = arrayList2;
                    }
                    this.continuation.resumeWith(result);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(apiResult, "result");
                // Kind 3 only logs here; its continuation is resumed from onTaskFinished.
                AppLog.logInfo("Progress synced successfully ...");
                return;
        }
    }

    @Override
    public final void onTaskFinished(ApiResult apiResult) {
        switch (this.kind) {
            case 3:
                Intrinsics.checkNotNullParameter(apiResult, "result");
                if (!this.running.getAndSet(true)) {
                    // Resumes with the result's ok flag as a Boolean. onTaskCompleted and
                    // onTaskResult do not set the flag for kind 3, so their earlier calls do not
                    // block this one.
                    this.continuation.resumeWith(apiResult.ok);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(apiResult, "result");
                return;
        }
    }

    @Override
    public final void onTaskQueued(BaseTask baseTask) {
        // Kinds 0 and 2 log a cancellation and resume with an empty list; other kinds ignore this
        // callback.
        List emptyList = CollectionsKt.emptyList();
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(baseTask, "task");
                AppLog.logInfo("GetBannerGroupDataKrakenTask canceled");
                if (!this.running.getAndSet(true)) {
                    this.continuation.resumeWith(emptyList);
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(baseTask, "task");
                AppLog.logInfo("GetAllSiteMessagesKrakenTask canceled");
                if (!this.running.getAndSet(true)) {
                    this.continuation.resumeWith(emptyList);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(baseTask, "task");
                return;
        }
    }

    @Override
    public final void onTaskResult(ApiResult apiResult) {
        List emptyList = CollectionsKt.emptyList();
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(apiResult, "result");
                // For kinds 0 and 2 a failure is reported and becomes an empty list, so the
                // awaiting coroutine gets no data rather than an exception.
                AppLog.reportMessage("Failed to get BannerGroup from remote: " + apiResult.errorText);
                if (!this.running.getAndSet(true)) {
                    this.continuation.resumeWith(emptyList);
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(apiResult, "result");
                AppLog.logInfoWithTag("GeoFence_IP", "WIFI manual check failed");
                // Kind 1 resumes with false on failure, without the once-only guard.
                this.continuation.resumeWith(Boolean.FALSE);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(apiResult, "result");
                AppLog.reportMessage("Failed to get site messages: " + apiResult.errorText);
                if (!this.running.getAndSet(true)) {
                    this.continuation.resumeWith(emptyList);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(apiResult, "result");
                // Kind 3 only reports the failure here; onTaskFinished still supplies its result.
                AppLog.reportWarning("Progress sync failed because " + apiResult.errorText);
                return;
        }
    }

    @Override
    public final void onTaskPaused(BaseTask baseTask) {
        switch (this.kind) {
            case 2:
                Intrinsics.checkNotNullParameter(baseTask, "task");
                AppLog.logInfo("GetAllSiteMessagesKrakenTask paused");
                // For kind 2 the paused task has onPreExecute called on it again; other kinds do
                // nothing.
                baseTask.onPreExecute();
                return;
            default:
                Intrinsics.checkNotNullParameter(baseTask, "task");
                return;
        }
    }
}
