// Stand-in for the Instana Android agent's logging hook (Maven Central does not serve the agent):
// the client logger the app installs receives the agent's log lines.
package com.instana.android.core.util;

public final class Logger {
    public static com.instana.android.Logger clientLogger;

    private Logger() {
    }
}
