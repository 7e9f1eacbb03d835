package app.settings3;

import com.google.protobuf.GeneratedMessageLite;

public final class KnownUserBuilder extends GeneratedMessageLite.Builder {
  public final void setLastActiveTime(long l) {
    f();
    KnownUser.setLastActiveTime((KnownUser)instance, l);
  }

  public final void setSite(String s) {
    f();
    KnownUser.setSite((KnownUser)instance, s);
  }

  public final void setUserId(long l) {
    f();
    KnownUser.setUserId((KnownUser)instance, l);
  }

  public final void setUsername(String s) {
    f();
    KnownUser.setUsername((KnownUser)instance, s);
  }

  public KnownUserBuilder(GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
