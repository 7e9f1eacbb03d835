/*
 * Holds one non-null suggestion text, stored unchanged.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

public final class SuggestionItem {
    public final String text;

    public SuggestionItem(String suggest) {
        Intrinsics.checkNotNullParameter(suggest, "suggest");
        this.text = suggest;
    }
}
