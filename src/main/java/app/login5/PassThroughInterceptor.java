/*
 * Interceptor that forwards the request unchanged and returns the chain's response, so adding it
 * has no effect on traffic.
 */
package app.login5;

import kotlin.jvm.internal.Intrinsics;


import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class PassThroughInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");

        Request request = chain.request();
        return chain.proceed(request);
    }
}
