/*
 * Edits a KnownUser: each setter calls copyOnWrite, then the static setter on KnownUser. User id
 * and username also set presence bits 1 and 2; site and last-active time set no bit.
 */
package app.settings3;

import com.google.protobuf.GeneratedMessageLite;

public final class KnownUserBuilder extends GeneratedMessageLite.Builder<KnownUser, KnownUserBuilder> {
  public final void setLastActiveTime(long l) {
    copyOnWrite();
    KnownUser.setLastActiveTime(instance, l);
  }

  /**
   * A null string throws NullPointerException inside KnownUser.setSite.
   */
  public final void setSite(String s) {
    copyOnWrite();
    KnownUser.setSite(instance, s);
  }

  public final void setUserId(long l) {
    copyOnWrite();
    KnownUser.setUserId(instance, l);
  }

  public final void setUsername(String s) {
    copyOnWrite();
    KnownUser.setUsername(instance, s);
  }

  public KnownUserBuilder(KnownUser defaultInstance) {
    super(defaultInstance);
  }
}
