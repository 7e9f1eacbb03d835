package app.settings3;

import com.google.protobuf.GeneratedMessageLite;

import java.util.Collections;
import java.util.List;

public final class AppConfigBuilder extends GeneratedMessageLite.Builder {
  public final void setAppRating(RatingPromptStateBuilder ratingPromptStateBuilder) {
    f();
    AppConfig.setAppRating((AppConfig)instance, (RatingPromptState)ratingPromptStateBuilder.b());
  }

  public final void setCommonInfo(AppPreferencesBuilder appPreferencesBuilder) {
    f();
    AppConfig.setCommonInfo((AppConfig)instance, (AppPreferences)appPreferencesBuilder.b());
  }

  public final void setKnownUsers(int i, KnownUserBuilder knownUserBuilder) {
    f();
    AppConfig.setKnownUsers((AppConfig)instance, i, (KnownUser)knownUserBuilder.b());
  }

  public final void addKnownUsers(KnownUserBuilder knownUserBuilder) {
    f();
    AppConfig.addKnownUsers((AppConfig)instance, (KnownUser)knownUserBuilder.b());
  }

  public final KnownUser getKnownUsers(int i) {
    return ((AppConfig)instance).getKnownUsers(i);
  }

  public final List getKnownUsersList() {
    return Collections.unmodifiableList(((AppConfig)instance).getKnownUsersList());
  }

  public final void removeKnownUsers(int i) {
    f();
    AppConfig.removeKnownUsers((AppConfig)instance, i);
  }

  public final void setAnalyticsInfo(ContentReportStateBuilder contentReportStateBuilder) {
    f();
    AppConfig.setAnalyticsInfo((AppConfig)instance, (ContentReportState)contentReportStateBuilder.b());
  }

  public final void setDebugSettings(EnvironmentConfigBuilder environmentConfigBuilder) {
    f();
    AppConfig.setDebugSettings((AppConfig)instance, (EnvironmentConfig)environmentConfigBuilder.b());
  }

  public final void setLegalInfo(LegalInfoBuilder legalInfoBuilder) {
    f();
    AppConfig.setLegalInfo((AppConfig)instance, (LegalInfo)legalInfoBuilder.b());
  }

  public final void setCommonInfo(AppPreferences appPreferences) {
    f();
    AppConfig.setCommonInfo((AppConfig)instance, appPreferences);
  }

  public final void setAnalyticsInfo(ContentReportState contentReportState) {
    f();
    AppConfig.setAnalyticsInfo((AppConfig)instance, contentReportState);
  }

  public final void setDebugSettings(EnvironmentConfig environmentConfig) {
    f();
    AppConfig.setDebugSettings((AppConfig)instance, environmentConfig);
  }

  public final LegalInfo getLegalInfo() {
    return ((AppConfig)instance).getLegalInfo();
  }

  public AppConfigBuilder(GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
