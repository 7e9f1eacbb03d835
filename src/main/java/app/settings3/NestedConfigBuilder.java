/*
 * Edits an AppStateSnapshot that holds six nested messages. Each field can be set from a builder,
 * which is built at call time, so later changes to that builder do not reach this snapshot. Four
 * of the six fields can also be set from a finished message through a Direct variant. Every setter
 * runs copyOnWrite before calling AppStateSnapshot's static setters.
 */
package app.settings3;

public final class NestedConfigBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<AppStateSnapshot, NestedConfigBuilder> {
  public NestedConfigBuilder(AppStateSnapshot defaultInstance) {
    super(defaultInstance);
  }

  /**
   * Getters return the nested message stored on the held instance without calling copyOnWrite, so
   * reading never makes a copy.
   */
  public final app.proto.AppSettings2
      getSettingsFirst() {
    return instance.getContentSettings();
  }

  public final void setSettingsFirst(
      app.proto.SettingsBuilder2 builder) {
    copyOnWrite();
    AppStateSnapshot.setContentSettings(instance,
        builder.build());
  }

  /**
   * Takes a message that is already built and passes it on as it is, with no build() step.
   */
  public final void setSettingsFirstDirect(
        app.proto.AppSettings2
            value) {
    copyOnWrite();
    AppStateSnapshot.setContentSettings(instance, value);
  }

  /**
   * The second field has no Direct setter, so it can only be set from a NestedSettingsBuilder.
   */
  public final app.proto.DownloadInfo2
      getSettingsSecond() {
    return instance.getDownloadInfo();
  }

  public final void setSettingsSecond(
      app.proto.NestedSettingsBuilder builder) {
    copyOnWrite();
    AppStateSnapshot.setDownloadInfo(instance,
        builder.build());
  }

  public final app.proto.AppConfig2
      getSettingsThird() {
    return instance.getLibraryInfo();
  }

  public final void setSettingsThird(
      app.proto.AppConfigBuilder builder) {
    copyOnWrite();
    AppStateSnapshot.setLibraryInfo(instance,
        builder.build());
  }

  public final void setSettingsThirdDirect(
        app.proto.AppConfig2
            value) {
    copyOnWrite();
    AppStateSnapshot.setLibraryInfo(instance, value);
  }

  /**
   * The fourth field likewise has only the builder-based setter.
   */
  public final app.proto.SyncInfo
      getSettingsFourth() {
    return instance.getSyncInfo();
  }

  public final void setSettingsFourth(
      app.proto.SyncInfoBuilder builder) {
    copyOnWrite();
    AppStateSnapshot.setSyncInfo(instance,
        builder.build());
  }

  public final app.proto.SessionState2
      getSettingsFifth() {
    return instance.getUserInfo();
  }

  public final void setSettingsFifth(
      app.proto.SessionStateBuilder builder) {
    copyOnWrite();
    AppStateSnapshot.setUserInfo(instance,
        builder.build());
  }

  public final void setSettingsFifthDirect(
        app.proto.SessionState2
            value) {
    copyOnWrite();
    AppStateSnapshot.setUserInfo(instance, value);
  }

  public final app.proto.AppSettings
      getSettingsSixth() {
    return instance.getUserSettings();
  }

  public final void setSettingsSixth(
      app.proto.SettingsBuilder builder) {
    copyOnWrite();
    AppStateSnapshot.setUserSettings(instance,
        builder.build());
  }

  public final void setSettingsSixthDirect(
        app.proto.AppSettings
            value) {
    copyOnWrite();
    AppStateSnapshot.setUserSettings(instance, value);
  }
}
