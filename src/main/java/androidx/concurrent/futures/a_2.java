package androidx.concurrent.futures;

/** Hash and string-building steps shared by the app's data classes. */
public final class a_2 {
    private a_2() {
    }

    /** (hash + value's hash code) * multiplier. */
    public static int c(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** (hash + value's hash code) * multiplier. */
    public static int a(float value, int hash, int multiplier) {
        return (hash + Float.hashCode(value)) * multiplier;
    }

    public static String s(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String r(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static StringBuilder x(String first, Object second, String third, Object fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static String o(String first, String second, String third) {
        return first + second + third;
    }

    public static String m(String first, Object second, String third) {
        return first + second + third;
    }
}
