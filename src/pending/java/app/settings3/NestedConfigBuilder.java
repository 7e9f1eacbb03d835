package app.settings3;

public final class NestedConfigBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder {
  public NestedConfigBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }

  public final app.proto.AppSettings2
      getSettingsFirst() {
    return ((NestedConfig) instance).getContentSettings();
  }

  public final void setSettingsFirst(
      app.proto.SettingsBuilder2 builder) {
    f();
    NestedConfig.setContentSettings((NestedConfig)instance,
        (app.proto.AppSettings2) builder.b());
  }

  public final void setSettingsFirstDirect(
        app.proto.AppSettings2
            value) {
    f();
    NestedConfig.setContentSettings((NestedConfig)instance, value);
  }

  public final app.proto.DownloadInfo2
      getSettingsSecond() {
    return ((NestedConfig) instance).getDownloadInfo();
  }

  public final void setSettingsSecond(
      app.proto.NestedSettingsBuilder builder) {
    f();
    NestedConfig.setDownloadInfo((NestedConfig)instance,
        (app.proto.DownloadInfo2) builder.b());
  }

  public final app.proto.AppConfig2
      getSettingsThird() {
    return ((NestedConfig) instance).getLibraryInfo();
  }

  public final void setSettingsThird(
      app.proto.AppConfigBuilder builder) {
    f();
    NestedConfig.setLibraryInfo((NestedConfig)instance,
        (app.proto.AppConfig2) builder.b());
  }

  public final void setSettingsThirdDirect(
        app.proto.AppConfig2
            value) {
    f();
    NestedConfig.setLibraryInfo((NestedConfig)instance, value);
  }

  public final app.proto.SyncInfo
      getSettingsFourth() {
    return ((NestedConfig) instance).getSyncInfo();
  }

  public final void setSettingsFourth(
      proto.SyncInfoBuilder builder) {
    f();
    NestedConfig.setSyncInfo((NestedConfig)instance,
        (app.proto.SyncInfo) builder.b());
  }

  public final app.proto.SessionState2
      getSettingsFifth() {
    return ((NestedConfig) instance).getUserInfo();
  }

  public final void setSettingsFifth(
      app.proto.SessionStateBuilder builder) {
    f();
    NestedConfig.setUserInfo((NestedConfig)instance,
        (app.proto.SessionState2) builder.b());
  }

  public final void setSettingsFifthDirect(
        app.proto.SessionState2
            value) {
    f();
    NestedConfig.setUserInfo((NestedConfig)instance, value);
  }

  public final app.proto.AppSettings
      getSettingsSixth() {
    return ((NestedConfig) instance).getUserSettings();
  }

  public final void setSettingsSixth(
      app.proto.SettingsBuilder builder) {
    f();
    NestedConfig.setUserSettings((NestedConfig)instance,
        (app.proto.AppSettings) builder.b());
  }

  public final void setSettingsSixthDirect(
        app.proto.AppSettings
            value) {
    f();
    NestedConfig.setUserSettings((NestedConfig)instance, value);
  }
}
