package app.network;

import app.result.ApiResult;

import com.typesafe.config.impl.f1_2;

/**
 * Unchecked, so callers need not declare it; the failed result travels in response.
 */
public final class HttpResponseException extends IllegalStateException {

    public final ApiResult response;

    public HttpResponseException(final ApiResult apiResult) {
        f1_2.p(apiResult, "response");
        this.response = apiResult;
    }

}
