package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class ClientSessionBuilder extends
    GeneratedMessageLite.Builder<
        AppConfig, ClientSessionBuilder> {
  public ClientSessionBuilder(AppConfig defaultInstance) {
    super(defaultInstance);
  }


  public final void setToken(
      String value) {
    copyOnWrite();
    AppConfig.setCoverUrl((AppConfig) instance, value);
  }

  public final void setExpiresAt(long value) {
    copyOnWrite();
    AppConfig.setAnalyticsTimeout((AppConfig) instance, value);
  }

  public final void setRevoked(boolean value) {
    copyOnWrite();
    AppConfig.setMd5CheckEnabled((AppConfig) instance, value);
  }

  public final void setIssuedAt(long value) {
    copyOnWrite();
    AppConfig.setProgressWaitTime((AppConfig) instance, value);
  }

  public final void setSessionId(
      String value) {
    copyOnWrite();
    AppConfig.setStaticAssetsUrl((AppConfig) instance, value);
  }

}
