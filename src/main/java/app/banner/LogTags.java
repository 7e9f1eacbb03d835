/*
 * Holds a log tag string equal to BannerLoader's simple class name.
 */
package app.banner;

public abstract class LogTags {
    public static final String tag = BannerLoader.class.getSimpleName();
}
