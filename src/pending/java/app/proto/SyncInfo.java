package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SyncInfo extends
    GeneratedMessageLite<
        SyncInfo, SyncInfoBuilder> implements
    MessageLiteOrBuilder {
  private SyncInfo() {
  }
  private int bitField0_;
  public static final int WISHLISTSYNC_FIELD_NUMBER = 1;
  private LongValueMessage wishlistSync_;
  /**
   * <code>optional LongValueMessage wishlistSync = 1;</code>
   */
  public final LongValueMessage getWishlistSync() {
    return wishlistSync_ == null ? LongValueMessage.getDefaultInstance() : wishlistSync_;
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new SyncInfo();
      }
      case NEW_BUILDER: {
        return new SyncInfoBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "wishlistSync_",
          };
          String info = "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<SyncInfo> parser = PARSER;
        if (parser == null) {
          synchronized (SyncInfo.class) {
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


  private static final SyncInfo DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new SyncInfo();
    GeneratedMessageLite.registerDefaultInstance(
        SyncInfo.class, DEFAULT_INSTANCE);
  }
  public static SyncInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<SyncInfo> PARSER;

}
