package app.settings3;

import com.google.protobuf.GeneratedMessageLite;

public final class LegalInfoBuilder extends GeneratedMessageLite.Builder<LegalInfo, LegalInfoBuilder> {
  public final void setCopyrightMatters(String s) {
    copyOnWrite();
    LegalInfo.setCopyrightMatters((LegalInfo)instance, s);
  }

  public final void setPrivacyPolicy(String s) {
    copyOnWrite();
    LegalInfo.setPrivacyPolicy((LegalInfo)instance, s);
  }

  public final void setTermsAndConditions(String s) {
    copyOnWrite();
    LegalInfo.setTermsAndConditions((LegalInfo)instance, s);
  }

  public LegalInfoBuilder(LegalInfo defaultInstance) {
    super(defaultInstance);
  }
}
