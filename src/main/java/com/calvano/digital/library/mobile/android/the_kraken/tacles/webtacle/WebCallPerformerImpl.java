/*
 * Executes Retrofit calls synchronously on the current thread and turns their outcomes into
 * ApiResult values. performCall returns the body on success; otherwise it parses a WebCallError
 * and maps it to an error code. performSecureCall builds on performCall and throws when no usable
 * data comes back. performPlainCall checks only the status. Exceptions raised during execution are
 * classified by errorResult, so failures reach callers as values, except from performSecureCall.
 */
package com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle;

import app.analytics.ErrorCode;

import app.analytics.NetworkUtils;

import com.instana.android.Instana;

import app.startup2.ConnectivityChecker;

import java.io.IOException;
import java.net.SocketTimeoutException;

import app.log.AppLog;

import app.result.ApiResult;
import app.result.ResponseCodeMapper;
import app.result.ResultStatus;

import retrofit2.Call;
import retrofit2.Response;

import app.task3.TaskException;

import app.login5.WebCallPerformer;

public final class WebCallPerformerImpl implements WebCallPerformer {
    /**
     * Returns an error ApiResult from an exception.
     */
    public static ApiResult errorResult(Exception exception, boolean isCalledCancelled) {
        // Every exception is reported before it is classified. The timeout check comes first
        // because SocketTimeoutException is itself an IOException. Other I/O errors become
        // CANCELED when the call was cancelled, and otherwise a web-service or no-internet error
        // depending on current connectivity. Anything else becomes MISC.
        AppLog.reportException(exception);
        if (exception instanceof SocketTimeoutException) {
            return new ApiResult(ErrorCode.TIMEOUT, null, ResultStatus.TIMEOUT,
                    2);
        } else if (exception instanceof IOException) {
            if (isCalledCancelled) {
                return new ApiResult(ErrorCode.CANCELED, null,
                        ResultStatus.CANCELED, 2);
            } else {
                boolean networkAvailable = ConnectivityChecker.isOnline();
                if (networkAvailable) {
                    return new ApiResult(ErrorCode.WEBSERVICE_ERROR, null,
                            ResultStatus.WEBSERVICE_ERROR, 2);
                } else {
                    return new ApiResult(ErrorCode.NO_INTERNET_CONNECTION, null,
                            ResultStatus.NO_INTERNET_CONNECTION, 2);
                }
            }
        } else {
            return new ApiResult(ErrorCode.MISC, null, ResultStatus.MISC,
                    2);
        }
    }

    @Override
    public ApiResult performCall(Call call) {
        try {
            AppLog.logDebug("Run called in WebCallPerformerImplementation; is offline=" +
                    ConnectivityChecker.isOffline());
            // Offline state returns at once, unless a connection check is in progress; in that
            // case the call is attempted anyway.
            if (ConnectivityChecker.isOffline() && !NetworkUtils.checkingConnection) {
                return new ApiResult(ErrorCode.NO_INTERNET_CONNECTION, null,
                        ResultStatus.NO_INTERNET_CONNECTION, 2);
            }

            AppLog.logDebug("Really execute webCall");
            AppLog.logDebug("Instana ID: " + Instana.sessionId);
            Response wrappedResponse = call.execute();
            // A successful status with no body, such as 204, falls through to error parsing
            // instead of returning null data.
            if (wrappedResponse.isSuccessful()) {
                Object data = wrappedResponse.body();
                if (data != null) {
                    return new ApiResult(data, null);
                }
            }

            // parseError returns a fallback Standard error with code UNDEFINED when the body is
            // null or can't be parsed; in the empty-success case errorBody is null, so that
            // fallback is used.
            WebCallError error = WebCallErrorParser.parseError(wrappedResponse.errorBody());

            if (error instanceof WebCallError.Standard) {
                ErrorCode errorCode = ErrorCode.mapHttpStatus(wrappedResponse.code());
                // Attaching the parsed error lets code that holds only the ErrorCode read it back
                // through getRawWebCallError.
                errorCode.setRawWebCallError(error);
                return new ApiResult(errorCode,
                        ((WebCallError.Standard) error).getRawError(),
                        ResponseCodeMapper.fromStatusCode(wrappedResponse.code()));
            } else if (error instanceof WebCallError.SSO) {
                ErrorCode errorCode = ErrorCode
                        .mapSsoError(((WebCallError.SSO) error).error);
                errorCode.setRawWebCallError(error);
                return new ApiResult(errorCode,
                        ((WebCallError.SSO) error).getErrorDescription(),
                        ResponseCodeMapper.fromStatusCode(wrappedResponse.code()));
            } else {
                throw new kotlin.NoWhenBranchMatchedException();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Cancellation is read after the failure, so an I/O error on a cancelled call is
            // reported as CANCELED rather than as a network problem.
            return errorResult(e, call.isCanceled());
        }
    }

    /**
     * WebCallPerformer interface, synchronously execute the web task within this thread.
     *
     * @param call service call handle
     * @return ApiResult with call result; a TaskException carrying the result is thrown otherwise.
     */

    @Override
    public ApiResult performSecureCall(Call call) {
        ApiResult result = this.performCall(call);
        // Success needs both ok and non-null data; any other result travels to the caller inside a
        // TaskException.
        if (result.ok && result.data != null) {
            return result;
        } else {
            TaskException exception = new TaskException();
            exception.result = result;
            // sneakyThrow throws the exception itself and never returns; the throw keyword here
            // only satisfies the compiler.
            throw sneakyThrow(exception);
        }
    }

    /**
     * WebCallPerformer interface, executes a call whose body is ignored. It succeeds if the http result code is in
     * success range.
     *
     * @param call service call handle.
     * @return ApiResult with true, or null and an error code.
     */

    @Override
    public ApiResult performPlainCall(Call call) {
        try {
            // Unlike performCall, this returns offline errors even while a connection check is in
            // progress.
            if (ConnectivityChecker.isOffline()) {
                return new ApiResult(ErrorCode.NO_INTERNET_CONNECTION, null,
                        ResultStatus.NO_INTERNET_CONNECTION, 2);
            }
            Response wrappedResponse = call.execute();
            if (wrappedResponse.isSuccessful()) {
                // Any 2xx status counts as success, and the body is never read.
                return new ApiResult(true, null);
            }
            WebCallError error = WebCallErrorParser.parseError(wrappedResponse.errorBody());

            ApiResult result;
            if (error instanceof WebCallError.Standard) {
                ErrorCode errorCode = ErrorCode.mapHttpStatus(
                        wrappedResponse.code());
                errorCode.setRawWebCallError(error);
                result = new ApiResult(errorCode,
                        ((WebCallError.Standard) error).getRawError(),
                        ResponseCodeMapper.fromStatusCode(wrappedResponse.code()));
            } else if (error instanceof WebCallError.SSO) {
                ErrorCode errorCode = ErrorCode
                        .mapSsoError(((WebCallError.SSO) error).error);
                errorCode.setRawWebCallError(error);
                result = new ApiResult(errorCode,
                        ((WebCallError.SSO) error).getErrorDescription(),
                        ResponseCodeMapper.fromStatusCode(
                                wrappedResponse.code()));
            } else {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            return result;
        } catch (Exception e) {
            // Unlike performCall, this doesn't print the stack trace; errorResult still reports
            // the exception.
            return errorResult(e, call.isCanceled());
        }
    }

    // Throws the given throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the compiler doesn't require any throws clause for the
        // throwable.
        throw (T) thrown;
    }
}
