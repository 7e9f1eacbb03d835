/*
 * Builds AppSettings2 messages. Lookups read maps from the wrapped instance, while every mutator
 * calls copyOnWrite first. It then either puts into the map returned by an AppSettings2
 * internalGetMutable method or passes the value to a static setter.
 */
package app.proto;

import java.util.Map;

public final class SettingsBuilder2 extends com.google.protobuf.GeneratedMessageLite.Builder<AppSettings2, SettingsBuilder2> {
    public SettingsBuilder2(AppSettings2 defaultInstance) {
        super(defaultInstance);
    }

    /**
     * Returns the stored PlaybackInfo when the key is present, else defaultValue; a null key
     * throws NullPointerException from getClass.
     */
    public final PlaybackInfo getEntriesOrDefault(String key, PlaybackInfo defaultValue) {
        key.getClass();
        Map map = instance.getAudioBookSettingsMap();
        if (map.containsKey(key))
            return (PlaybackInfo) map.get(key);
        return defaultValue;
    }

    /**
     * The default comes first and the key second, the reverse of getEntriesOrDefault.
     */
    public final PdfSettings getOverridesOrDefault(PdfSettings defaultValue, String key) {
        key.getClass();
        Map map = instance.getPdfSettingsMap();
        if (map.containsKey(key))
            return (PdfSettings) map.get(key);
        return defaultValue;
    }

    public final IntValueMessage getSettings() {
        return instance.getPlayerSettings();
    }

    public final ReaderSettings getLogin() {
        return instance.getReaderSettings();
    }

    /**
     * Key and value are both checked for null before copyOnWrite, so a null argument leaves the
     * builder unchanged.
     */
    public final void putEntries(String key, PlaybackInfo value) {
        key.getClass();
        value.getClass();
        this.copyOnWrite();
        AppSettings2.internalGetMutableAudioBookSettings(instance).put(key, value);
    }

    public final void putOverrides(PdfSettings value, String key) {
        key.getClass();
        this.copyOnWrite();
        AppSettings2.internalGetMutablePdfSettings(instance).put(key, value);
    }

    public final void setSettings(IntValueBuilder builder) {
        this.copyOnWrite();
        AppSettings2.setPlayerSettings(instance, builder.build());
    }

    public final void setSettings(IntValueMessage value) {
        this.copyOnWrite();
        AppSettings2.setPlayerSettings(instance, value);
    }

    /**
     * setLogin stores through AppSettings2.setReaderSettings, and getLogin reads back through
     * getReaderSettings.
     */
    public final void setLogin(SiteCredentialsBuilder builder) {
        this.copyOnWrite();
        AppSettings2.setReaderSettings(instance, builder.build());
    }

    public final void setLogin(ReaderSettings value) {
        this.copyOnWrite();
        AppSettings2.setReaderSettings(instance, value);
    }
}
