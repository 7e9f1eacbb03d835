/*
 * Rewrites the start of a pattern string by trying three rules in order: the blank regex, a
 * literal leading dot, then the fallback regex. The first rule that fires passes the remaining
 * input to the callback and returns its replacement text.
 */
package app.reader3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

public final class BlankRewriter extends RegexRewriter {

    public final kotlin.text.Regex blankRegex;
    public final kotlin.text.Regex fallbackRegex;

    public BlankRewriter() {
        this.blankRegex = new kotlin.text.Regex("");
        this.fallbackRegex = new kotlin.text.Regex("");
    }

    @Override
    public String rewrite(String input, ResultDialogLambda onSuccess) {

        Intrinsics.checkNotNullParameter(input, "input");

        if (blankRegex.containsMatchIn(input)) {
            onSuccess.invoke(StringsKt.drop(input, 1));
            return "";
        }

        if (StringsKt.startsWith(input, ".", false)) {
            onSuccess.invoke(StringsKt.drop(input, 1));
            // Returns backslash-dot, the regex escape of a literal dot; for ".ab", when the first
            // rule does not fire, the callback gets "ab".
            return "\\.";
        }

        kotlin.text.MatchResult fallbackMatch = fallbackRegex.find(input, 0);

        if (fallbackMatch != null) {
            int matchLength = fallbackMatch.getValue().length();

            // Drops as many characters as the matched text holds.
            onSuccess.invoke(StringsKt.drop(input, matchLength));
            return "";
        }

        // No rule fired: the callback still runs with the input unchanged, and null tells the
        // caller nothing was rewritten.
        onSuccess.invoke(input);

        return null;
    }
}
