package app.covers;

import com.typesafe.config.impl.f1_2;

/**
 * coverWidth switches on the ordinal, so THUMBNAIL must stay 0 and DETAIL 1.
 */
public enum CoverType {
    THUMBNAIL,
    DETAIL;

    private static final kotlin.enums.a_2 entries = f1_2.G(values());
    public static final CoverTypeCompanion Companion = new CoverTypeCompanion();
}
