package app.proto;

public final class PlaybackInfo extends com.google.protobuf.GeneratedMessageLite<PlaybackInfo, NumericConfigBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int ACCESSTIMESTAMP_FIELD_NUMBER = 1;
    public static final int DOWNLOADINFOSHOULDBESHOWN_FIELD_NUMBER = 3;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PLAYBACKSPEED_FIELD_NUMBER = 2;
    private static final PlaybackInfo DEFAULT_INSTANCE;
    private long accessTimestamp_;
    private boolean downloadInfoShouldBeShown_;
    private float playbackSpeed_;

    static {
        PlaybackInfo defaultInstance = new PlaybackInfo();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PlaybackInfo.class, defaultInstance);
    }

    public static PlaybackInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setAccessTimestamp(PlaybackInfo playbackInfo, long accessTimestamp) {
        playbackInfo.accessTimestamp_ = accessTimestamp;
    }

    public static void setPlaybackSpeed(PlaybackInfo playbackInfo, float playbackSpeed) {
        playbackInfo.playbackSpeed_ = playbackSpeed;
    }

    public static void setDownloadInfoShouldBeShown(PlaybackInfo playbackInfo, boolean downloadInfoShouldBeShown) {
        playbackInfo.downloadInfoShouldBeShown_ = downloadInfoShouldBeShown;
    }

    public final float getPlaybackSpeed() {
        return playbackSpeed_;
    }

    public final boolean getDownloadInfoShouldBeShown() {
        return downloadInfoShouldBeShown_;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PlaybackInfo();
            case NEW_BUILDER:
                return new NumericConfigBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0002\u0002\u0001\u0003\u0007", new Object[]{"accessTimestamp_", "playbackSpeed_", "downloadInfoShouldBeShown_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parserForType = PARSER;
                if (parserForType == null) {
                    synchronized (PlaybackInfo.class) {
                        parserForType = PARSER;
                        if (parserForType == null) {
                            parserForType = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parserForType;
                        }
                    }
                }
                return parserForType;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
