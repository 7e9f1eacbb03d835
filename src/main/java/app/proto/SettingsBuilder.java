/*
 * Protobuf lite builder for AppSettings. Every mutator calls copyOnWrite before it calls a static
 * AppSettings setter, so edits never reach the default instance or a message that was already
 * built. Getters read the current instance directly and do not copy. Nested values are passed in
 * as builders and built at call time.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class SettingsBuilder extends GeneratedMessageLite.Builder<AppSettings, SettingsBuilder> {
    /**
     * Clears only the locale field; all other settings keep their values.
     */
    public final void clearSettings() {
        copyOnWrite();
        AppSettings.clearLocale(this.instance);
    }

    public final ContentWarnings getNested() {
        return this.instance.getDialogDisplayInfo();
    }

    public final int getCount() {
        return this.instance.getLocalLoanCounter();
    }

    public final void setEnabled(boolean z) {
        copyOnWrite();
        AppSettings.setAutomaticDownloadFinishedInit(this.instance, z);
    }

    public final void setVisible(boolean z) {
        copyOnWrite();
        AppSettings.setAutomaticDownloadPromotionDialogShownOnce(this.instance, z);
    }

    public final void setName(String str) {
        copyOnWrite();
        AppSettings.setAutomaticDownloadsLimit(this.instance, str);
    }

    /**
     * The map is built when this is called, so later edits to the StringLongMapBuilder are not
     * seen by this settings message.
     */
    public final void setNestedItem(StringLongMapBuilder stringLongMapBuilder) {
        copyOnWrite();
        AppSettings.setBalloonTips(this.instance, stringLongMapBuilder.build());
    }

    /**
     * Writes the same field as setEnabled, so whichever of the two runs last decides the stored
     * value.
     */
    public final void setActive(boolean z) {
        copyOnWrite();
        AppSettings.setAutomaticDownloadFinishedInit(this.instance, z);
    }

    /**
     * Like setNestedItem, this stores a snapshot made by build() at call time.
     */
    public final void setDetail(ContentWarningsBuilder contentWarningsBuilder) {
        copyOnWrite();
        AppSettings.setDialogDisplayInfo(this.instance, contentWarningsBuilder.build());
    }

    public final void setFlagA(boolean z) {
        copyOnWrite();
        AppSettings.setCellularShowWarningsDisabled(this.instance, z);
    }

    public final void setFlagB(boolean z) {
        copyOnWrite();
        AppSettings.setInstantBorrowReserve(this.instance, z);
    }

    public final void setFlagC(boolean z) {
        copyOnWrite();
        AppSettings.setHighContrastColors(this.instance, z);
    }

    /**
     * Sets the value that getCount returns.
     */
    public final void setLimit(int i) {
        copyOnWrite();
        AppSettings.setLocalLoanCounter(this.instance, i);
    }

    public final void setLabel(String str) {
        copyOnWrite();
        AppSettings.setSelectedTheme(this.instance, str);
    }

    public final void setFlagD(boolean z) {
        copyOnWrite();
        AppSettings.setDraculaTheme(this.instance, z);
    }

    public final void setFlagE(boolean z) {
        copyOnWrite();
        AppSettings.setSdcardUseCard(this.instance, z);
    }

    public final void setTitle(String str) {
        copyOnWrite();
        AppSettings.setLocale(this.instance, str);
    }

    public SettingsBuilder(AppSettings defaultInstance) {
        super(defaultInstance);
    }
}
