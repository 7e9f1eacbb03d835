package app.settings3;

import com.google.protobuf.f1_2;
import com.google.protobuf.m1_2;
import com.google.protobuf.r1_2;
import com.google.protobuf.z0_2;

public final class ContentReportState extends
    com.google.protobuf.f0_2 implements
    f1_2
    {
  public ContentReportState() {
    smilContentReported_ = z0_2.b;
    largeContentReported_ = z0_2.b;
    genericWardReported_ = z0_2.b;
  }
  public static final int SMILCONTENTREPORTED_FIELD_NUMBER = 1;
  private z0_2 smilContentReported_;

  public final boolean containsSmilContentReported(String key) {
    key.getClass();
    return smilContentReported_.containsKey(key);
  }

  /** Returns the map for writing, replacing it with a mutable copy first if needed. */
  public static z0_2
      mutableSmilContentReportedMap(ContentReportState instance) {
    z0_2 map =
        instance.smilContentReported_;
    if (!map.a) {
      instance.smilContentReported_ = map.c();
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
  private z0_2 largeContentReported_;

  public final boolean containsLargeContentReported(String key) {
    key.getClass();
    return largeContentReported_.containsKey(key);
  }

  /** Returns the map for writing, replacing it with a mutable copy first if needed. */
  public static z0_2
      mutableLargeContentReportedMap(ContentReportState instance) {
    z0_2 map =
        instance.largeContentReported_;
    if (!map.a) {
      instance.largeContentReported_ = map.c();
    }
    return instance.largeContentReported_;
  }

  public static final int GENERICWARDREPORTED_FIELD_NUMBER = 4;
  private z0_2 genericWardReported_;

  /** Returns the stored value for the key, or {@code false} when the key is absent. */
  public final boolean getGenericWardReportedOrDefault(
      String key) {
    key.getClass();
    z0_2 map =
        this.genericWardReported_;
    return map.containsKey(key) ? ((Boolean) map.get(key)).booleanValue() : false;
  }

  /** Returns the map for writing, replacing it with a mutable copy first if needed. */
  public static z0_2
      mutableGenericWardReportedMap(ContentReportState instance) {
    z0_2 map =
        instance.genericWardReported_;
    if (!map.a) {
      instance.genericWardReported_ = map.c();
    }
    return instance.genericWardReported_;
  }

  @Override
  public final Object i(
      com.google.protobuf.e0_2 method) {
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
          return new r1_2(
              DEFAULT_INSTANCE,
              "",
              objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        m1_2 parser = PARSER;
        if (parser == null) {
          synchronized (ContentReportState.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.d0_2(DEFAULT_INSTANCE);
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
    com.google.protobuf.f0_2.t(
        ContentReportState.class, DEFAULT_INSTANCE);
  }

  public static ContentReportState getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile m1_2 PARSER;
}
