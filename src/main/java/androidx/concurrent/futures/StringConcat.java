package androidx.concurrent.futures;

/** Readable names for the a_2 string-building steps. */
public final class StringConcat {
    private StringConcat() {
    }

    public static StringBuilder concatToBuilder(String first, Object second, String third, Object fourth, String fifth) {
        return a_2.x(first, second, third, fourth, fifth);
    }

    public static String appendIntAndBuild(StringBuilder builder, int value, String suffix) {
        return a_2.r(builder, value, suffix);
    }

    public static String concat(StringBuilder builder, Object value, String suffix) {
        return a_2.s(builder, value, suffix);
    }
}
