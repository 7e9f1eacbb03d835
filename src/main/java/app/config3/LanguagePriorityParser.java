/*
 * Turns a priority string into a LanguagePriority, falling back to NONE.
 */
package app.config3;

import kotlin.jvm.internal.Intrinsics;
import android.os.Build;

import app.log.AppLog;


import java.util.Locale;

public final class LanguagePriorityParser {
    /**
     * Matching ignores case, so "prominent" gives PROMINENT. Below Android N the string is not
     * parsed and NONE is returned. An unknown name is reported through AppLog before NONE is
     * returned.
     */
    public static LanguagePriority fromString(String priority) {
        LanguagePriority languagePriority;
        Intrinsics.checkNotNullParameter(priority, "priority");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Locale.ROOT keeps the upper-casing independent of the device language.
                Locale locale = Locale.ROOT;
                Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                String upperCase = priority.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                languagePriority = LanguagePriority.valueOf(upperCase);
            } else {
                languagePriority = LanguagePriority.NONE;
            }
            return languagePriority;
        } catch (IllegalArgumentException e) {
            AppLog.reportMessage("LanguagePriority is missing a key: ".concat(priority));
            return LanguagePriority.NONE;
        }
    }
}
