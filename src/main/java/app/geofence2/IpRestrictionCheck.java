/*
 * Web task that asks the library API to validate the site's IP and keeps the call's outcome as its
 * result. The constructor registers the task under its class's simple name with the web network
 * type and takes the API from the repository's auth component. accessWeb runs the call through the
 * given performer, stores the outcome with setResult, and reports that execution has finished.
 */
package app.geofence2;

import com.calvano.digital.library.mobile.android.geofencing.model.IpRestrictionResult;
import kotlin.jvm.internal.Intrinsics;

import app.context.AppContext;
import app.data.LibraryApi;
import app.login.DefaultResults;
import app.login5.AuthComponent;
import app.result.ApiResult;
import app.task3.DataTask;
import app.task3.InnerWebCallPerformer;
import app.task3.NetworkType2;
import app.task3.TaskObserver;
import app.task3.TaskStatus;

import retrofit2.Call;

import kotlin.coroutines.Continuation;

public final class IpRestrictionCheck extends DataTask {
    public final LibraryApi api;
    /**
     * Starts as the default initial result, so getResult returns a value even before accessWeb has
     * run.
     */
    public ApiResult currentState = DefaultResults.initial();

    @Override
    public final ApiResult getResult() {
        return this.currentState;
    }

    @Override
    public final void setResult(ApiResult result) {
        Intrinsics.checkNotNullParameter(result, "<set-?>");
        this.currentState = result;
    }

    public IpRestrictionCheck(TaskObserver callerObserver) {
        super(IpRestrictionCheck.class.getSimpleName(), 1, NetworkType2.WEB, callerObserver);
        this.api = AppContext.getRepository().getAuthComponent().getCredentials();
    }

    @Override
    public final Object accessWeb(AuthComponent authComponent, InnerWebCallPerformer innerWebCallPerformer, Continuation $completion) {
        Call<IpRestrictionResult> call = this.api.validateSiteIp();
        Intrinsics.checkNotNullExpressionValue(call, "ipCheck(...)");
        setResult(innerWebCallPerformer.performCall(call));
        return TaskStatus.FINISH_EXECUTION;
    }
}
