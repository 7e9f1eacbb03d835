package app.settings3;

import com.google.protobuf.GeneratedMessageLite;

import java.util.Collections;
import java.util.List;

public final class AppConfigBuilder extends GeneratedMessageLite.Builder<AppConfig, AppConfigBuilder> {
  public final void setAppRating(CounterStateBuilder ratingPromptStateBuilder) {
    copyOnWrite();
    AppConfig.setAppRating((AppConfig)instance, (RatingPromptState)ratingPromptStateBuilder.build());
  }

  public final void setCommonInfo(AppPreferencesBuilder appPreferencesBuilder) {
    copyOnWrite();
    AppConfig.setCommonInfo((AppConfig)instance, (AppPreferences)appPreferencesBuilder.build());
  }

  public final void setKnownUsers(int i, KnownUserBuilder knownUserBuilder) {
    copyOnWrite();
    AppConfig.setKnownUsers((AppConfig)instance, i, (KnownUser)knownUserBuilder.build());
  }

  public final void addKnownUsers(KnownUserBuilder knownUserBuilder) {
    copyOnWrite();
    AppConfig.addKnownUsers((AppConfig)instance, (KnownUser)knownUserBuilder.build());
  }

  public final KnownUser getKnownUsers(int i) {
    return ((AppConfig)instance).getKnownUsers(i);
  }

  public final List getKnownUsersList() {
    return Collections.unmodifiableList(((AppConfig)instance).getKnownUsersList());
  }

  public final void removeKnownUsers(int i) {
    copyOnWrite();
    AppConfig.removeKnownUsers((AppConfig)instance, i);
  }

  public final void setAnalyticsInfo(ContentReportStateBuilder contentReportStateBuilder) {
    copyOnWrite();
    AppConfig.setAnalyticsInfo((AppConfig)instance, (ContentReportState)contentReportStateBuilder.build());
  }

  public final void setDebugSettings(EnvironmentConfigBuilder environmentConfigBuilder) {
    copyOnWrite();
    AppConfig.setDebugSettings((AppConfig)instance, (EnvironmentConfig)environmentConfigBuilder.build());
  }

  public final void setLegalInfo(LegalInfoBuilder legalInfoBuilder) {
    copyOnWrite();
    AppConfig.setLegalInfo((AppConfig)instance, (LegalInfo)legalInfoBuilder.build());
  }

  public final void setCommonInfo(AppPreferences appPreferences) {
    copyOnWrite();
    AppConfig.setCommonInfo((AppConfig)instance, appPreferences);
  }

  public final void setAnalyticsInfo(ContentReportState contentReportState) {
    copyOnWrite();
    AppConfig.setAnalyticsInfo((AppConfig)instance, contentReportState);
  }

  public final void setDebugSettings(EnvironmentConfig environmentConfig) {
    copyOnWrite();
    AppConfig.setDebugSettings((AppConfig)instance, environmentConfig);
  }

  public final LegalInfo getLegalInfo() {
    return ((AppConfig)instance).getLegalInfo();
  }

  public AppConfigBuilder(AppConfig defaultInstance) {
    super(defaultInstance);
  }
}
