package app.analytics;

/**
 * One named value of an analytics event: {@link StringValue}, {@link IntValue}, {@link LongValue}
 * or {@link BooleanValue}.
 */
public abstract class KeyValueEntry {
}
