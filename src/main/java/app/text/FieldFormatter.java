package app.text;

import kotlin.jvm.functions.Function1;

/**
 * Formats one field of a compound id for a log line ("null" for a missing one).
 */
public final class FieldFormatter implements Function1<Object, CharSequence> {
    public static final FieldFormatter INSTANCE = new FieldFormatter();

    @Override
    public CharSequence invoke(Object field) {
        return String.valueOf(field);
    }
}
