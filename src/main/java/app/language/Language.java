/*
 * Immutable value holding one selectable language: its position, its code, its name in two forms
 * and its styled full text. Equality and hashing cover all five fields, so two entries match only
 * when every field matches.
 */
package app.language;

import android.text.Spanned;

import kotlin.jvm.internal.Intrinsics;

public final class Language {
  /**
   * Position of the language, compared first in equals and used as the seed of hashCode.
   */
  public final int index;
  public final String orgCode;
  public final String displayLanguage;
  public final String translatedDisplayLanguage;
  public final Spanned fullText;

  public Language(
      int index, Spanned fullText, String orgCode, String displayLanguage, String translatedDisplayLanguage) {
    // Only the two display names are checked for null at construction; orgCode and fullText are
    // stored as given.
    Intrinsics.checkNotNullParameter(displayLanguage, "displayLanguage");
    Intrinsics.checkNotNullParameter(translatedDisplayLanguage, "translatedDisplayLanguage");
    this.index = index;
    this.orgCode = orgCode;
    this.displayLanguage = displayLanguage;
    this.translatedDisplayLanguage = translatedDisplayLanguage;
    this.fullText = fullText;
  }

  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Language)) return false;
    Language that = (Language) o;
    if (index != that.index) return false;
    if (!Intrinsics.areEqual(orgCode, that.orgCode)) return false;
    if (!Intrinsics.areEqual(displayLanguage, that.displayLanguage)) return false;
    if (!Intrinsics.areEqual(translatedDisplayLanguage, that.translatedDisplayLanguage))
      return false;
    if (!Intrinsics.areEqual(fullText, that.fullText)) return false;
    return true;
  }

  public final int hashCode() {
    // Combines the fields with the usual multiply-by-31 scheme in declaration order, so the hash
    // depends on which field holds which value.
    int result = index;
    result = 31 * result + orgCode.hashCode();
    result = 31 * result + displayLanguage.hashCode();
    result = 31 * result + translatedDisplayLanguage.hashCode();
    result = 31 * result + fullText.hashCode();
    return result;
  }

  public final String toString() {
    return "Language(index="
        + index
        + ", orgCode="
        + orgCode
        + ", displayLanguage="
        + displayLanguage
        + ", translatedDisplayLanguage="
        + translatedDisplayLanguage
        + ", fullText="
        + fullText
        + ")";
  }
}
