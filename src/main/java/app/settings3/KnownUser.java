package app.settings3;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class KnownUser extends GeneratedMessageLite<KnownUser, KnownUserBuilder> implements MessageLiteOrBuilder {
  public static final int LASTACTIVETIME_FIELD_NUMBER = 4;
  public static final int SITE_FIELD_NUMBER = 1;
  public static final int USERID_FIELD_NUMBER = 2;
  public static final int USERNAME_FIELD_NUMBER = 3;
  private static final KnownUser DEFAULT_INSTANCE;

  private int bitField0_;
  private long lastActiveTime_;
  private static volatile Parser PARSER;
  private String site_;
  private long userId_;
  private String username_;

  public KnownUser() {
    site_ = "";
    username_ = "";
  }

  public static void setLastActiveTime(KnownUser message, long val) {
    message.lastActiveTime_ = val;
  }

  public static void setSite(KnownUser message, String val) {
    message.getClass();
    val.getClass();
    message.site_ = val;
  }

  public static void setUserId(KnownUser message, long val) {
    message.bitField0_ |= 1;
    message.userId_ = val;
  }

  public static void setUsername(KnownUser message, String val) {
    message.getClass();
    val.getClass();
    message.bitField0_ |= 2;
    message.username_ = val;
  }

  public static KnownUser getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static KnownUserBuilder newBuilder() {
    return (KnownUserBuilder)DEFAULT_INSTANCE.createBuilder();
  }

  public final long getLastActiveTime() {
    return lastActiveTime_;
  }

  public final String getSite() {
    return site_;
  }

  public final long getUserId() {
    return userId_;
  }

  public final String getUsername() {
    return username_;
  }

  public final boolean hasUserId() {
    return (bitField0_ & 0x1) != 0;
  }

  @Override
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch(method) {
      default: {
        throw new UnsupportedOperationException();
      }
      case NEW_MUTABLE_INSTANCE: {
        return new KnownUser();
      }
      case NEW_BUILDER: {
        return new KnownUserBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
        return newMessageInfo(KnownUser.DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u1002\u0000\u0003\u1208\u0001\u0004\u0002", new Object[]{"bitField0_", "site_", "userId_", "username_", "lastActiveTime_"});
      }
      case GET_DEFAULT_INSTANCE: {
        return KnownUser.DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        if(KnownUser.PARSER == null) {
          synchronized(KnownUser.class) {
            if(KnownUser.PARSER == null) {
              KnownUser.PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(KnownUser.DEFAULT_INSTANCE);
            }
          }
        }
        return KnownUser.PARSER;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte)1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
  }

  static {
    DEFAULT_INSTANCE = new KnownUser();
    GeneratedMessageLite.registerDefaultInstance(KnownUser.class, DEFAULT_INSTANCE);
  }
}
