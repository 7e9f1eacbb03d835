package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public  final class PublicKeyInfo extends
    GeneratedMessageLite implements MessageLiteOrBuilder {
  public static final int KEYTYPE_FIELD_NUMBER = 1;
  private String keyType_ = "";
  /**
   * <code>string keyType = 1;</code
   **/
  public final String getKeyType() {
    return keyType_;
  }
  /**
   * <code>string keyType = 1;</code
   **/
  public static void setKeyType(
      PublicKeyInfo info, String value) {
    value.getClass();

    info.keyType_ = value;
  }
  public static final int USAGE_FIELD_NUMBER = 2;
  private String usage_ = "";
  /**
   * <code>string usage = 2;</code
   **/
  public static void setUsage(
      PublicKeyInfo info, String value) {
    value.getClass();

    info.usage_ = value;
  }

  public static final int KEYID_FIELD_NUMBER = 3;
  private String keyId_ = "";
  /**
   * <code>string keyId = 3;</code
   **/

  public final String getKeyId() {
    return keyId_;
  }
  /**
   * <code>string keyId = 3;</code
   **/
  public static void setKeyId(
      PublicKeyInfo info, String value) {
    value.getClass();

    info.keyId_ = value;
  }

  public static final int ALGORITHM_FIELD_NUMBER = 4;
  private String algorithm_ = "";
  /**
   * <code>string algorithm = 4;</code
   **/
  public static void setAlgorithm(
      PublicKeyInfo info, String value) {
    value.getClass();

    info.algorithm_ = value;
  }

  public static final int MODULUS_FIELD_NUMBER = 5;
  private String modulus_ = "";
  /**
   * <code>string modulus = 5;</code
   **/

  public final String getModulus() {
    return modulus_;
  }
  /**
   * <code>string modulus = 5;</code
   **/
  public static void setModulus(
      PublicKeyInfo info, String value) {
    value.getClass();

    info.modulus_ = value;
  }

  public static final int EXPONENT_FIELD_NUMBER = 6;
  private String exponent_ = "";
  /**
   * <code>string exponent = 6;</code
   **/

  public final String getExponent() {
    return exponent_;
  }
  /**
   * <code>string exponent = 6;</code
   **/
  public static void setExponent(
      PublicKeyInfo info, String value) {
    value.getClass();

    info.exponent_ = value;
  }

  private static volatile com.google.protobuf.Parser PARSER;

  @Override
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new PublicKeyInfo();
      }
      case NEW_BUILDER: {
        return new PublicKeyInfoBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
        java.lang.Object[] objects = new Object[]{
            "keyType_",
            "usage_",
            "keyId_",
            "algorithm_",
            "modulus_",
            "exponent_",
        };
        java.lang.String info =
           "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<PublicKeyInfo> parser = PARSER;
        if (parser == null) {
          synchronized (PublicKeyInfo.class) {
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
  private static final PublicKeyInfo DEFAULT_INSTANCE;

  public static PublicKeyInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static PublicKeyInfoBuilder newBuilder() {
    return (PublicKeyInfoBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  static {
    PublicKeyInfo newPublicKeyInfo = new PublicKeyInfo()
    ;
    DEFAULT_INSTANCE = newPublicKeyInfo;
    GeneratedMessageLite.registerDefaultInstance(
        PublicKeyInfo.class, newPublicKeyInfo);
  }
}
