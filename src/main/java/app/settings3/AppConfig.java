package app.settings3;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class AppConfig extends GeneratedMessageLite<AppConfig, AppConfigBuilder> implements MessageLiteOrBuilder {
  public static final int ANALYTICSINFO_FIELD_NUMBER = 4;
  public static final int APPRATING_FIELD_NUMBER = 1;
  public static final int COMMONINFO_FIELD_NUMBER = 2;
  public static final int DEBUGSETTINGS_FIELD_NUMBER = 5;
  public static final int KNOWNUSERS_FIELD_NUMBER = 3;
  public static final int LEGALINFO_FIELD_NUMBER = 6;
  private static final AppConfig DEFAULT_INSTANCE;

  private int bitField0_;
  private static volatile Parser PARSER;
  private RatingPromptState appRating_;
  private AppPreferences commonInfo_;
  private Internal.ProtobufList knownUsers_;
  private ContentReportState analyticsInfo_;
  private EnvironmentConfig debugSettings_;
  private LegalInfo legalInfo_;

  public AppConfig() {
    knownUsers_ = GeneratedMessageLite.emptyProtobufList();
  }

  public static void setAppRating(AppConfig message, RatingPromptState val) {
    message.getClass();
    message.appRating_ = val;
    message.bitField0_ |= 1;
  }

  public static void setCommonInfo(AppConfig message, AppPreferences val) {
    message.getClass();
    message.commonInfo_ = val;
    message.bitField0_ |= 2;
  }

  public static void setDebugSettings(AppConfig message, EnvironmentConfig val) {
    message.getClass();
    message.debugSettings_ = val;
    message.bitField0_ |= 8;
  }

  public static void setKnownUsers(AppConfig message, int index, KnownUser val) {
    message.getClass();
    j0List: {
    }
    Internal.ProtobufList list = message.knownUsers_;
    // a frozen list is copied before it is changed
    if(!list.isModifiable()) {
      message.knownUsers_ = GeneratedMessageLite.mutableCopy(list);
    }
    message.knownUsers_.set(index, val);
  }

  public static void setLegalInfo(AppConfig message, LegalInfo val) {
    message.getClass();
    message.legalInfo_ = val;
    message.bitField0_ |= 16;
  }

  public static AppConfig getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static AppConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
    GeneratedMessageLite instance = GeneratedMessageLite.parseFrom(AppConfig.DEFAULT_INSTANCE, data);
    return (AppConfig)instance;
  }

  public static void addKnownUsers(AppConfig message, KnownUser value) {
    message.getClass();
    Internal.ProtobufList list  = message.knownUsers_;
    // a frozen list is copied before it is changed
    if(!list.isModifiable()) {
      message.knownUsers_ = GeneratedMessageLite.mutableCopy(list);
    }
    message.knownUsers_.add(value);
  }

  public static void removeKnownUsers(AppConfig message, int index) {
    Internal.ProtobufList list = message.knownUsers_;
    // a frozen list is copied before it is changed
    if(!list.isModifiable()) {
      message.knownUsers_ = GeneratedMessageLite.mutableCopy(list);
    }
    message.knownUsers_.remove(index);
  }

  public final ContentReportState getAnalyticsInfo() {
    ContentReportState state = analyticsInfo_;
    if(state == null) {
      state = ContentReportState.getDefaultInstance();
    }
    return state;
  }

  public final RatingPromptState getAppRating() {
    RatingPromptState state = appRating_;
    if(state == null) {
      state = RatingPromptState.getDefaultInstance();
    }
    return state;
  }

  public static void setAnalyticsInfo(AppConfig message, ContentReportState val) {
    message.getClass();
    message.analyticsInfo_ = val;
    message.bitField0_ |= 4;
  }

  public final AppPreferences getCommonInfo() {
    AppPreferences preferences = commonInfo_;
    if(preferences == null) {
      preferences = AppPreferences.getDefaultInstance();
    }
    return preferences;
  }

  public final EnvironmentConfig getDebugSettings() {
    EnvironmentConfig config = debugSettings_;
    if(config == null) {
      config = EnvironmentConfig.getDefaultInstance();
    }
    return config;
  }

  public final KnownUser getKnownUsers(int i) {
    return (KnownUser)knownUsers_.get(i);
  }

  public final List getKnownUsersList() {
    return knownUsers_;
  }

  public final LegalInfo getLegalInfo() {
    LegalInfo info = legalInfo_ ;
    if(info == null) {
      info = LegalInfo.getDefaultInstance();
    }

    return info;
  }

  public final boolean hasLegalInfo() {
    return (bitField0_ & 0x10) != 0;
  }

  @Override
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch(method) {
      default: {
        throw new UnsupportedOperationException();
      }
      case NEW_MUTABLE_INSTANCE: {
        return new AppConfig();
      }
      case NEW_BUILDER: {
        return new AppConfigBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
        return newMessageInfo(AppConfig.DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0001\u0000\u0001\u1009\u0000\u0002\u1009\u0001\u0003\u001b\u0004\u1009\u0002\u0005\u1009\u0003\u0006\u1009\u0004", new Object[]{"bitField0_", "appRating_", "commonInfo_", "knownUsers_", KnownUser.class, "analyticsInfo_", "debugSettings_", "legalInfo_"});
      }
      case GET_DEFAULT_INSTANCE: {
        return AppConfig.DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        if(AppConfig.PARSER == null) {
          synchronized(AppConfig.class) {
            if(AppConfig.PARSER == null) {
              AppConfig.PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(AppConfig.DEFAULT_INSTANCE);
            }
          }
        }
        return AppConfig.PARSER;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte)1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
  }

  static {
    DEFAULT_INSTANCE = new AppConfig();
    GeneratedMessageLite.registerDefaultInstance(AppConfig.class, DEFAULT_INSTANCE);
  }
}
