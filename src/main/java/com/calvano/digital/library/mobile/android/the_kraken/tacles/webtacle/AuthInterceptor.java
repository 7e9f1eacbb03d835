/*
 * Adds a session bearer token to outgoing HTTP calls, and turns failed responses into analytics
 * events and normalized status codes. For each call it resolves the web component from the service
 * locator and checks whether the Retrofit method carries SkipAuth. If it doesn't, it blocks the
 * calling thread on a coroutine that restores the session token. A failed restore ends the call
 * with a synthetic JSON response, so the network is never reached. After the call proceeds, an
 * unsuccessful response is parsed into a WebCallError, logged as an analytics event with a
 * sanitized path, and token or version errors are rewritten to 401.
 */
package com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle;

import app.analytics.ErrorCode;
import app.analytics.ErrorCodeSwitchMap;
import app.analytics.EventParam;
import app.analytics.EventType;
import app.analytics.StringValue;
import app.analytics.TranslatorList;

import app.context.CommonUtils;
import app.context.WebtacleComponent;

import com.calvano.digital.library.mobile.android.BaseApplication;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.data.MultiDatabaseManager;
import data.SkipAuth;

import app.entrypoint.ComponentHolder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;


import app.log.AppLog;

import app.geofence.LoggingInterceptors;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import app.result.ApiResult;
import app.result.ResultStatus;

import retrofit2.Invocation;

import app.login5.GetSessionTokenCoroutineKt;
import app.login5.WebCallErrorCoroutineKt;

/**
 * Interceptor for the HTTP call. This is used for authentication.
 */
public final class AuthInterceptor implements Interceptor {
    public static boolean loggedOut = false;
    public static boolean maintenanceMode = false;
    public static boolean debugMode = false;
    /**
     * Source of the dependency component from which the login manager is fetched on every call.
     */
    public final MultiDatabaseManager serviceLocator;
    /**
     * Set by the first version-expired response, so the version handler is launched at most once
     * per interceptor instance; nothing shown here resets it.
     */
    public boolean versionExpiredHandled = false;

