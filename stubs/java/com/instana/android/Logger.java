// Stand-in for the Instana Android agent's client logger interface (Maven Central does not serve
// the agent).
package com.instana.android;

public interface Logger {
    void log(int level, String tag, String message, Throwable error);
}
