package app.settings3;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;
import java.util.Map;

public final class AppPreferences extends GeneratedMessageLite<AppPreferences, AppPreferencesBuilder> implements MessageLiteOrBuilder {
    public static final int LASTCRASHEDTIMESTAMP_FIELD_NUMBER = 1;
    public static final int LASTREBOOTTIME_FIELD_NUMBER = 4;
    private static final AppPreferences DEFAULT_INSTANCE;
    public static final int NFCVALUE_FIELD_NUMBER = 2;
    public static final int NOTIFICATIONCHANNELS_FIELD_NUMBER = 5;
    private static volatile Parser PARSER = null;
    public static final int PDFLICENSEKEYSTAMP_FIELD_NUMBER = 10;
    public static final int PDFLICENSEKEY_FIELD_NUMBER = 9;
    public static final int PERIODICTASKEXECUTIONTIME_FIELD_NUMBER = 12;
    public static final int PREVIOUSAPPSTARTVERSION_FIELD_NUMBER = 11;
    public static final int SENDLOGCATTOFIREBASE_FIELD_NUMBER = 7;
    public static final int SHOULDSHOWLOGFRAGMENT_FIELD_NUMBER = 6;
    public static final int WASCOMPATREADERDIALOGSHOWN_FIELD_NUMBER = 8;
    public static final int WEBVIEWVERSION_FIELD_NUMBER = 3;
    private long lastCrashedTimestamp_;
    private long lastRebootTime_;
    private boolean sendLogcatToFirebase_;
    private boolean shouldShowLogFragment_;
    private boolean wasCompatReaderDialogShown_;
    private MapFieldLite notificationChannels_;
    private MapFieldLite periodicTaskExecutionTime_ = notificationChannels_ = MapFieldLite.emptyMapField();
    private String nfcValue_ = "";
    private String webviewVersion_ = "";
    private String pdfLicenseKey_ = "";
    private String pdfLicenseKeyStamp_ = "";
    private String previousAppStartVersion_ = "";

    static {
        AppPreferences defaultInstance = new AppPreferences();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(AppPreferences.class, defaultInstance);
    }

    public static void setNfcValue(AppPreferences preferences, String value) {
        preferences.getClass();
        value.getClass();
        preferences.nfcValue_ = value;
    }

    public static void setPreviousAppStartVersion(AppPreferences preferences, String version) {
        preferences.getClass();
        version.getClass();
        preferences.previousAppStartVersion_ = version;
    }

    public static void setShouldShowLogFragment(AppPreferences preferences, boolean show) {
        preferences.shouldShowLogFragment_ = show;
    }

    public static void setWasCompatReaderDialogShown(AppPreferences preferences, boolean shown) {
        preferences.wasCompatReaderDialogShown_ = shown;
    }

    public static void setWebviewVersion(AppPreferences preferences, String version) {
        preferences.getClass();
        version.getClass();
        preferences.webviewVersion_ = version;
    }

    public static AppPreferences getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AppPreferencesBuilder newBuilder() {
        return (AppPreferencesBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static MapFieldLite mutableNotificationChannels(AppPreferences preferences) {
        MapFieldLite map = preferences.notificationChannels_;
        if (!map.isMutable()) {
            preferences.notificationChannels_ = map.mutableCopy();
        }
        return preferences.notificationChannels_;
    }

    public static MapFieldLite mutablePeriodicTaskExecutionTime(AppPreferences preferences) {
        MapFieldLite map = preferences.periodicTaskExecutionTime_;
        if (!map.isMutable()) {
            preferences.periodicTaskExecutionTime_ = map.mutableCopy();
        }
        return preferences.periodicTaskExecutionTime_;
    }

    public static void setLastCrashedTimestamp(AppPreferences preferences, long timestamp) {
        preferences.lastCrashedTimestamp_ = timestamp;
    }

    public final long getLastCrashedTimestamp() {
        return this.lastCrashedTimestamp_;
    }

    public final String getNfcValue() {
        return this.nfcValue_;
    }

    public final boolean isNotificationChannelEnabled(String channel) {
        channel.getClass();
        MapFieldLite map = this.notificationChannels_;
        return map.containsKey(channel) ? ((Boolean) map.get(channel)).booleanValue() : true;
    }

    public final Map getPeriodicTaskExecutionTimeMap() {
        return Collections.unmodifiableMap(this.periodicTaskExecutionTime_);
    }

    public final String getPreviousAppStartVersion() {
        return this.previousAppStartVersion_;
    }

    public final boolean getShouldShowLogFragment() {
        return this.shouldShowLogFragment_;
    }

    public final boolean getWasCompatReaderDialogShown() {
        return this.wasCompatReaderDialogShown_;
    }

    public final String getWebviewVersion() {
        return this.webviewVersion_;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_BUILDER:
                return new AppPreferencesBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\f\u0000\u0000\u0001\f\f\u0002\u0000\u0000\u0001\u0002\u0002\u0208\u0003\u0208\u0004\u0002\u00052\u0006\u0007\u0007\u0007\b\u0007\t\u0208\n\u0208\u000b\u0208\f2", new Object[]{"lastCrashedTimestamp_", "nfcValue_", "webviewVersion_", "lastRebootTime_", "notificationChannels_", BoolMapEntryDefaults.BOOL_MAP_DEFAULT, "shouldShowLogFragment_", "sendLogcatToFirebase_", "wasCompatReaderDialogShown_", "pdfLicenseKey_", "pdfLicenseKeyStamp_", "previousAppStartVersion_", "periodicTaskExecutionTime_", MessageMapEntryDefaults.MESSAGE_MAP_DEFAULT});
            case NEW_MUTABLE_INSTANCE:
                return new AppPreferences();
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AppPreferences.class) {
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
