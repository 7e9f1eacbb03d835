package app.settings3;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.MapFieldLite;

public final class ContentReportState extends
    com.google.protobuf.GeneratedMessageLite<ContentReportState, ContentReportStateBuilder> implements
    com.google.protobuf.MessageLiteOrBuilder
    {
  public ContentReportState() {
    smilContentReported_ = com.google.protobuf.MapFieldLite.emptyMapField();
    largeContentReported_ = com.google.protobuf.MapFieldLite.emptyMapField();
    genericWardReported_ = com.google.protobuf.MapFieldLite.emptyMapField();
  }
  public static final int SMILCONTENTREPORTED_FIELD_NUMBER = 1;
  private com.google.protobuf.MapFieldLite smilContentReported_;

  public final boolean containsSmilContentReported(String key) {
    key.getClass();
    return smilContentReported_.containsKey(key);
  }

  /** Returns the map for writing, replacing it with a mutable copy first if needed. */
  public static com.google.protobuf.MapFieldLite
      mutableSmilContentReportedMap(ContentReportState instance) {
    com.google.protobuf.MapFieldLite map =
        instance.smilContentReported_;
    if (!map.isMutable()) {
      instance.smilContentReported_ = map.mutableCopy();
    }
    return instance.smilContentReported_;
  }

  public static final int FREESTORAGEREPORTED_FIELD_NUMBER = 2;
  private boolean freeStorageReported_;

  public final boolean getFreeStorageReported() {
    return freeStorageReported_;
  }

        public static void markFreeStorageReported(ContentReportState instance) {

      instance.freeStorageReported_ = true;
  }

  public static final int LARGECONTENTREPORTED_FIELD_NUMBER = 3;
  private com.google.protobuf.MapFieldLite largeContentReported_;

  public final boolean containsLargeContentReported(String key) {
    key.getClass();
    return largeContentReported_.containsKey(key);
  }

  /** Returns the map for writing, replacing it with a mutable copy first if needed. */
  public static com.google.protobuf.MapFieldLite
      mutableLargeContentReportedMap(ContentReportState instance) {
    com.google.protobuf.MapFieldLite map =
        instance.largeContentReported_;
    if (!map.isMutable()) {
      instance.largeContentReported_ = map.mutableCopy();
    }
    return instance.largeContentReported_;
  }

  public static final int GENERICWARDREPORTED_FIELD_NUMBER = 4;
  private com.google.protobuf.MapFieldLite genericWardReported_;

  /** Returns the stored value for the key, or {@code false} when the key is absent. */
  public final boolean getGenericWardReportedOrDefault(
      String key) {
    key.getClass();
    com.google.protobuf.MapFieldLite map =
        this.genericWardReported_;
    return map.containsKey(key) ? ((Boolean) map.get(key)).booleanValue() : false;
  }

  /** Returns the map for writing, replacing it with a mutable copy first if needed. */
  public static com.google.protobuf.MapFieldLite
      mutableGenericWardReportedMap(ContentReportState instance) {
    com.google.protobuf.MapFieldLite map =
        instance.genericWardReported_;
    if (!map.isMutable()) {
      instance.genericWardReported_ = map.mutableCopy();
    }
    return instance.genericWardReported_;
  }

  @Override
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ContentReportState();
      }
      case NEW_BUILDER: {
        return new ContentReportStateBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "smilContentReported_",
            StringBoolMapDefaultsC.metadata,
            "freeStorageReported_",
            "largeContentReported_",
            StringBoolMapDefaultsB.metadata,
            "genericWardReported_",
            StringBoolMapDefaultsA.metadata,
          };
          return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0003\u0000\u0000\u00012\u0002\u0007\u00032\u00042", objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (ContentReportState.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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


  private static final ContentReportState DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ContentReportState();
    registerDefaultInstance(
        ContentReportState.class, DEFAULT_INSTANCE);
  }

  public static ContentReportState getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser PARSER;
}
