package app.settings3;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class EnvironmentConfig extends GeneratedMessageLite<EnvironmentConfig, EnvironmentConfigBuilder> implements MessageLiteOrBuilder {
    public static final int ENVIRONMENT_FIELD_NUMBER = 1;
    private static final EnvironmentConfig DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int SHOWPRODUCTIDS_FIELD_NUMBER = 2;
    private String environment_ = "";
    private boolean showProductIds_;

    static {
        EnvironmentConfig defaultInstance = new EnvironmentConfig();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(EnvironmentConfig.class, defaultInstance);
    }

    public static void setEnvironment(EnvironmentConfig config, String environment) {
        config.getClass();
        environment.getClass();
        config.environment_ = environment;
    }

    public static void setShowProductIds(EnvironmentConfig config, boolean show) {
        config.showProductIds_ = show;
    }

    public static EnvironmentConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getEnvironment() {
        return this.environment_;
    }

    public final boolean getShowProductIds() {
        return this.showProductIds_;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_BUILDER:
                return new EnvironmentConfigBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0007", new Object[]{"environment_", "showProductIds_"});
            case NEW_MUTABLE_INSTANCE:
                return new EnvironmentConfig();
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (EnvironmentConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
