/*
 * Fills in the six string fields of a PublicKeyInfo, one setter per field, each passing its value
 * to the matching static setter on PublicKeyInfo. PublicKeyInfo.newBuilder passes the default
 * instance to the constructor.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class PublicKeyInfoBuilder extends
    GeneratedMessageLite.Builder{
  /**
   * <code>string keyType = 1;</code
   **/
  public final void setKeyType(String value) {
    // Copies the instance first while it is still the immutable one, so the shared default stays
    // untouched.
    copyOnWrite();
    // A null value throws NullPointerException from the static setter's getClass call before
    // anything is stored.
    PublicKeyInfo.setKeyType((PublicKeyInfo) instance, value);
  }

  /**
   * <code>string usage = 2;</code
   **/
  public final void setUsage(String value) {
    copyOnWrite();
    PublicKeyInfo.setUsage((PublicKeyInfo) instance, value);
  }

  /**
   * <code>string keyId = 3;</code
   **/
  public final void setKeyId(String value) {
    copyOnWrite();
    PublicKeyInfo.setKeyId((PublicKeyInfo) instance, value);
  }

  /**
   * <code>string algorithm = 4;</code
   **/
  public final void setAlgorithm(String value) {
    copyOnWrite();
    PublicKeyInfo.setAlgorithm((PublicKeyInfo) instance, value);
  }

  /**
   * <code>string modulus = 5;</code
   **/
  public final void setModulus(String value) {
    copyOnWrite();
    PublicKeyInfo.setModulus((PublicKeyInfo) instance, value);
  }

  /**
   * <code>string exponent = 6;</code
   **/
  public final void setExponent(String value) {
    copyOnWrite();
    PublicKeyInfo.setExponent((PublicKeyInfo) instance, value);
  }

  // Construct using PublicKeyInfo.newBuilder()
  public PublicKeyInfoBuilder(GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
