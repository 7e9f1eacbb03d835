package app.settings3;

import com.google.protobuf.GeneratedMessageLite;

public final class AppPreferencesBuilder extends GeneratedMessageLite.Builder<AppPreferences, AppPreferencesBuilder> {
    public final void clearPeriodicTaskExecutionTime() {
        copyOnWrite();
        AppPreferences.mutablePeriodicTaskExecutionTime((AppPreferences) this.instance).clear();
    }

    public final void putNotificationChannel(String channel, boolean enabled) {
        channel.getClass();
        copyOnWrite();
        AppPreferences.mutableNotificationChannels((AppPreferences) this.instance).put(channel, enabled);
    }

    public final void putPeriodicTaskExecutionTime(TaskState state, String key) {
        key.getClass();
        copyOnWrite();
        AppPreferences.mutablePeriodicTaskExecutionTime((AppPreferences) this.instance).put(key, state);
    }

    public final void setLastCrashedTimestamp(long timestamp) {
        copyOnWrite();
        AppPreferences.setLastCrashedTimestamp((AppPreferences) this.instance, timestamp);
    }

    public final void setNfcValue(String value) {
        copyOnWrite();
        AppPreferences.setNfcValue((AppPreferences) this.instance, value);
    }

    public final void setPreviousAppStartVersion(String version) {
        copyOnWrite();
        AppPreferences.setPreviousAppStartVersion((AppPreferences) this.instance, version);
    }

    public final void setShouldShowLogFragment(boolean show) {
        copyOnWrite();
        AppPreferences.setShouldShowLogFragment((AppPreferences) this.instance, show);
    }

    public final void setWasCompatReaderDialogShown(boolean shown) {
        copyOnWrite();
        AppPreferences.setWasCompatReaderDialogShown((AppPreferences) this.instance, shown);
    }

    public final void setWebviewVersion(String version) {
        copyOnWrite();
        AppPreferences.setWebviewVersion((AppPreferences) this.instance, version);
    }

    public AppPreferencesBuilder(AppPreferences message) {
        super(message);
    }
}
