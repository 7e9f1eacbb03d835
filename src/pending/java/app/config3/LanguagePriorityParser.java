package app.config3;

import android.os.Build;

import app.log.AppLog;

import com.typesafe.config.impl.f1_2;

import java.util.Locale;

public final class LanguagePriorityParser {
    /**
     * Input is case-insensitive: "prominent" gives PROMINENT.
     */
    public static LanguagePriority fromString(String priority) {
        LanguagePriority languagePriority;
        f1_2.p(priority, "priority");
        try {
            // Below API 24 the value is never parsed, so the result is always NONE.
            if (Build.VERSION.SDK_INT >= 24) {
                // Locale.ROOT keeps upper-casing the same on every device locale.
                Locale locale = Locale.ROOT;
                f1_2.n(locale, "ROOT");
                String upperCase = priority.toUpperCase(locale);
                f1_2.n(upperCase, "toUpperCase(...)");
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
