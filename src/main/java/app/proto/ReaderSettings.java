package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ReaderSettings extends
    GeneratedMessageLite<ReaderSettings, SiteCredentialsBuilder> implements
        MessageLiteOrBuilder {
  public static final int LASTVERSIONWITHPROGRESSLOGSDONE_FIELD_NUMBER = 1;

  private String lastVersionWithProgressLogsDone_ = "";

  public final String getLastVersionWithProgressLogsDone() {
    return lastVersionWithProgressLogsDone_;
  }

  public static void setLastVersionWithProgressLogsDone(
      ReaderSettings settings, String value) {
    value.getClass();
  settings.lastVersionWithProgressLogsDone_ = value;
  }

  public static final int LOANWASMODIFIED_FIELD_NUMBER = 2;
  private com.google.protobuf.MapFieldLite
      loanWasModified_ = MapFieldLite.emptyMapField();
  public static final int LASTUSEDKEY_FIELD_NUMBER = 3;

  private String lastUsedKey_ = "";
  public final String getLastUsedKey() {
    return lastUsedKey_;
  }
  public static void setLastUsedKey(
      ReaderSettings settings, String value) {
    value.getClass();
  settings.lastUsedKey_ = value;
  }

  public static final int LASTUSEDIV_FIELD_NUMBER = 4;
  private String lastUsedIV_ = "";
  public final String getLastUsedIV() {
    return lastUsedIV_;
  }
  public static void setLastUsedIV(
      ReaderSettings settings, String value) {
    value.getClass();
  settings.lastUsedIV_ = value;
  }

  public static final int AUTOPAGETURN_FIELD_NUMBER = 5;
  private boolean autoPageTurn_;
  public final boolean getAutoPageTurn() {
    return autoPageTurn_;
  }
  public static void setAutoPageTurn(ReaderSettings settings, boolean value) {
    settings.autoPageTurn_ = value;
  }

  private static volatile com.google.protobuf.Parser PARSER;

  @Override
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ReaderSettings();
      }
      case NEW_BUILDER: {
        return new SiteCredentialsBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
        java.lang.Object[] objects = new Object[]{
            "lastVersionWithProgressLogsDone_",
            "loanWasModified_",
            StringBoolMetadata.STRING_BOOL_ENTRY,
            "lastUsedKey_",
            "lastUsedIV_",
            "autoPageTurn_",
        };
        java.lang.String info =
            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0001\u0000\u0000\u0001\u0208\u00022\u0003\u0208\u0004\u0208\u0005\u0007";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<ReaderSettings> parser = PARSER;
        if (parser == null) {
          synchronized (ReaderSettings.class) {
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
  private static final ReaderSettings DEFAULT_INSTANCE;

  public static ReaderSettings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  static {
    ReaderSettings newReaderSettings = new ReaderSettings();
    DEFAULT_INSTANCE = newReaderSettings;
    GeneratedMessageLite.registerDefaultInstance(
        ReaderSettings.class, newReaderSettings);
  }
}
