package app.epub.location;

import com.typesafe.config.impl.f1_2;

/**
 * Correction steps in order. ReadableSwitchMap maps them to 1 to 3.
 */
public enum CorrectionStep {
    INITIAL,
    VERIFY,
    CORRECTED;

    private static final kotlin.enums.EnumEntries $ENTRIES;

    static {
        $ENTRIES = f1_2.G(values());
    }
}
