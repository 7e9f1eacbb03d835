/*
 * g0_2 subtype that wraps an app.analytics.ErrorCode, not this package's enum, and reports
 * WebService from b.
 */
package app.startup2;

import app.analytics.ErrorCode;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.g0_2;

/** Web service error with its error type. */
public final class WebServiceError extends g0_2 {
    public final ErrorCode errorType;

    public WebServiceError(ErrorCode webServiceErrorType) {
        // Rejects a null type through the Kotlin parameter check, which lets hashCode call
        // errorType.hashCode without a guard.
        Intrinsics.checkNotNullParameter(webServiceErrorType, "webServiceErrorType");
        this.errorType = webServiceErrorType;
    }

    /** The error type's name. */
    @Override
    public String b() {
        // Returns a fixed name, the same for every error type held.
        return "WebService";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WebServiceError)) return false;
        WebServiceError that = (WebServiceError) other;
        // Types are compared by reference with ==, not with equals.
        return errorType == that.errorType;
    }

    @Override
    public int hashCode() {
        return errorType.hashCode();
    }

    @Override
    public String toString() {
        return "WebService(webServiceErrorType=" + errorType + ")";
    }
}
