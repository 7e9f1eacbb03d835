package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class UserProfileBuilder extends
    GeneratedMessageLite.Builder<
        UserProfile, UserProfileBuilder> {
  // Construct using UserProfile.newBuilder()
  public UserProfileBuilder(UserProfile defaultInstance) {
    super(defaultInstance);
  }


  /**
   * <code>string username = 1;</code>
   * @param value The username to set.
   */
  public final void setUsername(
      String value) {
    copyOnWrite();
    UserProfile.setUsername(instance, value);
  }

  /**
   * <code>string email = 2;</code>
   * @return The email.
   */
  public final String getEmail() {
    return instance.getEmail();
  }
  /**
   * <code>string email = 2;</code>
   * @param value The email to set.
   */
  public final void setEmail(
      String value) {
    copyOnWrite();
    UserProfile.setEmail(instance, value);
  }
  /**
   * <code>string email = 2;</code>
   */
  public final void clearEmail() {
    copyOnWrite();
    UserProfile.clearEmail(instance);
  }

  /**
   * <code>string displayName = 3;</code>
   * @param value The displayName to set.
   */
  public final void setDisplayName(
      String value) {
    copyOnWrite();
    UserProfile.setDisplayName(instance, value);
  }

  /**
   * <code>string birthDate = 4;</code>
   * @param value The birthDate to set.
   */
  public final void setBirthDate(
      String value) {
    copyOnWrite();
    UserProfile.setBirthDate(instance, value);
  }

  /**
   * <code>bool newsletter = 5;</code>
   * @param value The newsletter to set.
   */
  public final void setNewsletter(boolean value) {
    copyOnWrite();
    UserProfile.setNewsletter(instance, value);
  }

  /**
   * <code>bool promotion = 6;</code>
   * @param value The promotion to set.
   */
  public final void setPromotion(boolean value) {
    copyOnWrite();
    UserProfile.setPromotion(instance, value);
  }

  /**
   * <code>bool emailEditable = 7;</code>
   * @param value The emailEditable to set.
   */
  public final void setEmailEditable(boolean value) {
    copyOnWrite();
    UserProfile.setEmailEditable(instance, value);
  }

  /**
   * <code>bool birthdateEditable = 8;</code>
   * @param value The birthdateEditable to set.
   */
  public final void setBirthdateEditable(boolean value) {
    copyOnWrite();
    UserProfile.setBirthdateEditable(instance, value);
  }

  /**
   * <code>bool passwordEditable = 9;</code>
   * @param value The passwordEditable to set.
   */
  public final void setPasswordEditable(boolean value) {
    copyOnWrite();
    UserProfile.setPasswordEditable(instance, value);
  }

  /**
   * <code>userId = 10;</code>
   * @param value The userId to set.
   */
  public final void setUserId(long value) {
    copyOnWrite();
    UserProfile.setUserId(instance, value);
  }

}
