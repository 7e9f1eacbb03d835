package app.loader;

/**
 * Turns a value's JSON form into a URL path segment: drops the given number of characters at the
 * start and end (the quotes around a serialized enum name).
 */
public final class NameFormatter {
    private NameFormatter() {
    }

    public static String format(String json, int dropStart, int dropEnd) {
        return json.substring(dropStart, json.length() - dropEnd);
    }
}
