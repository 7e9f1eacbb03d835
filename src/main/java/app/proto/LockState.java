package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LockState extends
    GeneratedMessageLite implements
        MessageLiteOrBuilder {
  public static final int ISLOCKEDOUT_FIELD_NUMBER = 1;
  private boolean isLockedOut_;
  /**
   * <code>bool isLockedOut = 1;</code
   **/
  public final boolean getIsLockedOut() {
    return isLockedOut_;
  }
  /**
   * <code>bool isLockedOut = 1;</code
   **/
  public static void setIsLockedOut(LockState state, boolean value) {

    state.isLockedOut_ = value;
  }

  public static final int ISLOCKEDOUTPENDING_FIELD_NUMBER = 2;
  private boolean isLockedOutPending_;
  /**
   * <code>bool isLockedOutPending = 2;</code
   **/
  public final boolean getIsLockedOutPending() {
    return isLockedOutPending_;
  }
  /**
   * <code>bool isLockedOutPending = 2;</code
   **/
  public static void setIsLockedOutPending(LockState state, boolean value) {

    state.isLockedOutPending_ = value;
  }

  private static volatile com.google.protobuf.Parser PARSER;

  @Override
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new LockState();
      }
      case NEW_BUILDER: {
        return new LockStateBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
        java.lang.Object[] objects = new Object[]{
            "isLockedOut_",
            "isLockedOutPending_",
        };
        java.lang.String info =
           "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0007\u0002\u0007";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<LockState> parser = PARSER;
        if (parser == null) {
          synchronized (LockState.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser(
                      DEFAULT_INSTANCE);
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
  private static final LockState DEFAULT_INSTANCE = new LockState();

  public static LockState getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static LockStateBuilder newBuilder() {
    return (LockStateBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  static {
    GeneratedMessageLite.registerDefaultInstance(
        LockState.class, DEFAULT_INSTANCE);
  }
}
