/*
 * Builds AppPreferences messages: each mutator first calls copyOnWrite so edits land on the
 * builder's own instance, then delegates to the static setters on AppPreferences. Map edits go
 * through mutableNotificationChannels or mutablePeriodicTaskExecutionTime, which replace an
 * immutable map with a mutable copy before changing it.
 */
package app.settings3;

import com.google.protobuf.GeneratedMessageLite;

public final class AppPreferencesBuilder extends GeneratedMessageLite.Builder<AppPreferences, AppPreferencesBuilder> {
    public final void clearPeriodicTaskExecutionTime() {
        copyOnWrite();
        // Clears only the periodic task map; notification channel entries are kept.
        AppPreferences.mutablePeriodicTaskExecutionTime(this.instance).clear();
    }

    public final void putNotificationChannel(String channel, boolean enabled) {
        // A null channel throws here, before copyOnWrite, so a rejected call copies nothing.
        channel.getClass();
        copyOnWrite();
        AppPreferences.mutableNotificationChannels(this.instance).put(channel, enabled);
    }

    public final void putPeriodicTaskExecutionTime(TaskState state, String key) {
        // The parameters come as state then key, the reverse of the put call below.
        key.getClass();
        copyOnWrite();
        AppPreferences.mutablePeriodicTaskExecutionTime(this.instance).put(key, state);
    }

    public final void setLastCrashedTimestamp(long timestamp) {
        copyOnWrite();
        AppPreferences.setLastCrashedTimestamp(this.instance, timestamp);
    }

    public final void setNfcValue(String value) {
        copyOnWrite();
        AppPreferences.setNfcValue(this.instance, value);
    }

    public final void setPreviousAppStartVersion(String version) {
        copyOnWrite();
        AppPreferences.setPreviousAppStartVersion(this.instance, version);
    }

    public final void setShouldShowLogFragment(boolean show) {
        copyOnWrite();
        AppPreferences.setShouldShowLogFragment(this.instance, show);
    }

    public final void setWasCompatReaderDialogShown(boolean shown) {
        copyOnWrite();
        AppPreferences.setWasCompatReaderDialogShown(this.instance, shown);
    }

    public final void setWebviewVersion(String version) {
        copyOnWrite();
        AppPreferences.setWebviewVersion(this.instance, version);
    }

    public AppPreferencesBuilder(AppPreferences message) {
        super(message);
    }
}
