/*
 * Routes named performance traces to at most one registered PerformanceMonitoringClient and makes
 * them no-ops when none is registered. Callers set or clear the client, obtain a TraceDispatcher
 * from trace, then call start and stop on it.
 */
package com.pspdfkit.internal.performanceMonitoring;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.internal.utilities.Preconditions;

public final class PerformanceMonitoringDispatcher {
    private static final String LOG_TAG = "PSPDFKit.PerformanceMonitoring";
    @Nullable
    private PerformanceMonitoringClient registeredPerformanceMonitoringClient = null;

    /**
     * Returns true only when the stored client changes: clearing an existing one, setting the
     * first one, or replacing it with an unequal one. Null with nothing registered, or a client
     * equal to the current one, returns false.
     */
    public boolean setPerformanceMonitoringClient(@Nullable PerformanceMonitoringClient performanceMonitoringClient) {
        PerformanceMonitoringClient performanceMonitoringClient2 = this.registeredPerformanceMonitoringClient;
        if (performanceMonitoringClient == null) {
            if (this.registeredPerformanceMonitoringClient == null) {
                return false;
            }
            this.registeredPerformanceMonitoringClient = null;
            return true;
        } else if (this.registeredPerformanceMonitoringClient == null) {
            this.registeredPerformanceMonitoringClient = performanceMonitoringClient;
            return true;
        } else if (performanceMonitoringClient.equals(performanceMonitoringClient2)) {
            return false;
        } else {
            this.registeredPerformanceMonitoringClient = performanceMonitoringClient;
            return true;
        }
    }

    @NonNull
    public TraceDispatcher trace(@NonNull String str) {
        Preconditions.requireArgumentNotNull(str, "name");
        return new TraceDispatcher(str);
    }

    public final class TraceDispatcher {
        @Nullable
        private Trace registeredTrace;

        private TraceDispatcher(@NonNull String str) {
            Preconditions.requireArgumentNotNull(str, "name");
            // The client is read only once, here. A dispatcher made with no client registered
            // stays a no-op even after one is set, and an existing Trace is kept after the client
            // changes.
            if (PerformanceMonitoringDispatcher.this.registeredPerformanceMonitoringClient != null) {
                this.registeredTrace = PerformanceMonitoringDispatcher.this.registeredPerformanceMonitoringClient.newTrace(str);
            }
        }

        public void start() {
            Trace trace = this.registeredTrace;
            if (trace != null) {
                trace.start();
            }
        }

        public void stop() {
            Trace trace = this.registeredTrace;
            if (trace != null) {
                trace.stop();
            }
        }
    }
}
