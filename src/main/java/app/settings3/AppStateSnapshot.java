package app.settings3;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import app.proto.AppConfig2;
import app.proto.AppSettings;
import app.proto.AppSettings2;
import app.proto.DownloadInfo2;
import app.proto.SessionState2;
import app.proto.SyncInfo;

public final class AppStateSnapshot extends GeneratedMessageLite<AppStateSnapshot, NestedConfigBuilder> implements MessageLiteOrBuilder {
    public static final int CONTENTSETTINGS_FIELD_NUMBER = 3;
    private static final AppStateSnapshot DEFAULT_INSTANCE;
    public static final int DOWNLOADINFO_FIELD_NUMBER = 6;
    public static final int LIBRARYINFO_FIELD_NUMBER = 5;
    private static volatile Parser PARSER = null;
    public static final int SYNCINFO_FIELD_NUMBER = 4;
    public static final int USERINFO_FIELD_NUMBER = 1;
    public static final int USERSETTINGS_FIELD_NUMBER = 2;
    private int bitField0_;
    private AppSettings2 contentSettings_;
    private DownloadInfo2 downloadInfo_;
    private AppConfig2 libraryInfo_;
    private SyncInfo syncInfo_;
    private SessionState2 userInfo_;
    private AppSettings userSettings_;

    static {
        AppStateSnapshot defaultInstance = new AppStateSnapshot();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(AppStateSnapshot.class, defaultInstance);
    }

    public static void setSyncInfo(AppStateSnapshot state, SyncInfo info) {
        state.getClass();
        state.syncInfo_ = info;
        state.bitField0_ |= 8;
    }

    public static void setUserInfo(AppStateSnapshot state, SessionState2 info) {
        state.getClass();
        state.userInfo_ = info;
        state.bitField0_ |= 1;
    }

    public static void setUserSettings(AppStateSnapshot state, AppSettings settings) {
        state.getClass();
        state.userSettings_ = settings;
        state.bitField0_ |= 2;
    }

    public static AppStateSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AppStateSnapshot parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static void setContentSettings(AppStateSnapshot state, AppSettings2 settings) {
        state.getClass();
        state.contentSettings_ = settings;
        state.bitField0_ |= 4;
    }

    public static void setDownloadInfo(AppStateSnapshot state, DownloadInfo2 info) {
        state.getClass();
        state.downloadInfo_ = info;
        state.bitField0_ |= 32;
    }

    public static void setLibraryInfo(AppStateSnapshot state, AppConfig2 config) {
        state.getClass();
        state.libraryInfo_ = config;
        state.bitField0_ |= 16;
    }

    public final AppSettings2 getContentSettings() {
        AppSettings2 settings = this.contentSettings_;
        return settings == null ? AppSettings2.getDefaultInstance() : settings;
    }

    public final DownloadInfo2 getDownloadInfo() {
        DownloadInfo2 info = this.downloadInfo_;
        return info == null ? DownloadInfo2.getDefaultInstance() : info;
    }

    public final AppConfig2 getLibraryInfo() {
        AppConfig2 config = this.libraryInfo_;
        return config == null ? AppConfig2.getDefaultInstance() : config;
    }

    public final SyncInfo getSyncInfo() {
        SyncInfo info = this.syncInfo_;
        return info == null ? SyncInfo.getDefaultInstance() : info;
    }

    public final SessionState2 getUserInfo() {
        SessionState2 info = this.userInfo_;
        return info == null ? SessionState2.getDefaultInstance() : info;
    }

    public final AppSettings getUserSettings() {
        AppSettings settings = this.userSettings_;
        return settings == null ? AppSettings.getDefaultInstance() : settings;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_BUILDER:
                return new NestedConfigBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u1009\u0001\u0003\u1009\u0002\u0004\u1009\u0003\u0005\u1009\u0004\u0006\u1009\u0005", new Object[]{"bitField0_", "userInfo_", "userSettings_", "contentSettings_", "syncInfo_", "libraryInfo_", "downloadInfo_"});
            case NEW_MUTABLE_INSTANCE:
                return new AppStateSnapshot();
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AppStateSnapshot.class) {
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
