package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import java.util.Map;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ContentWarnings extends
    GeneratedMessageLite<
        ContentWarnings, ContentWarningsBuilder> implements
    MessageLiteOrBuilder {
  private ContentWarnings() {
  }
  public static final int WARNINGSHOWN_FIELD_NUMBER = 1;
  private MapFieldLite<String, Boolean> warningShown_ =
      MapFieldLite.emptyMapField();
  /**
   * <code>map<string, bool> warningShown = 1;</code>
   */
  public static Map<String, Boolean> mutableWarningShownMap(ContentWarnings message) {
    if (!message.warningShown_.isMutable()) {
      message.warningShown_ = message.warningShown_.mutableCopy();
    }
    return message.warningShown_;
  }
  /**
   * <code>map<string, bool> warningShown = 1;</code>
   */
  public final boolean getWarningShown(String key) {
    key.getClass();
    Boolean value = warningShown_.get(key);
    return value != null && value;
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ContentWarnings();
      }
      case NEW_BUILDER: {
        return new ContentWarningsBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "warningShown_",
            StringBooleanEntry.DEFAULT_ENTRY,
          };
          String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u00012";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ContentWarnings> parser = PARSER;
        if (parser == null) {
          synchronized (ContentWarnings.class) {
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


  private static final ContentWarnings DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ContentWarnings();
    GeneratedMessageLite.registerDefaultInstance(
        ContentWarnings.class, DEFAULT_INSTANCE);
  }
  public static ContentWarnings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<ContentWarnings> PARSER;

}
