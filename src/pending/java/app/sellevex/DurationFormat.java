package app.sellevex;

import com.typesafe.config.impl.f1_2;

/**
 * Order matters: formatVerbose switches on ordinals 0, 1 and 2.
 */
public enum DurationFormat {
    HOURS_MINUTES_SECONDS,
    HOURS_MINUTES,
    MINUTES_SECONDS;

    private static final kotlin.enums.a_2 $ENTRIES = f1_2.G(values());
}
