package app.ui.listeners;

import com.typesafe.config.impl.f1_2;

/**
 * Wraps one suggestion text, stored exactly as given.
 */
public final class SuggestionItem {
    public final String text;

    public SuggestionItem(String suggest) {
        f1_2.p(suggest, "suggest");
        this.text = suggest;
    }
}
