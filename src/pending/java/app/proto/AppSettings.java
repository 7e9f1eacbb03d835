package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.util.Objects;

public final class AppSettings extends GeneratedMessageLite<AppSettings, SettingsBuilder>
    implements MessageLiteOrBuilder {
  private AppSettings() {
  }
  private int bitField0_;
  public static final int CELLULARSHOWWARNINGSDISABLED_FIELD_NUMBER = 1;
  private boolean cellularShowWarningsDisabled_;
  /**
   * <code>bool cellularShowWarningsDisabled = 1;</code>
   * @return The cellularShowWarningsDisabled.
   */
  public final boolean getCellularShowWarningsDisabled() {
    return cellularShowWarningsDisabled_;
  }
  /**
   * <code>bool cellularShowWarningsDisabled = 1;</code>
   * @param value The cellularShowWarningsDisabled to set.
   */
  public static void setCellularShowWarningsDisabled(AppSettings settings, boolean value) {
    
    settings.cellularShowWarningsDisabled_ = value;
  }

  public static final int SDCARDUSECARD_FIELD_NUMBER = 2;
  private boolean sdcardUseCard_;
  /**
   * <code>bool sdcardUseCard = 2;</code>
   * @return The sdcardUseCard.
   */
  public final boolean getSdcardUseCard() {
    return sdcardUseCard_;
  }
  /**
   * <code>bool sdcardUseCard = 2;</code>
   * @param value The sdcardUseCard to set.
   */
  public static void setSdcardUseCard(AppSettings settings, boolean value) {
    
    settings.sdcardUseCard_ = value;
  }

  public static final int SDCARDHINTSHOWN_FIELD_NUMBER = 3;
  private boolean sdcardHintShown_;

  public static final int AUTOMATICDOWNLOADSLIMIT_FIELD_NUMBER = 4;
  private String automaticDownloadsLimit_ = "";
  /**
   * <code>string automaticDownloadsLimit = 4;</code>
   * @return The automaticDownloadsLimit.
   */
  public final String getAutomaticDownloadsLimit() {
    return automaticDownloadsLimit_;
  }
  /**
   * <code>string automaticDownloadsLimit = 4;</code>
   * @param value The automaticDownloadsLimit to set.
   */
  public static void setAutomaticDownloadsLimit(AppSettings settings,
      String value) {
    Objects.requireNonNull(value);
    
    settings.automaticDownloadsLimit_ = value;
  }

  public static final int AUTOMATICDOWNLOADPROMOTIONDIALOGSHOWNONCE_FIELD_NUMBER = 5;
  private boolean automaticDownloadPromotionDialogShownOnce_;
  /**
   * <code>bool automaticDownloadPromotionDialogShownOnce = 5;</code>
   * @return The automaticDownloadPromotionDialogShownOnce.
   */
  public final boolean getAutomaticDownloadPromotionDialogShownOnce() {
    return automaticDownloadPromotionDialogShownOnce_;
  }
  /**
   * <code>bool automaticDownloadPromotionDialogShownOnce = 5;</code>
   * @param value The automaticDownloadPromotionDialogShownOnce to set.
   */
  public static void setAutomaticDownloadPromotionDialogShownOnce(AppSettings settings, boolean value) {
    
    settings.automaticDownloadPromotionDialogShownOnce_ = value;
  }

  public static final int AUTOMATICDOWNLOADFINISHEDINIT_FIELD_NUMBER = 6;
  private boolean automaticDownloadFinishedInit_;
  /**
   * <code>bool automaticDownloadFinishedInit = 6;</code>
   * @return The automaticDownloadFinishedInit.
   */
  public final boolean getAutomaticDownloadFinishedInit() {
    return automaticDownloadFinishedInit_;
  }
  /**
   * <code>bool automaticDownloadFinishedInit = 6;</code>
   * @param value The automaticDownloadFinishedInit to set.
   */
  public static void setAutomaticDownloadFinishedInit(AppSettings settings, boolean value) {
    
    settings.automaticDownloadFinishedInit_ = value;
  }

  public static final int INSTANTBORROWRESERVE_FIELD_NUMBER = 7;
  private boolean instantBorrowReserve_;
  /**
   * <code>bool instantBorrowReserve = 7;</code>
   * @return The instantBorrowReserve.
   */
  public final boolean getInstantBorrowReserve() {
    return instantBorrowReserve_;
  }
  /**
   * <code>bool instantBorrowReserve = 7;</code>
   * @param value The instantBorrowReserve to set.
   */
  public static void setInstantBorrowReserve(AppSettings settings, boolean value) {
    
    settings.instantBorrowReserve_ = value;
  }

  public static final int LOCALLOANCOUNTER_FIELD_NUMBER = 8;
  private int localLoanCounter_;
  /**
   * <code>localLoanCounter = 8;</code>
   * @return The localLoanCounter.
   */
  public final int getLocalLoanCounter() {
    return localLoanCounter_;
  }
  /**
   * <code>localLoanCounter = 8;</code>
   * @param value The localLoanCounter to set.
   */
  public static void setLocalLoanCounter(AppSettings settings, int value) {
    
    settings.localLoanCounter_ = value;
  }

  public static final int SELECTEDTHEME_FIELD_NUMBER = 9;
  private String selectedTheme_ = "";
  /**
   * <code>string selectedTheme = 9;</code>
   * @return The selectedTheme.
   */
  public final String getSelectedTheme() {
    return selectedTheme_;
  }
  /**
   * <code>string selectedTheme = 9;</code>
   * @param value The selectedTheme to set.
   */
  public static void setSelectedTheme(AppSettings settings,
      String value) {
    Objects.requireNonNull(value);
    
    settings.selectedTheme_ = value;
  }

  public static final int HIGHCONTRASTCOLORS_FIELD_NUMBER = 10;
  private boolean highContrastColors_;
  /**
   * <code>bool highContrastColors = 10;</code>
   * @return The highContrastColors.
   */
  public final boolean getHighContrastColors() {
    return highContrastColors_;
  }
  /**
   * <code>bool highContrastColors = 10;</code>
   * @param value The highContrastColors to set.
   */
  public static void setHighContrastColors(AppSettings settings, boolean value) {
    
    settings.highContrastColors_ = value;
  }

  public static final int DRACULATHEME_FIELD_NUMBER = 11;
  private boolean draculaTheme_;
  /**
   * <code>bool draculaTheme = 11;</code>
   * @return The draculaTheme.
   */
  public final boolean getDraculaTheme() {
    return draculaTheme_;
  }
  /**
   * <code>bool draculaTheme = 11;</code>
   * @param value The draculaTheme to set.
   */
  public static void setDraculaTheme(AppSettings settings, boolean value) {
    
    settings.draculaTheme_ = value;
  }

  public static final int LOCALE_FIELD_NUMBER = 12;
  private String locale_ = "";
  /**
   * <code>string locale = 12;</code>
   * @return The locale.
   */
  public final String getLocale() {
    return locale_;
  }
  /**
   * <code>string locale = 12;</code>
   * @param value The locale to set.
   */
  public static void setLocale(AppSettings settings,
      String value) {
    Objects.requireNonNull(value);
    settings.bitField0_ |= 0x00000001;
    settings.locale_ = value;
  }
  /**
   * <code>string locale = 12;</code>
   */
  public static void clearLocale(AppSettings settings) {
    settings.bitField0_ = (settings.bitField0_ & ~0x00000001);
    settings.locale_ = getDefaultInstance().getLocale();
  }
  /**
   * <code>string locale = 12;</code>
   * @return Whether the locale field is set.
   */
  public final boolean hasLocale() {
    return ((bitField0_ & 0x00000001) != 0);
  }

  public static final int PROGRESSSYNCDISABLED_FIELD_NUMBER = 13;
  private boolean progressSyncDisabled_;
  /**
   * <code>bool progressSyncDisabled = 13;</code>
   * @return The progressSyncDisabled.
   */
  public final boolean getProgressSyncDisabled() {
    return progressSyncDisabled_;
  }
  /**
   * <code>bool progressSyncDisabled = 13;</code>
   * @param value The progressSyncDisabled to set.
   */
  public static void setProgressSyncDisabled(AppSettings settings, boolean value) {
    
    settings.progressSyncDisabled_ = value;
  }

  public static final int DIALOGDISPLAYINFO_FIELD_NUMBER = 15;
  private ContentWarnings dialogDisplayInfo_;
  /**
   * <code>dialogDisplayInfo = 15;</code>
   * Returns the default instance while the field is unset.
   */
  public final ContentWarnings getDialogDisplayInfo() {
    return dialogDisplayInfo_ == null ? ContentWarnings.getDefaultInstance() : dialogDisplayInfo_;
  }
  /**
   * <code>dialogDisplayInfo = 15;</code>
   */
  public static void setDialogDisplayInfo(AppSettings settings, ContentWarnings value) {
    settings.dialogDisplayInfo_ = value;
    settings.bitField0_ |= 0x00000002;
  }

  public static final int BALLOONTIPS_FIELD_NUMBER = 16;
  private StringLongMap balloonTips_;
  /**
   * <code>balloonTips = 16;</code>
   * Returns the default instance while the field is unset.
   */
  public final StringLongMap getBalloonTips() {
    return balloonTips_ == null ? StringLongMap.getDefaultInstance() : balloonTips_;
  }
  /**
   * <code>balloonTips = 16;</code>
   */
  public static void setBalloonTips(AppSettings settings, StringLongMap value) {
    settings.balloonTips_ = value;
    settings.bitField0_ |= 0x00000004;
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new AppSettings();
      }
      case NEW_BUILDER: {
        return new SettingsBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "cellularShowWarningsDisabled_",
            "sdcardUseCard_",
            "sdcardHintShown_",
            "automaticDownloadsLimit_",
            "automaticDownloadPromotionDialogShownOnce_",
            "automaticDownloadFinishedInit_",
            "instantBorrowReserve_",
            "localLoanCounter_",
            "selectedTheme_",
            "highContrastColors_",
            "draculaTheme_",
            "locale_",
            "progressSyncDisabled_",
            "dialogDisplayInfo_",
            "balloonTips_",
          };
          String info = "\u0000\u000f\u0000\u0001\u0001\u0010\u000f\u0000\u0000\u0000\u0001\u0007\u0002\u0007\u0003\u0007\u0004\u0208\u0005\u0007\u0006\u0007\u0007\u0007\b\u0004\t\u0208\n\u0007\u000b\u0007\f\u1208\u0000\r\u0007\u000f\u1009\u0001\u0010\u1009\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<AppSettings> parser = PARSER;
        if (parser == null) {
          synchronized (AppSettings.class) {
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


  private static final AppSettings DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new AppSettings();
    GeneratedMessageLite.registerDefaultInstance(
        AppSettings.class, DEFAULT_INSTANCE);
  }
  public static AppSettings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<AppSettings> PARSER;

}
