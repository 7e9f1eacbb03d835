package app.settings3;

import com.google.protobuf.GeneratedMessageLite;

public final class LegalInfoBuilder extends GeneratedMessageLite.Builder {
  public final void setCopyrightMatters(String s) {
    f();
    LegalInfo.setCopyrightMatters((LegalInfo)instance, s);
  }

  public final void setPrivacyPolicy(String s) {
    f();
    LegalInfo.setPrivacyPolicy((LegalInfo)instance, s);
  }

  public final void setTermsAndConditions(String s) {
    f();
    LegalInfo.setTermsAndConditions((LegalInfo)instance, s);
  }

  public LegalInfoBuilder(GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
