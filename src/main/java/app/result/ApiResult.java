package app.result;

import android.os.Parcelable;

import app.analytics.ErrorCode;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable outcome of a call. ok is true only when no error was recorded, and errorType and
 * errorText stay null on success.
 */
public final class ApiResult {
    public final boolean ok;
    public final Object data;
    public final ResultStatus responseCode;
    public final ErrorCode errorType;
    public final String errorText;
    public final Exception exception;

    /**
     * A false flag yields a MISC failure carrying str, and a true flag yields OK with str
     * discarded.
     */
    public ApiResult(boolean z, String str) {
        ok = z;
        data = null;
        responseCode = z ? ResultStatus.OK : ResultStatus.MISC;
        exception = null;
        errorType = z ? null : ErrorCode.MISC;
        errorText = z ? null : str;
    }

    /**
     * A null status counts as success and is stored as OK. Any status other than OK marks the
     * result failed but still keeps obj as data.
     */
    public ApiResult(Object obj, ResultStatus resultStatus) {
        boolean z = true;
        if (resultStatus == null || resultStatus == ResultStatus.OK) {
            ok = z;
            data = obj;
            if (resultStatus == null) {
                if (z) {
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
        z = false;
        ok = z;
        data = obj;
        responseCode = resultStatus;
        exception = null;
        errorType = null;
        errorText = null;
    }

    /**
     * Copies every field of other except data, which is replaced by obj.
     */
    public ApiResult(ApiResult apiResult, Object obj) {
        Intrinsics.checkNotNullParameter(apiResult, "other");
        this.ok = apiResult.ok;
        this.data = obj;
        this.responseCode = apiResult.responseCode;
        this.exception = apiResult.exception;
        this.errorType = apiResult.errorType;
        this.errorText = apiResult.errorText;
    }

    /**
     * Mask 6 applies the defaults for text and status, giving "Internal error occurred" with
     * status MISC.
     */
    public ApiResult(ErrorCode errorCode) {
        this(errorCode, null, null, 6);
    }

    /**
     * Mask 4 keeps the given text and defaults only the status to MISC.
     */
    public ApiResult(ErrorCode errorCode, String str) {
        this(errorCode, str, null, 4);
    }

    /**
     * Bit 2 drops str and bit 4 drops obj. The result is always a failure with errorType MISC.
     */
    public ApiResult(ResultStatus resultStatus, String str, Object obj, int i) {
        Intrinsics.checkNotNullParameter(resultStatus, "responseCode");
        String text = (i & 2) != 0 ? null : str;
        Object value = (i & 4) != 0 ? null : obj;
        this.ok = false;
        this.data = value;
        this.responseCode = resultStatus;
        this.errorType = ErrorCode.MISC;
        this.errorText = text;
        this.exception = null;
    }

    /**
     * Bit 1 defaults errorCode to MISC, bit 2 defaults the text to "Internal error occurred", and
     * bit 4 defaults the status to MISC.
     */
    public ApiResult(ErrorCode errorCode, String str, ResultStatus resultStatus, int i) {
        this((i & 1) != 0 ? ErrorCode.MISC : errorCode,
                (i & 2) != 0 ? "Internal error occurred" : str,
                (i & 4) != 0 ? ResultStatus.MISC : resultStatus);
    }

    public ApiResult(ErrorCode errorCode, String str, ResultStatus resultStatus) {
        String text = str;
        Intrinsics.checkNotNullParameter(resultStatus, "responseCode");
        this.ok = false;
        this.data = null;
        this.responseCode = resultStatus;
        this.exception = null;
        this.errorType = errorCode;
        if (str == null) {
            text = "Internal error occurred";
        }
        this.errorText = text;
    }

    /**
     * Bits 2, 4, 8 and 16 reset the text, data, status and error code respectively before they are
     * stored.
     */
    public ApiResult(Exception exception, String str, Parcelable parcelable, ResultStatus resultStatus, ErrorCode errorCode, int i) {
        if ((i & 2) != 0) {
            str = null;
        }
        if ((i & 4) != 0) {
            parcelable = null;
        }
        if ((i & 8) != 0) {
            resultStatus = ResultStatus.MISC;
        }
        if ((i & 16) != 0) {
            errorCode = ErrorCode.MISC;
        }
        String localizedMessage = str;
        Intrinsics.checkNotNullParameter(exception, "exception");
        Intrinsics.checkNotNullParameter(resultStatus, "responseCode");
        this.ok = false;
        this.data = parcelable;
        this.responseCode = resultStatus;
        this.exception = exception;
        this.errorType = errorCode;
        // Without an explicit text, the exception's localized message is used, which may itself be
        // null.
        if (str == null) {
            localizedMessage = exception.getLocalizedMessage();
        }
        this.errorText = localizedMessage;
    }

    @Override
    public String toString() {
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
