/*
 * OkHttp interceptor that rewrites the headers of each outgoing request, forwards it through
 * LoggingInterceptors.proceedLogged and reports one HTTP 400 from a search URL. Content-Type and
 * Accept come from the X-Content-Type and X-Accept carrier headers when present, otherwise from a
 * fixed vendor media type. The carrier headers are removed, and a site id header is added when
 * configured. When AppContext.idlingResource is set, it is incremented while the request is in
 * flight and decremented in the finally block, so tests can wait for network calls. The response
 * is always returned unchanged.
 */
package app.login5;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import dagger.hilt.android.EntryPointAccessors;

import android.content.Context;

import androidx.test.espresso.idling.CountingIdlingResource;


import app.context.AppComponent;
import app.context.AppContext;

import app.config3.NetworkConfig;


import io.reactivex.rxjava3.internal.operators.observable.v0_2;

import kotlinx.coroutines.GlobalScope;

import app.log.AppLog;

import app.geofence.LoggingInterceptors;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;

import app.startup2.SystemRepository;

public final class HeaderInterceptor implements Interceptor {
    public final NetworkConfig siteConfig;
    /**
     * Once true, later responses are not inspected at all. It is set after the failure report is
     * launched, and also when preparing that report throws.
     */
    public boolean searchErrorLogged;

    public HeaderInterceptor(NetworkConfig siteConfig) {
        this.siteConfig = siteConfig;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        Intrinsics.checkNotNullParameter(chain, "chain");
        CountingIdlingResource idlingResource;
        try {
            Request original = chain.request();
            idlingResource = AppContext.idlingResource;
            // The increment comes before any work that can throw, so the decrement in the finally
            // block always has a matching increment.
            if (idlingResource != null) idlingResource.increment();
            // User-Agent is replaced unconditionally, whatever the caller set.
            Request.Builder builder = original.newBuilder().header("User-Agent", v0_2.userAgent());
            // A caller-supplied X-BorrowBox-User-Agent is kept; otherwise the same user agent
            // string is used.
            String userAgent = original.header("X-BorrowBox-User-Agent");
            if (userAgent == null) userAgent = v0_2.userAgent();

            Request.Builder requestBuilder = builder.header("X-BorrowBox-User-Agent", userAgent);
            // For example, a request carrying X-Content-Type: text/plain goes out with
            // Content-Type: text/plain and without the X-Content-Type header.
            String contentType = original.header("X-Content-Type");
            if (contentType == null) contentType = "application/vnd.borrowbox.v17+json";

            requestBuilder = requestBuilder.header("Content-Type", contentType);
            String accept = original.header("X-Accept");
            if (accept == null) accept = "application/vnd.borrowbox.v17+json";

            requestBuilder = requestBuilder.header("Accept", accept);
            // The carrier headers are stripped after being read, so they are not passed on down
            // the chain.
            Request.Builder authRequestBuilder = requestBuilder.removeHeader("X-Content-Type").removeHeader("X-Accept");
            String siteId = siteConfig.siteId;
            // A null, empty or whitespace-only site id adds no header.
            if (siteId != null && !StringsKt.isBlank(siteId)) {
                authRequestBuilder.header("borrowbox-siteid", siteId);
            }

            Request request = authRequestBuilder.build();
            Response response = LoggingInterceptors.proceedLogged(chain, request);
            // A rejected search is reported once per interceptor
            if (!searchErrorLogged) {
                try {
                    // The URL test is a case-sensitive substring match on the whole URL, query
                    // included. Only status 400 counts.
                    if (StringsKt.contains(response.request().url().toString(), "/rest/search", false) && response.code() == 400) {
                        String date = response.headers().get("Date");
                        // Placeholder used when the server sent no Date header.
                        if (date == null) date = "Unknown";
                        // Local time, formatted in Joda's medium date-time style for the default
                        // locale.
                        String requestTime = Instant.now().toString(DateTimeFormat.mediumDateTime());
                        Context context = AppContext.requireContext();
                        SystemRepository databaseClient = EntryPointAccessors.fromApplication(context, AppComponent.class).getDatabaseClient();
                        final String serverDate = date;
                        // The report is launched on GlobalScope, so the response is returned
                        // without waiting for it.
                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FailedSearchReporterCoroutineKt.reportFailedSearch(databaseClient, serverDate, requestTime, continuation));
                        searchErrorLogged = true;
                    }
                } catch (Exception e) {
                    // A failure while preparing the report is logged, and the flag is still set so
                    // it is not retried.
                    AppLog.reportException(e);
                    searchErrorLogged = true;
                }
            }
            return response;
        } finally {
            CountingIdlingResource thisStream = AppContext.idlingResource;
            if (thisStream != null) thisStream.decrement();
        }
    }
}
