package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * One colour of the library's design (red, green, blue from 0 to 255).
 */
public final class RgbColor extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int RED_FIELD_NUMBER = 1;
    public static final int GREEN_FIELD_NUMBER = 2;
    public static final int BLUE_FIELD_NUMBER = 3;
    private static final RgbColor DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int red_;
    private int green_;
    private int blue_;

    static {
        RgbColor defaultInstance = new RgbColor();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(RgbColor.class, defaultInstance);
    }

    public static RgbColor getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static IntSettingsBuilder newBuilder() {
        return (IntSettingsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final int getRed() {
        return red_;
    }

    public final int getGreen() {
        return green_;
    }

    public final int getBlue() {
        return blue_;
    }

    static void setRed(RgbColor color, int value) {
        color.red_ = value;
    }

    static void setGreen(RgbColor color, int value) {
        color.green_ = value;
    }

    static void setBlue(RgbColor color, int value) {
        color.blue_ = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new RgbColor();
            case NEW_BUILDER:
                return new IntSettingsBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004", new Object[]{"red_", "green_", "blue_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (RgbColor.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
