/*
 * Edits an AppConfig through the protobuf lite builder. Each mutator first calls copyOnWrite so
 * the builder's instance is its own copy, then passes the value to the matching static setter on
 * AppConfig, which stores it and sets that field's presence bit.
 */
package app.settings3;

import com.google.protobuf.GeneratedMessageLite;

import java.util.Collections;
import java.util.List;

public final class AppConfigBuilder extends GeneratedMessageLite.Builder<AppConfig, AppConfigBuilder> {
  /**
   * Builds the given builder now and stores the resulting message; this sets presence bit 1.
   */
  public final void setAppRating(CounterStateBuilder ratingPromptStateBuilder) {
    copyOnWrite();
    AppConfig.setAppRating(instance, ratingPromptStateBuilder.build());
  }

  public final void setCommonInfo(AppPreferencesBuilder appPreferencesBuilder) {
    copyOnWrite();
    AppConfig.setCommonInfo(instance, appPreferencesBuilder.build());
  }

  /**
   * Index i must already exist (0 to size-1), or the list's set throws; AppConfig copies a frozen
   * list before changing it.
   */
  public final void setKnownUsers(int i, KnownUserBuilder knownUserBuilder) {
    copyOnWrite();
    AppConfig.setKnownUsers(instance, i, knownUserBuilder.build());
  }

  public final void addKnownUsers(KnownUserBuilder knownUserBuilder) {
    copyOnWrite();
    AppConfig.addKnownUsers(instance, knownUserBuilder.build());
  }

  public final KnownUser getKnownUsers(int i) {
    return instance.getKnownUsers(i);
  }

  /**
   * Read-only view; changes must go through add, set or remove so that copyOnWrite runs first.
   */
  public final List getKnownUsersList() {
    return Collections.unmodifiableList(instance.getKnownUsersList());
  }

  public final void removeKnownUsers(int i) {
    copyOnWrite();
    AppConfig.removeKnownUsers(instance, i);
  }

  public final void setAnalyticsInfo(ContentReportStateBuilder contentReportStateBuilder) {
    copyOnWrite();
    AppConfig.setAnalyticsInfo(instance, contentReportStateBuilder.build());
  }

  public final void setDebugSettings(EnvironmentConfigBuilder environmentConfigBuilder) {
    copyOnWrite();
    AppConfig.setDebugSettings(instance, environmentConfigBuilder.build());
  }

  /**
   * Sets presence bit 16 (0x10), the bit hasLegalInfo reads.
   */
  public final void setLegalInfo(LegalInfoBuilder legalInfoBuilder) {
    copyOnWrite();
    AppConfig.setLegalInfo(instance, legalInfoBuilder.build());
  }

  public final void setCommonInfo(AppPreferences appPreferences) {
    copyOnWrite();
    AppConfig.setCommonInfo(instance, appPreferences);
  }

  public final void setAnalyticsInfo(ContentReportState contentReportState) {
    copyOnWrite();
    AppConfig.setAnalyticsInfo(instance, contentReportState);
  }

  public final void setDebugSettings(EnvironmentConfig environmentConfig) {
    copyOnWrite();
    AppConfig.setDebugSettings(instance, environmentConfig);
  }

  /**
   * Returns LegalInfo's default instance when none was set, so this is never null.
   */
  public final LegalInfo getLegalInfo() {
    return instance.getLegalInfo();
  }

  public AppConfigBuilder(AppConfig defaultInstance) {
    super(defaultInstance);
  }
}