    public AuthInterceptor(MultiDatabaseManager serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // The entry point is resolved anew on each call from the locator's current component.
        ComponentHolder componentHolder =
                dagger.hilt.EntryPoints.get(serviceLocator.getComponent(), ComponentHolder.class);
        Intrinsics.checkNotNullExpressionValue(componentHolder, "get(...)");
        // The cast requires the entry point object to also implement WebtacleComponent; otherwise
        // a ClassCastException ends the call.
        WebtacleComponent wtComponent = (WebtacleComponent) componentHolder;
        Request originalRequest = chain.request();

        Method method;
        // Retrofit tags each request it builds with an Invocation naming the interface method;
        // untagged requests get no annotation check and are therefore treated as secure.
        Invocation invocation =
                originalRequest.tag(Invocation.class);
        SkipAuth skipAuthAnnotation;
        if ((invocation != null) && (method = invocation.method()) != null) {
            skipAuthAnnotation = method.getAnnotation(SkipAuth.class);
        } else {
            skipAuthAnnotation = null;
        }
        // Only methods annotated with SkipAuth go out without a token; every other request needs a
        // restored session.
        boolean callSecure =
                skipAuthAnnotation == null;

        LoginManager loginManager = wtComponent.webtacle;
        Request.Builder requestBuilder = originalRequest.newBuilder();
        if (callSecure) {
            kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super ApiResult>, Object> asyncWorker = (scope, continuation) -> GetSessionTokenCoroutineKt.getSessionToken(loginManager, continuation);
            ApiResult sessionTokenResult;
            try {
                // runBlocking holds the thread running this interceptor until the session
                // coroutine completes.
                sessionTokenResult =
                    kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, asyncWorker);
            } catch (InterruptedException e) {
                // An interrupted wait fails the call as interrupted I/O, the way OkHttp reports it.
                Thread.currentThread().interrupt();
                throw new java.io.InterruptedIOException("Interrupted while restoring the session");
            }
            boolean sessionIsValid = sessionTokenResult.ok;
            // The session counts as usable only if the result is ok, carries data, and that data
            // holds a non-null token; any other case short-circuits the call.
            if (!sessionIsValid
                    || sessionTokenResult.data == null
                    || (((LoginInformation) sessionTokenResult.data).getSessionToken() == null)) {
                AppLog.reportMessage("Could not restore session.");
                // The synthetic response reuses the original request so the caller can see which
                // call failed, and it is never sent to the server.
                Response.Builder badSessionResponse = new Response.Builder()
                        .request(originalRequest)
                        .protocol(Protocol.HTTP_1_1);

                // Maps the session error type to an HTTP status for the synthetic response.
                int errorCode;
                ErrorCode resultErrorType = sessionTokenResult.errorType;
                // A null error type becomes -1 and so 500; any switch-map value outside -1 to 14
                // throws NoWhenBranchMatchedException.
                switch (resultErrorType == null ? -1 : ErrorCodeSwitchMap.$SwitchMap$analytics$ErrorCode[resultErrorType.ordinal()]) {
                    case -1:
                        errorCode = 500;
                        break;
                    // Switch-map entries 1 to 4 all give 401, 6 gives 404, 7 and 8 give 500, and 9
                    // to 14 give 400.
                    case 1:
                        errorCode = 401;
                        break;
                    case 2:
                        errorCode = 401;
                        break;
                    case 3:
                        errorCode = 401;
                        break;
                    case 4:
                        errorCode = 401;
                        break;
                    case 5:
                        // For entry 5 the raw call error decides: an SSO error whose description
                        // contains "not configured for sso", ignoring case, gives 401, and
                        // anything else gives 500.
                        WebCallError rawCallError = resultErrorType.getRawWebCallError();
                        boolean assumeWrongWebServiceUrl =
                                (rawCallError instanceof WebCallError.SSO)
                                        && StringsKt.contains(((WebCallError.SSO) rawCallError).getErrorDescription(),
                                        "not configured for sso", true);
                        if (assumeWrongWebServiceUrl) {
                            errorCode = 401;
                        } else {
                            errorCode = 500;
                        }
                        break;
                    case 6:
                        errorCode = 404;
                        break;
                    case 7:
                        errorCode = 500;
                        break;
                    case 8:
                        errorCode = 500;
                        break;
                    case 9:
                        errorCode = 400;
                        break;
                    case 10:
                        errorCode = 400;
                        break;
                    case 11:
                        errorCode = 400;
                        break;
                    case 12:
                        errorCode = 400;
                        break;
                    case 13:
                        errorCode = 400;
                        break;
                    case 14:
                        errorCode = 400;
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }

                String errorText = sessionTokenResult.errorText;
                // The status message can't be null, so a missing error text becomes empty; the
                // body passes the same text through JSONObject.quote, so quotes and backslashes
                // are escaped inside the JSON string.
                String errorMessage = errorText == null ? "" : errorText;
                return badSessionResponse
                        .code(errorCode)
                        .message(errorMessage)
                        .body(ResponseBody.Companion.create(CommonUtils
                                        .concatTriple("{\"message\": ",
                                                JSONObject.quote(errorText != null ? errorText : ""), "}"),
                                MediaType.Companion.parse("application/json")))
                        .build();
            } else {
                LoginInformation sessionData = (LoginInformation) sessionTokenResult.data;
                // header replaces any existing value of this name on the rebuilt request instead
                // of adding a second one.
                requestBuilder.header("X-BorrowBox-Authorization",
                        "Bearer " + sessionData.getSessionToken());
            }
        }

