/*
 * Value holder pairing a raw replacement string with its compiled regex, compared, hashed and
 * printed by both fields; the constructor rejects a null raw string.
 */
package app.reader3;

import kotlin.jvm.internal.Intrinsics;

public final class RawRegexEntry {
    public final String raw;
    public final kotlin.text.Regex regex;

    public RawRegexEntry(String raw, kotlin.text.Regex regex) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        this.raw = raw;
        this.regex = regex;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RawRegexEntry)) {
            return false;
        }
        RawRegexEntry o = (RawRegexEntry) other;
        // Both fields must match, so entries with the same raw text but different regex objects
        // are not equal.
        if (!Intrinsics.areEqual(raw, o.raw)) {
            return false;
        }
        if (!Intrinsics.areEqual(regex, o.regex)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Scales the raw string's hash by 31 and adds the regex hash; a raw hash of 1 and a regex
        // hash of 4 give 35.
        return regex.hashCode() + (raw.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "RawRegexEntry(raw=" + raw + ", regex=" + regex + ")";
    }
}
