/*
 * Proceeds an OkHttp chain. If proceeding fails, it reports the exception to AppLog, tagged with
 * the chain's class name, and then rethrows the same exception.
 */
package app.geofence;

import kotlin.jvm.internal.Intrinsics;

import app.log.AppLog;

import kotlin.text.Regex;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class LoggingInterceptors {
    public static final Response proceedLogged(Interceptor.Chain chain, Request request) {
        try {
            Intrinsics.checkNotNullParameter(chain, "<this>");
            Intrinsics.checkNotNullParameter(request, "request");
            try {
                return chain.proceed(request);
            } catch (Exception e) {
                AppLog.reportExceptionWithMessage("Interceptor (" + chain.getClass().getSimpleName() + ") exception", e);
                String path = request.url().encodedPath();
                String replaced = new Regex("[A-Z]{3}_[0-9]+").replace(path, "ID");
                new Regex("[0-9]+").replace(replaced, "ID");
                throw e;
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions such as IOException from proceed reach the caller, even
            // though this method declares none.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
