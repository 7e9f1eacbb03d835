/*
 * Edits a LegalInfo: each setter calls copyOnWrite, then stores the string through LegalInfo's
 * static setter, which throws NullPointerException on null and sets no presence bit.
 */
package app.settings3;

import com.google.protobuf.GeneratedMessageLite;

public final class LegalInfoBuilder extends GeneratedMessageLite.Builder<LegalInfo, LegalInfoBuilder> {
  public final void setCopyrightMatters(String s) {
    copyOnWrite();
    LegalInfo.setCopyrightMatters(instance, s);
  }

  public final void setPrivacyPolicy(String s) {
    copyOnWrite();
    LegalInfo.setPrivacyPolicy(instance, s);
  }

  public final void setTermsAndConditions(String s) {
    copyOnWrite();
    LegalInfo.setTermsAndConditions(instance, s);
  }

  public LegalInfoBuilder(LegalInfo defaultInstance) {
    super(defaultInstance);
  }
}
