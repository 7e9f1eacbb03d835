/*
 * Builds EnvironmentConfig messages; each setter calls copyOnWrite, then delegates to the matching
 * static setter.
 */
package app.settings3;

import com.google.protobuf.GeneratedMessageLite;

public final class EnvironmentConfigBuilder extends GeneratedMessageLite.Builder<EnvironmentConfig, EnvironmentConfigBuilder> {
    public final void setEnvironment(String environment) {
        copyOnWrite();
        // A null environment is rejected in EnvironmentConfig.setEnvironment, after the copy has
        // been made.
        EnvironmentConfig.setEnvironment(this.instance, environment);
    }

    public final void setShowProductIds(boolean show) {
        copyOnWrite();
        EnvironmentConfig.setShowProductIds(this.instance, show);
    }

    public EnvironmentConfigBuilder(EnvironmentConfig message) {
        super(message);
    }
}
