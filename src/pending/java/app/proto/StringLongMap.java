package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import java.util.Map;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class StringLongMap extends
    GeneratedMessageLite<
        StringLongMap, StringLongMapBuilder> implements
    MessageLiteOrBuilder {
  private StringLongMap() {
  }
  public static final int ENTRIES_FIELD_NUMBER = 1;
  private MapFieldLite<String, Long> entries_ =
      MapFieldLite.emptyMapField();
  /**
   * <code>map<string, int64> entries = 1;</code>
   */
  public static Map<String, Long> mutableMap(StringLongMap message) {
    if (!message.entries_.isMutable()) {
      message.entries_ = message.entries_.mutableCopy();
    }
    return message.entries_;
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new StringLongMap();
      }
      case NEW_BUILDER: {
        return new StringLongMapBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "entries_",
            StringLongEntry.DEFAULT_ENTRY,
          };
          String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u00012";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<StringLongMap> parser = PARSER;
        if (parser == null) {
          synchronized (StringLongMap.class) {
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


  private static final StringLongMap DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new StringLongMap();
    GeneratedMessageLite.registerDefaultInstance(
        StringLongMap.class, DEFAULT_INSTANCE);
  }
  public static StringLongMap getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<StringLongMap> PARSER;

}