        // Requests marked SkipAuth are only rebuilt and go out unchanged.
        Response response = LoggingInterceptors.proceedLogged(chain, requestBuilder.build());
        if (!response.isSuccessful()) {
            // A missing Content-Length defaults to 10240, and a non-numeric one also falls back to
            // 10240 bytes; peekBody reads at most that many bytes without consuming the body the
            // caller will read.
            String contentLengthHeader = response.header("Content-Length", "10240");
            Long asLong = contentLengthHeader != null ? StringsKt.toLongOrNull(contentLengthHeader) : null;
            WebCallError error = WebCallErrorParser.parseError(
                    response.peekBody(asLong != null ? asLong : 10240L));
            String errorPath;
            try {
                // Keeps only letters and slashes of the path, dropping ids and other variable parts.
                errorPath = response.request().url().encodedPath();
                // For example, the path /v1/loans/123 is reduced to /v/loans/.
                Pattern publicLetters = Pattern.compile("[^a-zA-Z/]+");
                Intrinsics.checkNotNullExpressionValue(publicLetters, "compile(...)");
                Intrinsics.checkNotNullParameter(errorPath, "input");
                errorPath = publicLetters.matcher(errorPath).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(errorPath, "replaceAll(...)");
            } catch (Exception ex) {
                // A failure here only blanks the path; the analytics event is still sent.
                errorPath = "";
                AppLog.logException(ex);
            }
            String errorCode;
            // A parsed standard code takes priority over the HTTP status. SSO errors and UNDEFINED
            // codes report the HTTP status instead, so an unparsed 503 is logged as 503.
            if (error instanceof WebCallError.Standard) {
                WebCallError.Standard standardError = (WebCallError.Standard) error;
                errorCode = standardError.getCode() != ResultStatus.UNDEFINED
                        ? String.valueOf(standardError.getCode().getCode())
                        : String.valueOf(response.code());
            } else {
                errorCode = String.valueOf(response.code());
            }
            try {
                List params =
                        CollectionsKt.listOf(new StringValue[]{
                                new StringValue(EventParam.ERROR_CODE.getEvent(), errorCode),
                                new StringValue(EventParam.ERROR_PATH.getEvent(), errorPath),
                                new StringValue(EventParam.ERROR_MESSAGE.getEvent(),
                                        response.message())
                        });
                BaseApplication application = BaseApplication.Companion.getInstance();
                String eventName = EventType.WEBSERVICE.getEvent();
                Intrinsics.checkNotNullParameter(eventName, "event");
                // The event name is the webservice event name prefixed with error_; any failure
                // while logging is recorded and never fails the call.
                application.logFirebaseEvent("error_".concat(eventName),
                        new TranslatorList(params));
            } catch (Exception ex) {
                AppLog.logException(ex);
            }

            if (error instanceof WebCallError.Standard) {
                WebCallError.Standard standardError = (WebCallError.Standard) error;
                switch (standardError.getCode()) {
                    case SESSION_TOKEN_INVALID:
                    case SESSION_TOKEN_EXPIRED:
                        AppLog.reportMessage("Bad session token.");
                        // Only the status code changes to 401; the body and message stay as the
                        // server sent them.
                        response = response.newBuilder().code(401).build();
                        break;
                    case JWS_VERSION_EXPIRED:
                    case APP_VERSION_EXPIRED:
                        AppLog.reportMessage("Version expired.");
                        // Only the first version-expired response launches the handler and is
                        // rewritten to 401; later ones keep the server's status.
                        if (!versionExpiredHandled) {
                            versionExpiredHandled = true;
                            // launch returns at once; the handler runs on the main dispatcher
                            // while this response goes back to the caller.
                            kotlinx.coroutines.BuildersKt.launch(
                                    kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()),
                                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> WebCallErrorCoroutineKt.handleWebCallError(error, continuation));
                            response = response.newBuilder().code(401).build();
                        }
                        break;
                    case NO_RIGHTS_TO_SEE_CONTENT:
                        AppLog.reportWarning("No right to see content.");
                        break;
                    case UNDEFINED:
                        AppLog.reportWarning("Error code could not be parsed.");
                        // An unparsed code keeps the HTTP status but uses the raw error text as
                        // the status message.
                        response = response.newBuilder()
                                .message(standardError.getRawError())
                                .build();
                        break;
                    // Other codes, and every SSO error, leave the response as received.
                    default:
                        break;
                }
            }
        }

        return response;
    }
}
