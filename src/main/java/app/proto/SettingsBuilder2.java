package app.proto;

import java.util.Map;

public final class SettingsBuilder2 extends com.google.protobuf.GeneratedMessageLite.Builder<AppSettings2, SettingsBuilder2> {
    public SettingsBuilder2(AppSettings2 defaultInstance) {
        super(defaultInstance);
    }

    public final PlaybackInfo getEntriesOrDefault(String key, PlaybackInfo defaultValue) {
        key.getClass();
        Map map = ((AppSettings2) instance).getAudioBookSettingsMap();
        if (map.containsKey(key))
            return (PlaybackInfo) map.get(key);
        return defaultValue;
    }

    public final PdfSettings getOverridesOrDefault(PdfSettings defaultValue, String key) {
        key.getClass();
        Map map = ((AppSettings2) instance).getPdfSettingsMap();
        if (map.containsKey(key))
            return (PdfSettings) map.get(key);
        return defaultValue;
    }

    public final IntValueMessage getSettings() {
        return ((AppSettings2) instance).getPlayerSettings();
    }

    public final ReaderSettings getLogin() {
        return ((AppSettings2) instance).getReaderSettings();
    }

    public final void putEntries(String key, PlaybackInfo value) {
        key.getClass();
        value.getClass();
        this.copyOnWrite();
        AppSettings2.internalGetMutableAudioBookSettings((AppSettings2) instance).put(key, value);
    }

    public final void putOverrides(PdfSettings value, String key) {
        key.getClass();
        this.copyOnWrite();
        AppSettings2.internalGetMutablePdfSettings((AppSettings2) instance).put(key, value);
    }

    public final void setSettings(IntValueBuilder builder) {
        this.copyOnWrite();
        AppSettings2.setPlayerSettings((AppSettings2) instance, (IntValueMessage) builder.build());
    }

    public final void setSettings(IntValueMessage value) {
        this.copyOnWrite();
        AppSettings2.setPlayerSettings((AppSettings2) instance, value);
    }

    public final void setLogin(SiteCredentialsBuilder builder) {
        this.copyOnWrite();
        AppSettings2.setReaderSettings((AppSettings2) instance, (ReaderSettings) builder.build());
    }

    public final void setLogin(ReaderSettings value) {
        this.copyOnWrite();
        AppSettings2.setReaderSettings((AppSettings2) instance, value);
    }
}
