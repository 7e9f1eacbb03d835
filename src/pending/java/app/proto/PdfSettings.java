package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import java.util.Objects;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PdfSettings extends
    GeneratedMessageLite<
        PdfSettings, TimedEntryBuilder> implements
    MessageLiteOrBuilder {
  private PdfSettings() {
  }
  public static final int KEYPAGELAYOUT_FIELD_NUMBER = 1;
  private String keyPageLayout_ = "";
  /**
   * <code>string keyPageLayout = 1;</code>
   * @return The keyPageLayout.
   */
  public final String getKeyPageLayout() {
    return keyPageLayout_;
  }
  /**
   * <code>string keyPageLayout = 1;</code>
   * @param value The keyPageLayout to set.
   */
  public static void setKeyPageLayout(PdfSettings settings,
      String value) {
    Objects.requireNonNull(value);
    
    settings.keyPageLayout_ = value;
  }

  public static final int TIMESTAMP_FIELD_NUMBER = 2;
  private long timestamp_;
  /**
   * <code>int64 timestamp = 2;</code>
   * @param value The timestamp to set.
   */
  public static void setTimestamp(PdfSettings settings, long value) {
    
    settings.timestamp_ = value;
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new PdfSettings();
      }
      case NEW_BUILDER: {
        return new TimedEntryBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "keyPageLayout_",
            "timestamp_",
          };
          String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<PdfSettings> parser = PARSER;
        if (parser == null) {
          synchronized (PdfSettings.class) {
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


  private static final PdfSettings DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new PdfSettings();
    GeneratedMessageLite.registerDefaultInstance(
        PdfSettings.class, DEFAULT_INSTANCE);
  }
  public static PdfSettings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<PdfSettings> PARSER;

}
