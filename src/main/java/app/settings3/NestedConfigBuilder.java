package app.settings3;

public final class NestedConfigBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<AppStateSnapshot, NestedConfigBuilder> {
  public NestedConfigBuilder(AppStateSnapshot defaultInstance) {
    super(defaultInstance);
  }

  public final app.proto.AppSettings2
      getSettingsFirst() {
    return ((AppStateSnapshot) instance).getContentSettings();
  }

  public final void setSettingsFirst(
      app.proto.SettingsBuilder2 builder) {
    copyOnWrite();
    AppStateSnapshot.setContentSettings((AppStateSnapshot)instance,
        (app.proto.AppSettings2) builder.build());
  }

  public final void setSettingsFirstDirect(
        app.proto.AppSettings2
            value) {
    copyOnWrite();
    AppStateSnapshot.setContentSettings((AppStateSnapshot)instance, value);
  }

  public final app.proto.DownloadInfo2
      getSettingsSecond() {
    return ((AppStateSnapshot) instance).getDownloadInfo();
  }

  public final void setSettingsSecond(
      app.proto.NestedSettingsBuilder builder) {
    copyOnWrite();
    AppStateSnapshot.setDownloadInfo((AppStateSnapshot)instance,
        (app.proto.DownloadInfo2) builder.build());
  }

  public final app.proto.AppConfig2
      getSettingsThird() {
    return ((AppStateSnapshot) instance).getLibraryInfo();
  }

  public final void setSettingsThird(
      app.proto.AppConfigBuilder builder) {
    copyOnWrite();
    AppStateSnapshot.setLibraryInfo((AppStateSnapshot)instance,
        (app.proto.AppConfig2) builder.build());
  }

  public final void setSettingsThirdDirect(
        app.proto.AppConfig2
            value) {
    copyOnWrite();
    AppStateSnapshot.setLibraryInfo((AppStateSnapshot)instance, value);
  }

  public final app.proto.SyncInfo
      getSettingsFourth() {
    return ((AppStateSnapshot) instance).getSyncInfo();
  }

  public final void setSettingsFourth(
      app.proto.SyncInfoBuilder builder) {
    copyOnWrite();
    AppStateSnapshot.setSyncInfo((AppStateSnapshot)instance,
        (app.proto.SyncInfo) builder.build());
  }

  public final app.proto.SessionState2
      getSettingsFifth() {
    return ((AppStateSnapshot) instance).getUserInfo();
  }

  public final void setSettingsFifth(
      app.proto.SessionStateBuilder builder) {
    copyOnWrite();
    AppStateSnapshot.setUserInfo((AppStateSnapshot)instance,
        (app.proto.SessionState2) builder.build());
  }

  public final void setSettingsFifthDirect(
        app.proto.SessionState2
            value) {
    copyOnWrite();
    AppStateSnapshot.setUserInfo((AppStateSnapshot)instance, value);
  }

  public final app.proto.AppSettings
      getSettingsSixth() {
    return ((AppStateSnapshot) instance).getUserSettings();
  }

  public final void setSettingsSixth(
      app.proto.SettingsBuilder builder) {
    copyOnWrite();
    AppStateSnapshot.setUserSettings((AppStateSnapshot)instance,
        (app.proto.AppSettings) builder.build());
  }

  public final void setSettingsSixthDirect(
        app.proto.AppSettings
            value) {
    copyOnWrite();
    AppStateSnapshot.setUserSettings((AppStateSnapshot)instance, value);
  }
}
