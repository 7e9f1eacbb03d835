/*
 * b_2 subtype whose only field always holds the text Unknown, so every instance equals every
 * other.
 */
package app.startup2;

import kotlin.jvm.internal.Intrinsics;

import org.chromium.support_lib_boundary.util.b_2;

/** Unknown error code. */
public final class UnknownError extends b_2 {
    public final String codeText;

    public UnknownError() {
        // codeText is fixed here and final, so all instances share the hash of the text Unknown.
        this.codeText = "Unknown";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UnknownError)) return false;
        UnknownError that = (UnknownError) other;
        if (!Intrinsics.areEqual(codeText, that.codeText)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return codeText.hashCode();
    }

    @Override
    public String toString() {
        // Always prints Unknown(codeText=Unknown).
        return "Unknown(codeText=" + codeText + ")";
    }
}
