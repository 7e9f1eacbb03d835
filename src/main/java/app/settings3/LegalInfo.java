package app.settings3;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class LegalInfo extends GeneratedMessageLite<LegalInfo, LegalInfoBuilder> implements MessageLiteOrBuilder {
  public static final int COPYRIGHTMATTERS_FIELD_NUMBER = 3;
  public static final int PRIVACYPOLICY_FIELD_NUMBER = 2;
  public static final int TERMSANDCONDITIONS_FIELD_NUMBER = 1;
  private static final LegalInfo DEFAULT_INSTANCE;
  private static volatile Parser PARSER;
  private String termsAndConditions_;
  private String privacyPolicy_;
  private String copyrightMatters_;

  public LegalInfo() {
    termsAndConditions_ = "";
    privacyPolicy_ = "";
    copyrightMatters_ = "";
  }


  public static void setTermsAndConditions(LegalInfo message, String val) {
    message.getClass();
    val.getClass();
    message.termsAndConditions_ = val;
  }

  public static void setPrivacyPolicy(LegalInfo message, String val) {
    message.getClass();
    val.getClass();
    message.privacyPolicy_ = val;
  }

  public static void setCopyrightMatters(LegalInfo message, String val) {
    message.getClass();
    val.getClass();
    message.copyrightMatters_ = val;
  }

  public static LegalInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static LegalInfoBuilder newBuilder() {
    return (LegalInfoBuilder)DEFAULT_INSTANCE.createBuilder();
  }

  public final String getCopyrightMatters() {
    return copyrightMatters_;
  }

  public final String getPrivacyPolicy() {
    return  privacyPolicy_;
  }

  public final String getTermsAndConditions() {
    return termsAndConditions_;
  }

  @Override
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch(method) {
      default: {
        throw new UnsupportedOperationException();
      }
      case NEW_MUTABLE_INSTANCE: {
        return new LegalInfo();
      }
      case NEW_BUILDER: {
        return new LegalInfoBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
        return newMessageInfo(LegalInfo.DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208", new Object[]{"termsAndConditions_", "privacyPolicy_", "copyrightMatters_"});
      }
      case GET_DEFAULT_INSTANCE: {
        return LegalInfo.DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        if(LegalInfo.PARSER == null) {
          synchronized(LegalInfo.class) {
            if(LegalInfo.PARSER == null) {
              LegalInfo.PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(LegalInfo.DEFAULT_INSTANCE);
            }
          }
        }
        return LegalInfo.PARSER;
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
    DEFAULT_INSTANCE = new LegalInfo();
    GeneratedMessageLite.registerDefaultInstance(LegalInfo.class, DEFAULT_INSTANCE);
  }
}
