package text;

/**
 * Message building for log lines: a StringBuilder holding the given parts in order.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder of(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
