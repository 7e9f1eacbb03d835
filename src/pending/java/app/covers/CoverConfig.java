package app.covers;

import java.util.Map;

import app.config.Environment;
import kotlin.Pair;
import kotlin.collections.k0_2;

/**
 * Holds the cover host configuration.
 */
public abstract class CoverConfig {

    /** When non-blank and a valid URL, used instead of {@link #hostsByEnvironment}. */
    public static String overrideBaseUrl = "";

    public static final CoverUrls coverUrls = new CoverUrls();

    /**
     * LIVE, STAGE and MOCK each have a host, and MOCK uses the same address as STAGE. Any other
     * environment goes through the fallback in resolveBaseUrl.
     */
    public static final Map<Environment, CoverHost> hostsByEnvironment = k0_2.c0(new Pair[]{new Pair(Environment.LIVE, new CoverHost("https://covers.prod.example")), new Pair(Environment.STAGE, new CoverHost("https://covers.stage.example")), new Pair(Environment.MOCK, new CoverHost("https://covers.stage.example"))});
}
