/*
 * Wraps a non-null ApiResult in an IllegalStateException that has no message; callers read the
 * failure from the response field.
 */
package app.network;

import app.result.ApiResult;

import kotlin.jvm.internal.Intrinsics;

public final class HttpResponseException extends IllegalStateException {

    public final ApiResult response;

    public HttpResponseException(final ApiResult apiResult) {
        Intrinsics.checkNotNullParameter(apiResult, "response");
        this.response = apiResult;
    }

}
