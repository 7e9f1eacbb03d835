package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.util.Objects;

public final class StatusResponse extends
    GeneratedMessageLite<
        StatusResponse, ItemBuilder> implements
    MessageLiteOrBuilder {
  private StatusResponse() {
    state_ = "";
    error_ = "";
    description_ = "";
  }
  public static final int STATE_FIELD_NUMBER = 1;
  private String state_;
  /**
   * <code>string state = 1;</code>
   * @return The state.
   */
  public final String getState() {
    return state_;
  }
  /**
   * <code>string state = 1;</code>
   * @param value The state to set.
   */
  public static void setState(StatusResponse response,
      String value) {
    
    response.state_ = value;
  }

  public static final int ERROR_FIELD_NUMBER = 2;
  private String error_;
  /**
   * <code>string error = 2;</code>
   * @return The error.
   */
  public final String getError() {
    return error_;
  }
  /**
   * <code>string error = 2;</code>
   * @param value The error to set.
   */
  public static void setError(StatusResponse response,
      String value) {
    Objects.requireNonNull(value);
    
    response.error_ = value;
  }

  public static final int CODE_FIELD_NUMBER = 3;
  private int code_;
  /**
   * <code>code = 3;</code>
   * @return The code.
   */
  public final int getCode() {
    return code_;
  }
  /**
   * <code>code = 3;</code>
   * @param value The code to set.
   */
  public static void setCode(StatusResponse response, int value) {
    
    response.code_ = value;
  }

  public static final int DESCRIPTION_FIELD_NUMBER = 4;
  private String description_;
  /**
   * <code>string description = 4;</code>
   * @return The description.
   */
  public final String getDescription() {
    return description_;
  }
  /**
   * <code>string description = 4;</code>
   * @param value The description to set.
   */
  public static void setDescription(StatusResponse response,
      String value) {
    Objects.requireNonNull(value);
    
    response.description_ = value;
  }

  public static ItemBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new StatusResponse();
      }
      case NEW_BUILDER: {
        return new ItemBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "state_",
            "error_",
            "code_",
            "description_",
          };
          String info = "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0004\u0004\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<StatusResponse> parser = PARSER;
        if (parser == null) {
          synchronized (StatusResponse.class) {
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


  private static final StatusResponse DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new StatusResponse();
    GeneratedMessageLite.registerDefaultInstance(
        StatusResponse.class, DEFAULT_INSTANCE);
  }
  public static StatusResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<StatusResponse> PARSER;

}
