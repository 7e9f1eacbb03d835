/*
 * Carries the outcome of an API or task call: an ok flag, optional data and a ResultStatus, plus
 * an ErrorCode, error text and exception for failures. Constructors build a success from a value,
 * a failure from an error code, status or exception, or a copy with new data. Several take an int
 * mask whose bits replace arguments with defaults. All fields are final, so a result never changes
 * after construction.
 */
package app.result;

import android.os.Parcelable;

import app.analytics.ErrorCode;

import kotlin.jvm.internal.Intrinsics;

public final class ApiResult {
    public final boolean ok;
    public final Object data;
    public final ResultStatus responseCode;
    public final ErrorCode errorType;
    public final String errorText;
    public final Exception exception;

    /**
     * A false flag yields a MISC failure carrying message, and a true flag yields OK with message
     * discarded.
     */
    public ApiResult(boolean success, String message) {
        ok = success;
        data = null;
        responseCode = success ? ResultStatus.OK : ResultStatus.MISC;
        exception = null;
        errorType = success ? null : ErrorCode.MISC;
        errorText = success ? null : message;
    }

    /**
     * A null status counts as success and is stored as OK. Any status other than OK marks the
     * result failed but still keeps value as data.
     */
    public ApiResult(Object value, ResultStatus resultStatus) {
        boolean success = true;
        if (resultStatus == null || resultStatus == ResultStatus.OK) {
            ok = success;
            data = value;
            if (resultStatus == null) {
                if (success) {
                    resultStatus = ResultStatus.OK;
                } else {
                    resultStatus = ResultStatus.MISC;
                }
            }
            responseCode = resultStatus;
            exception = null;
            errorType = null;
            errorText = null;
            return;
        }
        // For example, (list, null) gives ok true with status OK. (list, NOT_FOUND) gives ok false
        // with status NOT_FOUND, keeps list as data, and leaves errorType and errorText null.
        success = false;
        ok = success;
        data = value;
        responseCode = resultStatus;
        exception = null;
        errorType = null;
        errorText = null;
    }

    /**
     * Copies every field of other except data, which is replaced by newData.
     */
    public ApiResult(ApiResult apiResult, Object newData) {
        Intrinsics.checkNotNullParameter(apiResult, "other");
        this.ok = apiResult.ok;
        this.data = newData;
        this.responseCode = apiResult.responseCode;
        this.exception = apiResult.exception;
        this.errorType = apiResult.errorType;
        this.errorText = apiResult.errorText;
    }

    public ApiResult(ErrorCode errorCode) {
        // Mask 6 sets bits 2 and 4: errorCode is kept, the text becomes "Internal error occurred"
        // and the status becomes MISC.
        this(errorCode, null, null, 6);
    }

    public ApiResult(ErrorCode errorCode, String message) {
        // Mask 4 keeps errorCode and message but forces status MISC; a null message still becomes
        // the default text in the three-argument form.
        this(errorCode, message, null, 4);
    }

    /**
     * Bit 2 drops message and bit 4 drops data. The result is always a failure with errorType MISC.
     */
    public ApiResult(ResultStatus resultStatus, String message, Object data, int mask) {
        Intrinsics.checkNotNullParameter(resultStatus, "responseCode");
        // Bits 1 and 8 have no effect here; with mask 0 both message and data are kept.
        String text = (mask & 2) != 0 ? null : message;
        Object value = (mask & 4) != 0 ? null : data;
        this.ok = false;
        this.data = value;
        this.responseCode = resultStatus;
        this.errorType = ErrorCode.MISC;
        this.errorText = text;
        this.exception = null;
    }

    /**
     * Bit 1 forces ErrorCode.MISC, bit 2 the default text and bit 4 ResultStatus.MISC before
     * delegating; for example, mask 7 ignores all three arguments.
     */
    public ApiResult(ErrorCode errorCode, String message, ResultStatus resultStatus, int mask) {
        this((mask & 1) != 0 ? ErrorCode.MISC : errorCode,
                (mask & 2) != 0 ? "Internal error occurred" : message,
                (mask & 4) != 0 ? ResultStatus.MISC : resultStatus);
    }

    /**
     * Always a failure with no data; resultStatus must be non-null, while errorCode may be null.
     */
    public ApiResult(ErrorCode errorCode, String message, ResultStatus resultStatus) {
        String text = message;
        Intrinsics.checkNotNullParameter(resultStatus, "responseCode");
        this.ok = false;
        this.data = null;
        this.responseCode = resultStatus;
        this.exception = null;
        this.errorType = errorCode;
        // A null message falls back to the default text, so errorText is never null for this
        // constructor.
        if (message == null) {
            text = "Internal error occurred";
        }
        this.errorText = text;
    }

    /**
     * Bits 2, 4, 8 and 16 clear the message and data and force MISC status and error code; mask 30
     * sets all four, leaving only the exception.
     */
    public ApiResult(Exception exception, String message, Parcelable parcelable, ResultStatus resultStatus, ErrorCode errorCode, int mask) {
        if ((mask & 2) != 0) {
            message = null;
        }
        if ((mask & 4) != 0) {
            parcelable = null;
        }
        if ((mask & 8) != 0) {
            resultStatus = ResultStatus.MISC;
        }
        if ((mask & 16) != 0) {
            errorCode = ErrorCode.MISC;
        }
        String localizedMessage = message;
        Intrinsics.checkNotNullParameter(exception, "exception");
        Intrinsics.checkNotNullParameter(resultStatus, "responseCode");
        this.ok = false;
        this.data = parcelable;
        this.responseCode = resultStatus;
        this.exception = exception;
        this.errorType = errorCode;
        // Without a message, the exception's localized message is used, and that may itself be
        // null.
        if (message == null) {
            localizedMessage = exception.getLocalizedMessage();
        }
        this.errorText = localizedMessage;
    }

    @Override
    public String toString() {
        // The exception is left out of the text, for example { ok=false; data=null;
        // responseCode=MISC; errorType=MISC; errorText=Internal error occurred }.
        StringBuilder m = new StringBuilder("{ ok=");
        m.append(this.ok);
        m.append("; data=");
        m.append(this.data);
        m.append("; responseCode=");
        m.append(this.responseCode);
        m.append("; errorType=");
        m.append(this.errorType);
        m.append("; errorText=");
        return m.append(this.errorText).append(" }").toString();
    }
}
