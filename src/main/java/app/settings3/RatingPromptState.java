package app.settings3;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class RatingPromptState extends GeneratedMessageLite<RatingPromptState, CounterStateBuilder> implements MessageLiteOrBuilder {
    public static final int DENIED_FIELD_NUMBER = 6;
    private static final RatingPromptState DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int RATINGSUCCESS_FIELD_NUMBER = 5;
    public static final int SIGNIFICANTEVENTS_FIELD_NUMBER = 3;
    public static final int TIMEDIALOGDISMISSED_FIELD_NUMBER = 4;
    public static final int TIMEINSTALLED_FIELD_NUMBER = 1;
    public static final int USAGE_FIELD_NUMBER = 2;
    private boolean denied_;
    private boolean ratingSuccess_;
    private long significantEvents_;
    private long timeDialogDismissed_;
    private long timeInstalled_;
    private long usage_;

    static {
        RatingPromptState defaultInstance = new RatingPromptState();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(RatingPromptState.class, defaultInstance);
    }

    public static void setTimeDialogDismissed(RatingPromptState state, long millis) {
        state.timeDialogDismissed_ = millis;
    }

    public static void setTimeInstalled(RatingPromptState state, long millis) {
        state.timeInstalled_ = millis;
    }

    public static void setUsage(RatingPromptState state, long millis) {
        state.usage_ = millis;
    }

    public static RatingPromptState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void markDenied(RatingPromptState state) {
        state.denied_ = true;
    }

    public static void markRatingSuccess(RatingPromptState state) {
        state.ratingSuccess_ = true;
    }

    public static void setSignificantEvents(RatingPromptState state, long count) {
        state.significantEvents_ = count;
    }

    public final boolean isDenied() {
        return this.denied_;
    }

    public final boolean isRatingSuccess() {
        return this.ratingSuccess_;
    }

    public final long getSignificantEvents() {
        return this.significantEvents_;
    }

    public final long getTimeDialogDismissed() {
        return this.timeDialogDismissed_;
    }

    public final long getTimeInstalled() {
        return this.timeInstalled_;
    }

    public final long getUsage() {
        return this.usage_;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_BUILDER:
                return new CounterStateBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0002\u0002\u0002\u0003\u0002\u0004\u0002\u0005\u0007\u0006\u0007", new Object[]{"timeInstalled_", "usage_", "significantEvents_", "timeDialogDismissed_", "ratingSuccess_", "denied_"});
            case NEW_MUTABLE_INSTANCE:
                return new RatingPromptState();
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (RatingPromptState.class) {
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
