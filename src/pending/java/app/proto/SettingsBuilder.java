package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class SettingsBuilder extends GeneratedMessageLite.Builder<AppSettings, SettingsBuilder> {
    public final void clearSettings() {
        copyOnWrite();
        AppSettings.clearLocale((AppSettings) this.instance);
    }

    public final ContentWarnings getNested() {
        return ((AppSettings) this.instance).getDialogDisplayInfo();
    }

    public final int getCount() {
        return ((AppSettings) this.instance).getLocalLoanCounter();
    }

    public final void setEnabled(boolean z) {
        copyOnWrite();
        AppSettings.setAutomaticDownloadFinishedInit((AppSettings) this.instance, z);
    }

    public final void setVisible(boolean z) {
        copyOnWrite();
        AppSettings.setAutomaticDownloadPromotionDialogShownOnce((AppSettings) this.instance, z);
    }

    public final void setName(String str) {
        copyOnWrite();
        AppSettings.setAutomaticDownloadsLimit((AppSettings) this.instance, str);
    }

    public final void setNestedItem(StringLongMapBuilder stringLongMapBuilder) {
        copyOnWrite();
        AppSettings.setBalloonTips((AppSettings) this.instance, (StringLongMap) stringLongMapBuilder.build());
    }

    public final void setActive(boolean z) {
        copyOnWrite();
        AppSettings.setAutomaticDownloadFinishedInit((AppSettings) this.instance, z);
    }

    public final void setDetail(ContentWarningsBuilder contentWarningsBuilder) {
        copyOnWrite();
        AppSettings.setDialogDisplayInfo((AppSettings) this.instance, (ContentWarnings) contentWarningsBuilder.build());
    }

    public final void setFlagA(boolean z) {
        copyOnWrite();
        AppSettings.setCellularShowWarningsDisabled((AppSettings) this.instance, z);
    }

    public final void setFlagB(boolean z) {
        copyOnWrite();
        AppSettings.setInstantBorrowReserve((AppSettings) this.instance, z);
    }

    public final void setFlagC(boolean z) {
        copyOnWrite();
        AppSettings.setHighContrastColors((AppSettings) this.instance, z);
    }

    public final void setLimit(int i) {
        copyOnWrite();
        AppSettings.setLocalLoanCounter((AppSettings) this.instance, i);
    }

    public final void setLabel(String str) {
        copyOnWrite();
        AppSettings.setSelectedTheme((AppSettings) this.instance, str);
    }

    public final void setFlagD(boolean z) {
        copyOnWrite();
        AppSettings.setDraculaTheme((AppSettings) this.instance, z);
    }

    public final void setFlagE(boolean z) {
        copyOnWrite();
        AppSettings.setSdcardUseCard((AppSettings) this.instance, z);
    }

    public final void setTitle(String str) {
        copyOnWrite();
        AppSettings.setLocale((AppSettings) this.instance, str);
    }

    public SettingsBuilder(AppSettings defaultInstance) {
        super(defaultInstance);
    }
}
