package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import java.util.Map;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DownloadInfo2 extends
    GeneratedMessageLite<
        DownloadInfo2, NestedSettingsBuilder> implements
    MessageLiteOrBuilder {
  private DownloadInfo2() {
  }
  private int bitField0_;
  public static final int NESTED_FIELD_NUMBER = 1;
  private StringBooleanMap nested_;
  /**
   * <code>optional StringBooleanMap nested = 1;</code>
   */
  public final StringBooleanMap getNested() {
    return nested_ == null ? StringBooleanMap.getDefaultInstance() : nested_;
  }
  /**
   * <code>optional StringBooleanMap nested = 1;</code>
   */
  public static void setNested(DownloadInfo2 info, StringBooleanMap value) {
    value.getClass();
    info.nested_ = value;
    info.bitField0_ |= 0x00000001;
  }

  public static final int MAP_FIELD_NUMBER = 2;
  private MapFieldLite<String, Long> map_ =
      MapFieldLite.emptyMapField();
  /**
   * <code>map<string, int64> map = 2;</code>
   */
  public final Map<String, Long> getMap() {
    return java.util.Collections.unmodifiableMap(map_);
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DownloadInfo2();
      }
      case NEW_BUILDER: {
        return new NestedSettingsBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "nested_",
            "map_",
            StringLongEntry.DEFAULT_ENTRY,
          };
          String info = "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0001\u0000\u0000\u0001\u1009\u0000\u00022";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<DownloadInfo2> parser = PARSER;
        if (parser == null) {
          synchronized (DownloadInfo2.class) {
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


  private static final DownloadInfo2 DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new DownloadInfo2();
    GeneratedMessageLite.registerDefaultInstance(
        DownloadInfo2.class, DEFAULT_INSTANCE);
  }
  public static DownloadInfo2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<DownloadInfo2> PARSER;

}
