package app.banner3;

import com.typesafe.config.impl.f1_2;

/**
 * Each constant keeps a lowercase string returned by getStyle, for example CAMPAIGN gives
 * "campaign".
 */
public enum BannerStyle {
    UNKNOWN("unknown"),
    CAMPAIGN("campaign");

    private static final kotlin.enums.a_2 ENTRIES = f1_2.G(values());
    public static final Companion Companion = new Companion();
    private final String style;

    BannerStyle(String style) {
        this.style = style;
    }

    public static kotlin.enums.a_2 getEntries() {
        return ENTRIES;
    }

    public final String getStyle() {
        return this.style;
    }
}
