/*
 * OkHttp Authenticator that answers 401 responses to non-login requests by refreshing the session
 * and retrying. First, unless a forced update happened within the last minute, it clears the
 * session info and resets the forced-update manager's cached state. Then it blocks on
 * getSessionToken. On success it returns a copy of the failed request with an
 * X-BorrowBox-Authorization bearer header. Returning null tells OkHttp to stop and deliver the 401
 * to the caller.
 */
package app.login5;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.LoginManager;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation;
import dagger.hilt.EntryPoints;

import app.context.WebtacleComponent;

import app.entrypoint.ComponentHolder;

import app.log.AppLog;

import app.data.MultiDatabaseManager;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.joda.time.DateTimeConstants;

import app.result.ApiResult;

import app.startup3.ForcedUpdateManager;

public final class SessionAuthenticator implements Authenticator {
    public final MultiDatabaseManager userManager;

    public SessionAuthenticator(MultiDatabaseManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        Intrinsics.checkNotNullParameter(response, "response");
        Object component = EntryPoints.get(this.userManager.getComponent(), ComponentHolder.class);
        Intrinsics.checkNotNullExpressionValue(component, "get(...)");
        final WebtacleComponent webtacleComponent = (WebtacleComponent)((ComponentHolder)component);
        AppLog.logInfo("Start new Authentication for request " + response.request().url().encodedPath() + " because of responseCode " + response.code());
        Request request = null;
        // Any status other than 401, or any URL containing "login" (case-sensitive), returns null
        // at once. A failing login request therefore never triggers another token fetch here.
        if (response.code() != 401 || StringsKt.contains(response.request().url().toString(), "login", false)) {
            return request;
        } else {
            LoginManager wt = webtacleComponent.webtacle;
            long now = System.currentTimeMillis();
            long lastUpdate = wt.getLastForcedUpdateTime();
            // The session is only dropped when the last forced update is older than a minute
            if (lastUpdate + DateTimeConstants.MILLIS_PER_MINUTE < now) {
                AppLog.logInfo("Invalidating SessionToken");
                wt.setSessionInfo(null);
                ForcedUpdateManager forcedUpdates = wt.getForcedUpdatesH();
                // This resets the forced-update manager to its empty state: no pending updates, no
                // stored or remote times, and all loaded flags false.
                forcedUpdates.pendingUpdates = null;
                forcedUpdates.persistedTimes.clear();
                forcedUpdates.remoteTimes.clear();
                forcedUpdates.hasResults = false;
                forcedUpdates.remoteLoaded = false;
                forcedUpdates.localLoaded = false;
            } else {
                AppLog.logInfo("Session is only " + (now - lastUpdate) + "ms old; not invalidating!");
            }
            Request.Builder builder = response.request().newBuilder();
            // The LoginManager is resolved again from userManager's current component instead of
            // reusing webtacleComponent.
            Object passThroughComponent = EntryPoints.get(userManager.getComponent(), ComponentHolder.class);
            Intrinsics.checkNotNullExpressionValue(passThroughComponent, "get(...)");
            WebtacleComponent passThrough = (WebtacleComponent)((ComponentHolder)passThroughComponent);
            LoginManager loginManager = passThrough.webtacle;
            ApiResult result;
            try {
                // runBlocking holds the calling OkHttp thread until the token coroutine finishes.
                result = (ApiResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> GetSessionTokenCoroutineKt.getSessionToken(loginManager, continuation));
            } catch (InterruptedException e) {
                // An interrupted wait gives no new token, as a failed refresh does.
                Thread.currentThread().interrupt();
                return null;
            }
            // A failed result, or an ok result without data, falls through to the report and null.
            if (result.ok && result.data != null) {
                LoginInformation information = (LoginInformation) result.data;
                // Only this header changes; the builder copies the method, URL, body and other
                // headers from the rejected request.
                builder.header("X-BorrowBox-Authorization", "Bearer " + information.getSessionToken());
                return builder.build();
            }
        }
        // Reached only when the refresh produced no token. Non-401 and login responses returned
        // earlier without this report.
        AppLog.reportMessage("Could not restore session.");
        return null;
    }
}
