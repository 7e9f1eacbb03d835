package app.core;

import androidx.concurrent.futures.a_2;

import com.typesafe.config.impl.f1_2;

/**
 * Equality covers all three texts, and hashCode uses all three as well, so equal instances hash
 * alike.
 */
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
        if (!f1_2.e(this.termsAndConditions, legalTexts.termsAndConditions) || !f1_2.e(this.privacyPolicy, legalTexts.privacyPolicy) || !f1_2.e(this.copyrightMatters, legalTexts.copyrightMatters)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.copyrightMatters.hashCode() + a_2.c(this.privacyPolicy, this.termsAndConditions.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AllLegalTexts(termsAndConditions=");
        sb.append(this.termsAndConditions);
        sb.append(", privacyPolicy=");
        sb.append(this.privacyPolicy);
        sb.append(", copyrightMatters=");
        return a_2.s(sb, this.copyrightMatters, ")");
    }
}
