package app.settings3;

import com.google.protobuf.GeneratedMessageLite;

public final class AppPreferencesBuilder extends GeneratedMessageLite.Builder {
    public final void clearPeriodicTaskExecutionTime() {
        f();
        AppPreferences.mutablePeriodicTaskExecutionTime((AppPreferences) this.instance).clear();
    }

    public final void putNotificationChannel(String channel, boolean enabled) {
        channel.getClass();
        f();
        AppPreferences.mutableNotificationChannels((AppPreferences) this.instance).put(channel, enabled);
    }

    public final void putPeriodicTaskExecutionTime(TaskState state, String key) {
        key.getClass();
        f();
        AppPreferences.mutablePeriodicTaskExecutionTime((AppPreferences) this.instance).put(key, state);
    }

    public final void setLastCrashedTimestamp(long timestamp) {
        f();
        AppPreferences.setLastCrashedTimestamp((AppPreferences) this.instance, timestamp);
    }

    public final void setNfcValue(String value) {
        f();
        AppPreferences.setNfcValue((AppPreferences) this.instance, value);
    }

    public final void setPreviousAppStartVersion(String version) {
        f();
        AppPreferences.setPreviousAppStartVersion((AppPreferences) this.instance, version);
    }

    public final void setShouldShowLogFragment(boolean show) {
        f();
        AppPreferences.setShouldShowLogFragment((AppPreferences) this.instance, show);
    }

    public final void setWasCompatReaderDialogShown(boolean shown) {
        f();
        AppPreferences.setWasCompatReaderDialogShown((AppPreferences) this.instance, shown);
    }

    public final void setWebviewVersion(String version) {
        f();
        AppPreferences.setWebviewVersion((AppPreferences) this.instance, version);
    }

    public AppPreferencesBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
