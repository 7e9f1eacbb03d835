package app.covers;

import java.util.Map;

import app.config3.Environment2;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Holds the cover host configuration.
 */
public abstract class CoverConfig {

    /** When non-blank and a valid URL, used instead of {@link #hostsByEnvironment}. */
    public static String overrideBaseUrl = "";

    /** The screen density (dpi), set once by the application at start-up. */
    public static int densityDpi;

    public static final CoverUrls coverUrls = new CoverUrls();

    /**
     * LIVE, STAGE and MOCK each have a host, and MOCK uses the same address as STAGE. Any other
     * environment goes through the fallback in resolveBaseUrl.
     */
    public static final Map<Environment2, CoverHost> hostsByEnvironment = MapsKt.mapOf(new Pair[]{new Pair(Environment2.LIVE, new CoverHost("https://covers.prod.example")), new Pair(Environment2.STAGE, new CoverHost("https://covers.stage.example")), new Pair(Environment2.MOCK, new CoverHost("https://covers.stage.example"))});
}
