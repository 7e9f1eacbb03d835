package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class SettingsBuilder extends GeneratedMessageLite.Builder {
    public final void clearSettings() {
        copyOnWrite();
        AppSettings.clearSettings((AppSettings) this.instance);
    }

    public final ContentWarnings getNested() {
        return ((AppSettings) this.instance).getNested();
    }

    public final int getCount() {
        return ((AppSettings) this.instance).getCount();
    }

    public final void setEnabled(boolean z) {
        copyOnWrite();
        AppSettings.setEnabled((AppSettings) this.instance, z);
    }

    public final void setVisible(boolean z) {
        copyOnWrite();
        AppSettings.setVisible((AppSettings) this.instance, z);
    }

    public final void setName(String str) {
        copyOnWrite();
        AppSettings.setName((AppSettings) this.instance, str);
    }

    public final void setNestedItem(StringLongMapBuilder stringLongMapBuilder) {
        copyOnWrite();
        AppSettings.setNestedItem((AppSettings) this.instance, (StringLongMap) stringLongMapBuilder.build());
    }

    public final void setActive(boolean z) {
        copyOnWrite();
        AppSettings.setActive((AppSettings) this.instance, z);
    }

    public final void setDetail(ContentWarningsBuilder contentWarningsBuilder) {
        copyOnWrite();
        AppSettings.setDetail((AppSettings) this.instance, (ContentWarnings) contentWarningsBuilder.build());
    }

    public final void setFlagA(boolean z) {
        copyOnWrite();
        AppSettings.setFlagA((AppSettings) this.instance, z);
    }

    public final void setFlagB(boolean z) {
        copyOnWrite();
        AppSettings.setFlagB((AppSettings) this.instance, z);
    }

    public final void setFlagC(boolean z) {
        copyOnWrite();
        AppSettings.setFlagC((AppSettings) this.instance, z);
    }

    public final void setLimit(int i) {
        copyOnWrite();
        AppSettings.setLimit((AppSettings) this.instance, i);
    }

    public final void setLabel(String str) {
        copyOnWrite();
        AppSettings.setLabel((AppSettings) this.instance, str);
    }

    public final void setFlagD(boolean z) {
        copyOnWrite();
        AppSettings.setFlagD((AppSettings) this.instance, z);
    }

    public final void setFlagE(boolean z) {
        copyOnWrite();
        AppSettings.setFlagE((AppSettings) this.instance, z);
    }

    public final void setTitle(String str) {
        copyOnWrite();
        AppSettings.setTitle((AppSettings) this.instance, str);
    }

    public SettingsBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
