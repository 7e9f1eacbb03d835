/*
 * Builds AppConfig messages: each setter calls copyOnWrite, then passes its argument to one static
 * AppConfig setter acting on the builder's instance.
 */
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
    // Runs before every write so that a message already returned from build is copied rather than
    // changed.
    copyOnWrite();
    AppConfig.setCoverUrl(instance, value);
  }

  public final void setExpiresAt(long value) {
    copyOnWrite();
    AppConfig.setAnalyticsTimeout(instance, value);
  }

  public final void setRevoked(boolean value) {
    copyOnWrite();
    AppConfig.setMd5CheckEnabled(instance, value);
  }

  public final void setIssuedAt(long value) {
    copyOnWrite();
    AppConfig.setProgressWaitTime(instance, value);
  }

  public final void setSessionId(
      String value) {
    copyOnWrite();
    AppConfig.setStaticAssetsUrl(instance, value);
  }

}
