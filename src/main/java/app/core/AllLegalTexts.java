/*
 * Immutable holder for three legal text strings, with field-by-field equality, a matching hash and
 * a readable toString.
 */
package app.core;


import kotlin.jvm.internal.Intrinsics;

public final class AllLegalTexts {
    public final String copyrightMatters;
    public final String privacyPolicy;
    public final String termsAndConditions;

    public AllLegalTexts(String termsAndConditions, String privacyPolicy, String copyrightMatters) {
        this.termsAndConditions = termsAndConditions;
        this.privacyPolicy = privacyPolicy;
        this.copyrightMatters = copyrightMatters;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AllLegalTexts)) {
            return false;
        }
        AllLegalTexts legalTexts = (AllLegalTexts) obj;
        // Intrinsics.areEqual compares with null handling, so two instances with the same null
        // field are still equal here.
        if (!Intrinsics.areEqual(this.termsAndConditions, legalTexts.termsAndConditions) || !Intrinsics.areEqual(this.privacyPolicy, legalTexts.privacyPolicy) || !Intrinsics.areEqual(this.copyrightMatters, legalTexts.copyrightMatters)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.copyrightMatters.hashCode() + (this.termsAndConditions.hashCode() * 31 + this.privacyPolicy.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AllLegalTexts(termsAndConditions=");
        sb.append(this.termsAndConditions);
        sb.append(", privacyPolicy=");
        sb.append(this.privacyPolicy);
        sb.append(", copyrightMatters=");
        return sb.append(this.copyrightMatters).append(")").toString();
    }
}
