package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class ClientSessionBuilder extends
    GeneratedMessageLite.Builder<
        ClientSession, ClientSessionBuilder> {
  public ClientSessionBuilder(ClientSession defaultInstance) {
    super(defaultInstance);
  }


  public final void setToken(
      String value) {
    copyOnWrite();
    ClientSession.setToken(instance, value);
  }

  public final void setExpiresAt(long value) {
    copyOnWrite();
    ClientSession.setExpiresAt(instance, value);
  }

  public final void setRevoked(boolean value) {
    copyOnWrite();
    ClientSession.setRevoked(instance, value);
  }

  public final void setIssuedAt(long value) {
    copyOnWrite();
    ClientSession.setIssuedAt(instance, value);
  }

  public final void setSessionId(
      String value) {
    copyOnWrite();
    ClientSession.setSessionId(instance, value);
  }

}
