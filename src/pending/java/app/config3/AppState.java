package app.config3;

import kotlinx.coroutines.q0_2;

public abstract class AppState {
    /**
     * Starts false. Nothing in this class sets it.
     */
    public static boolean initialized;
    /**
     * Starts as LIVE. Used as a key in ServerEndpoints.endpoints.
     */
    public static Environment2 environment = Environment2.LIVE;

    static {
        // Runs once, the first time AppState is used.
        org.chromium.support_lib_boundary.util.b_2.Q(org.chromium.support_lib_boundary.util.b_2.c(q0_2.d), null, null, new StartupLambda(2, null), 3);
    }

    public static final boolean isInitialized() {
        return initialized;
    }

}
