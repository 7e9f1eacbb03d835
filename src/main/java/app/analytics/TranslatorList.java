/*
 * Wraps a list of translators; the constructor mode decides whether the list is copied or kept as
 * given.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;

public final class TranslatorList {
    public final List translators;

    public TranslatorList(List translators, int mode) {
        // Any mode other than 1 treats null as empty and stores a copy, so later changes to the
        // caller's list don't show here; mode 1 requires non-null and keeps the caller's list.
        if (mode != 1) {
            if (translators == null) {
                translators = new ArrayList(0);
            }
            this.translators = new ArrayList(translators);
            return;
        }
        Intrinsics.checkNotNullParameter(translators, "translators");
        this.translators = translators;
    }

    /**
     * Stores the list as given without a check, null included.
     */
    public TranslatorList(List translators) {
        this.translators = translators;
    }
}
