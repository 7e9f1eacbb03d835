package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class LongValueMessage extends
    GeneratedMessageLite<
        LongValueMessage, LongValueBuilder> implements
    MessageLiteOrBuilder {
  private LongValueMessage() {
  }
  public static final int LASTSYNCTIME_FIELD_NUMBER = 1;
  private long lastSyncTime_;
  /**
   * <code>int64 lastSyncTime = 1;</code>
   * @return The lastSyncTime.
   */
  public final long getLastSyncTime() {
    return lastSyncTime_;
  }
  /**
   * <code>int64 lastSyncTime = 1;</code>
   * @param value The lastSyncTime to set.
   */
  public static void setLastSyncTime(LongValueMessage message, long value) {
    
    message.lastSyncTime_ = value;
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new LongValueMessage();
      }
      case NEW_BUILDER: {
        return new LongValueBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "lastSyncTime_",
          };
          String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<LongValueMessage> parser = PARSER;
        if (parser == null) {
          synchronized (LongValueMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final LongValueMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new LongValueMessage();
    GeneratedMessageLite.registerDefaultInstance(
        LongValueMessage.class, DEFAULT_INSTANCE);
  }
  public static LongValueMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<LongValueMessage> PARSER;

}
