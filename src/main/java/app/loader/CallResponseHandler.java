/*
 * Runs Retrofit calls synchronously and reports their outcome in two ways. executeOrThrow returns
 * the body of a successful call and otherwise throws an ApiException carrying the message parsed
 * from the error body. executeSafely runs the same path and maps each caught failure to an
 * ApiResult instead of throwing.
 */
package app.loader;

import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError;
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallErrorParser;
import kotlin.NoWhenBranchMatchedException;

import app.analytics.ApiException;
import app.analytics.ErrorCode;
import app.data.LibraryApi;
import app.log.AppLog;
import app.loan.model2.AppRuntimeException;
import app.result.ApiResult;
import app.result.ResultStatus;

import java.io.IOException;

import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public final class CallResponseHandler {
    public static final ApiResult MISC_ERROR;
    public LibraryApi responseCode;
    public com.google.gson.Gson gson;

    static {
        MISC_ERROR = new ApiResult(ErrorCode.MISC);
    }

    /**
     * Returns a response body of the awaited type or throws an ApiException built from the error body.
     */
    public static Object executeOrThrow(Call call) {
        try {
            Response response = call.execute();

            Object body;
            // A call counts as failed if the HTTP status is not a success or the body is null, so
            // a success with no body, such as a 204 reply, also goes through error parsing.
            if (!response.raw().isSuccessful() || (body = response.body()) == null) {
                ResponseBody errorBody = response.errorBody();
                WebCallError error = WebCallErrorParser.parseError(errorBody);
                String message;
                if (error instanceof WebCallError.Standard) {
                    message = ((WebCallError.Standard) error).error;
                } else if (error instanceof WebCallError.SSO) {
                    message = ((WebCallError.SSO) error).getErrorDescription();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // If the chosen message is blank, a Standard error falls back to its raw error
                // text and an SSO error ends with an empty message.
                if (StringsKt.isBlank(message)) {
                    if (error instanceof WebCallError.Standard) {
                        message = ((WebCallError.Standard) error).getRawError();
                    } else {
                        message = "";
                    }
                }
                ApiException exception = new ApiException(message);
                exception.errorMessage = message;
                throw exception;
            }
            return body;
        } catch (Throwable thrown) {
            // checked exceptions propagate undeclared
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the request and returns a wrapper apiResult with less chance of throwing.
     */
    public static ApiResult executeSafely(Call call) {
        // Only IOException, ApiException and AppRuntimeException are mapped to results; any other
        // unchecked exception propagates, such as NoWhenBranchMatchedException from an error that
        // is neither Standard nor SSO.
        try {
            // executeOrThrow throws these checked exceptions without declaring them
            if (false) {
                throw (IOException) null;
            }
            if (false) {
                throw (ApiException) null;
            }
            return new ApiResult(executeOrThrow(call), null);
        } catch (IOException e) {
            // An IOException with exactly this message is treated as an empty response and becomes
            // a result with no value and no status rather than an error.
            if ("End of input at line 1 column 1".equals(e.getMessage())) {
                return new ApiResult((Object) null, (ResultStatus) null);
            }
            AppLog.reportMessage("Web call failed: " + e.getLocalizedMessage());
            return new ApiResult(ErrorCode.WEBSERVICE_ERROR);
        } catch (ApiException e2) {
            AppLog.reportMessage("Binding failed.");
            return new ApiResult(ErrorCode.WEBSERVICE_ERROR, e2.errorMessage);
        } catch (AppRuntimeException e3) {
            AppLog.reportMessage("safeCall failed with CalvanoWebServiceException " + e3);
            return MISC_ERROR;
        }
    }

    /**
     * The unchecked cast is erased, so the original Throwable is rethrown unchanged while T is
     * inferred as RuntimeException at the call site; the return type only lets callers write throw
     * sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
