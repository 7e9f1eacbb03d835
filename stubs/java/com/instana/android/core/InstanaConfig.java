// Stand-in for the Instana Android agent's configuration (Maven Central does not serve the agent).
// The app passes one value, kept as given.
package com.instana.android.core;

public final class InstanaConfig {
    public final long value;

    public InstanaConfig(long value) {
        this.value = value;
    }
}
