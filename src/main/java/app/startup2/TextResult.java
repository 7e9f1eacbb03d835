/*
 * TextState wrapping Spanned text, and compared, hashed and printed by that text.
 */
package app.startup2;

import android.text.Spanned;

import kotlin.jvm.internal.Intrinsics;

/** Text result state with the given spanned text. */
public final class TextResult extends TextState {
    public final Spanned text;

    public TextResult(Spanned text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TextResult)) return false;
        TextResult that = (TextResult) other;
        // Equality defers to the Spanned object's own equals, so the result depends on its
        // implementation.
        if (!Intrinsics.areEqual(text, that.text)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        // Printing goes through the Spanned object's toString.
        return "Text(text=" + text + ")";
    }
}
