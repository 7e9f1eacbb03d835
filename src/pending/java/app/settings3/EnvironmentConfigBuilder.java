package app.settings3;

import com.google.protobuf.GeneratedMessageLite;

public final class EnvironmentConfigBuilder extends GeneratedMessageLite.Builder {
    public final void setEnvironment(String environment) {
        f();
        EnvironmentConfig.setEnvironment((EnvironmentConfig) this.instance, environment);
    }

    public final void setShowProductIds(boolean show) {
        f();
        EnvironmentConfig.setShowProductIds((EnvironmentConfig) this.instance, show);
    }

    public EnvironmentConfigBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
