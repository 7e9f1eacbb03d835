package androidx.media3.exoplayer.analytics;

/** Readable name for y_2.A. */
public final class TextAppender {
    private TextAppender() {
    }

    public static void appendAll(StringBuilder builder, Object first, String second, Object third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }
}
