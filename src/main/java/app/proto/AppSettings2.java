package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.util.Map;

public final class AppSettings2 extends
    GeneratedMessageLite<AppSettings2, SettingsBuilder2> implements
        MessageLiteOrBuilder {
  private int bitField0_;
  public static final int READERSETTINGS_FIELD_NUMBER = 1;
  private ReaderSettings readerSettings_;
  /**
   * <code+optional ReaderSettings readerSettings = 1;</code
   **/
  public final ReaderSettings getReaderSettings() {
    return readerSettings_ == null ? ReaderSettings.getDefaultInstance() : readerSettings_;
  }
  /**
   * <code+optional ReaderSettings readerSettings = 1;</code
   **/
  public static void setReaderSettings(AppSettings2 settings, ReaderSettings value) {
    settings.readerSettings_ = value;
    settings.bitField0_ |= 0x00000001;
  }

  public static final int PDFSETTINGS_FIELD_NUMBER = 2;
  private com.google.protobuf.MapFieldLite<String, PdfSettings> pdfSettings_ = MapFieldLite.emptyMapField();
  public static com.google.protobuf.MapFieldLite<String, PdfSettings> internalGetMutablePdfSettings(AppSettings2 settings) {
    if (!settings.pdfSettings_.isMutable()) {
      settings.pdfSettings_ = settings.pdfSettings_.mutableCopy();
    }
    return settings.pdfSettings_;
  }
  /**
   * <code>map<string, PdfSettings> pdfSettings = 2;</code
   **/
  public final Map<String, PdfSettings> getPdfSettingsMap() {
    return java.util.Collections.unmodifiableMap(
        pdfSettings_);
  }
  /**
   * <code>map<string, PdfSettings> pdfSettings = 2;</code
   **/
  public final PdfSettings getPdfSettingsOrDefault(
      PdfSettings defaultValue ,
      String key) {
    key.getClass();
    Map<String, PdfSettings> map =
        pdfSettings_;
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }

  public static final int PLAYERSETTINGS_FIELD_NUMBER = 4;
  private IntValueMessage playerSettings_;
  /**
   * <code+optional IntValueMessage playerSettings = 4;</code
   **/
  public final IntValueMessage getPlayerSettings() {
    return playerSettings_ == null ? IntValueMessage.getDefaultInstance() : playerSettings_;
  }
  /**
   * <code+optional IntValueMessage playerSettings = 4;</code
   **/
  public static void setPlayerSettings(AppSettings2 settings, IntValueMessage value) {
    settings.playerSettings_ = value;
    settings.bitField0_ |= 0x00000002;
  }

  public static final int AUDIOBOOKSETTINGS_FIELD_NUMBER = 3;
  private com.google.protobuf.MapFieldLite<String, PlaybackInfo> audioBookSettings_ = MapFieldLite.emptyMapField();
  public static com.google.protobuf.MapFieldLite<String, PlaybackInfo> internalGetMutableAudioBookSettings(AppSettings2 settings) {
    if (!settings.audioBookSettings_.isMutable()) {
      settings.audioBookSettings_ = settings.audioBookSettings_.mutableCopy();
    }
    return settings.audioBookSettings_;
  }
  /**
   * <code>map<string, PlaybackInfo> audioBookSettings = 3;</code
   **/
  public final Map<String, PlaybackInfo> getAudioBookSettingsMap() {
    return java.util.Collections.unmodifiableMap(
        audioBookSettings_);
  }
  /**
   * <code>map<string, PlaybackInfo> audioBookSettings = 3;</code
   **/
  public final PlaybackInfo getAudioBookSettingsOrDefault(
      String key,
      PlaybackInfo defaultValue) {
    key.getClass();
    Map<String, PlaybackInfo> map =
        audioBookSettings_;
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }

  private static volatile com.google.protobuf.Parser PARSER;

  @Override
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new AppSettings2();
      }
      case NEW_BUILDER: {
        return new SettingsBuilder2(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
        java.lang.Object[] objects = new Object[]{
            "bitField0_",
            "readerSettings_",
            "pdfSettings_",
            PdfSettingsEntryDefaults.pdfSettingsEntry,
            "audioBookSettings_",
            StringMessageMetadata.STRING_MESSAGE_ENTRY,
            "playerSettings_",
        };
        String info =
           "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0002\u0000\u0000\u0001\u1009\u0000\u00022\u00032\u0004\u1009\u0001";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<app.proto.AppSettings2> parser = PARSER;
        if (parser == null) {
          synchronized (AppSettings2.class) {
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
  private static final AppSettings2 DEFAULT_INSTANCE;
  static {
    AppSettings2 newAppSettings2 = new AppSettings2();
    DEFAULT_INSTANCE = newAppSettings2;
    GeneratedMessageLite.registerDefaultInstance(
        AppSettings2.class, newAppSettings2);
  }

  public static AppSettings2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
