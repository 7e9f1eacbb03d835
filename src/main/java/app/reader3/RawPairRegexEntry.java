/*
 * Value holder pairing a source key/value Pair with the regex compiled from it; equality, hash and
 * text form are all derived from both fields.
 */
package app.reader3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

public final class RawPairRegexEntry {
    public final Pair rawPair;
    public final kotlin.text.Regex regex;

    public RawPairRegexEntry(Pair rawPair, kotlin.text.Regex regex) {
        this.rawPair = rawPair;
        this.regex = regex;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RawPairRegexEntry)) {
            return false;
        }
        RawPairRegexEntry o = (RawPairRegexEntry) other;
        // Intrinsics.areEqual tolerates null, so a null pair equals only another null pair.
        if (!Intrinsics.areEqual(rawPair, o.rawPair)) {
            return false;
        }
        if (!Intrinsics.areEqual(regex, o.regex)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Scales the pair's hash by 31 and adds the regex hash; a pair hash of 2 and a regex hash
        // of 5 give 67.
        return regex.hashCode() + (rawPair.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "RawPairRegexEntry(raw=" + rawPair + ", regex=" + regex + ")";
    }
}
