/*
 * Pairs the text shown on screen with the text read aloud for accessibility; both are required,
 * and equality and hashing combine the two.
 */
package app.accessibility;

import kotlin.jvm.internal.Intrinsics;
import android.text.SpannableString;


public final class AccessibilityText {
    public final CharSequence shownText;
    public final CharSequence spokenText;

    /**
     * Both arguments are checked for null first, so a null throws before any field is set; the
     * fields are typed as CharSequence even though only SpannableString is accepted.
     */
    public AccessibilityText(SpannableString shownText, SpannableString spokenText) {
        Intrinsics.checkNotNullParameter(shownText, "shownText");
        Intrinsics.checkNotNullParameter(spokenText, "spokenText");
        this.shownText = shownText;
        this.spokenText = spokenText;
    }

    @Override
    public String toString() {
        return "AccessibilityText(shownText=" + this.shownText + ", spokenText=" + this.spokenText + ")";
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination, with shownText first and spokenText second.
        return (this.shownText.hashCode() * 31) + this.spokenText.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccessibilityText)) {
            return false;
        }
        AccessibilityText accessibilityText = (AccessibilityText) obj;
        if (!Intrinsics.areEqual(this.shownText, accessibilityText.shownText) || !Intrinsics.areEqual(this.spokenText, accessibilityText.spokenText)) {
            return false;
        }
        return true;
    }
}
