package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.util.Objects;

public final class UserProfile extends
    GeneratedMessageLite<
        UserProfile, UserProfileBuilder> implements
    MessageLiteOrBuilder {
  private UserProfile() {
    username_ = "";
    email_ = "";
    displayName_ = "";
    birthDate_ = "";
  }
  public static final int USERNAME_FIELD_NUMBER = 1;
  private String username_;
  /**
   * <code>string username = 1;</code>
   * @return The username.
   */
  public final String getUsername() {
    return username_;
  }
  /**
   * <code>string username = 1;</code>
   * @param value The username to set.
   */
  public static void setUsername(UserProfile profile,
      String value) {
    Objects.requireNonNull(value);
    
    profile.username_ = value;
  }

  public static final int EMAIL_FIELD_NUMBER = 2;
  private String email_;
  /**
   * <code>string email = 2;</code>
   * @return The email.
   */
  public final String getEmail() {
    return email_;
  }
  /**
   * <code>string email = 2;</code>
   * @param value The email to set.
   */
  public static void setEmail(UserProfile profile,
      String value) {
    Objects.requireNonNull(value);
    
    profile.email_ = value;
  }
  /**
   * <code>string email = 2;</code>
   */
  public static void clearEmail(UserProfile profile) {
    
    profile.email_ = getDefaultInstance().getEmail();
  }

  public static final int DISPLAYNAME_FIELD_NUMBER = 3;
  private String displayName_;
  /**
   * <code>string displayName = 3;</code>
   * @return The displayName.
   */
  public final String getDisplayName() {
    return displayName_;
  }
  /**
   * <code>string displayName = 3;</code>
   * @param value The displayName to set.
   */
  public static void setDisplayName(UserProfile profile,
      String value) {
    Objects.requireNonNull(value);
    
    profile.displayName_ = value;
  }

  public static final int BIRTHDATE_FIELD_NUMBER = 4;
  private String birthDate_;
  /**
   * <code>string birthDate = 4;</code>
   * @return The birthDate.
   */
  public final String getBirthDate() {
    return birthDate_;
  }
  /**
   * <code>string birthDate = 4;</code>
   * @param value The birthDate to set.
   */
  public static void setBirthDate(UserProfile profile,
      String value) {
    Objects.requireNonNull(value);
    
    profile.birthDate_ = value;
  }

  public static final int NEWSLETTER_FIELD_NUMBER = 5;
  private boolean newsletter_;
  /**
   * <code>bool newsletter = 5;</code>
   * @return The newsletter.
   */
  public final boolean getNewsletter() {
    return newsletter_;
  }
  /**
   * <code>bool newsletter = 5;</code>
   * @param value The newsletter to set.
   */
  public static void setNewsletter(UserProfile profile, boolean value) {
    
    profile.newsletter_ = value;
  }

  public static final int PROMOTION_FIELD_NUMBER = 6;
  private boolean promotion_;
  /**
   * <code>bool promotion = 6;</code>
   * @return The promotion.
   */
  public final boolean getPromotion() {
    return promotion_;
  }
  /**
   * <code>bool promotion = 6;</code>
   * @param value The promotion to set.
   */
  public static void setPromotion(UserProfile profile, boolean value) {
    
    profile.promotion_ = value;
  }

  public static final int EMAILEDITABLE_FIELD_NUMBER = 7;
  private boolean emailEditable_;
  /**
   * <code>bool emailEditable = 7;</code>
   * @return The emailEditable.
   */
  public final boolean getEmailEditable() {
    return emailEditable_;
  }
  /**
   * <code>bool emailEditable = 7;</code>
   * @param value The emailEditable to set.
   */
  public static void setEmailEditable(UserProfile profile, boolean value) {
    
    profile.emailEditable_ = value;
  }

  public static final int BIRTHDATEEDITABLE_FIELD_NUMBER = 8;
  private boolean birthdateEditable_;
  /**
   * <code>bool birthdateEditable = 8;</code>
   * @return The birthdateEditable.
   */
  public final boolean getBirthdateEditable() {
    return birthdateEditable_;
  }
  /**
   * <code>bool birthdateEditable = 8;</code>
   * @param value The birthdateEditable to set.
   */
  public static void setBirthdateEditable(UserProfile profile, boolean value) {
    
    profile.birthdateEditable_ = value;
  }

  public static final int PASSWORDEDITABLE_FIELD_NUMBER = 9;
  private boolean passwordEditable_;
  /**
   * <code>bool passwordEditable = 9;</code>
   * @return The passwordEditable.
   */
  public final boolean getPasswordEditable() {
    return passwordEditable_;
  }
  /**
   * <code>bool passwordEditable = 9;</code>
   * @param value The passwordEditable to set.
   */
  public static void setPasswordEditable(UserProfile profile, boolean value) {
    
    profile.passwordEditable_ = value;
  }

  public static final int USERID_FIELD_NUMBER = 10;
  private long userId_;
  /**
   * <code>userId = 10;</code>
   * @return The userId.
   */
  public final long getUserId() {
    return userId_;
  }
  /**
   * <code>userId = 10;</code>
   * @param value The userId to set.
   */
  public static void setUserId(UserProfile profile, long value) {
    
    profile.userId_ = value;
  }

  public static UserProfileBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new UserProfile();
      }
      case NEW_BUILDER: {
        return new UserProfileBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "username_",
            "email_",
            "displayName_",
            "birthDate_",
            "newsletter_",
            "promotion_",
            "emailEditable_",
            "birthdateEditable_",
            "passwordEditable_",
            "userId_",
          };
          String info = "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0007\u0006\u0007\u0007\u0007\b\u0007\t\u0007\n\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<UserProfile> parser = PARSER;
        if (parser == null) {
          synchronized (UserProfile.class) {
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


  private static final UserProfile DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new UserProfile();
    GeneratedMessageLite.registerDefaultInstance(
        UserProfile.class, DEFAULT_INSTANCE);
  }
  public static UserProfile getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<UserProfile> PARSER;

}
