package app.covers;

import com.typesafe.config.impl.f1_2;

/**
 * CoverRequestFactory uses NARROW for books, magazines and issues, and WIDE for everything else.
 */
public enum AspectRatio {
    WIDE,
    NARROW;

    private static final kotlin.enums.a_2 entries = f1_2.G(values());
}
