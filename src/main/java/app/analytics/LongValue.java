package app.analytics;

/**
 * Immutable pair: both fields are final and assigned once here.
 */
public final class LongValue extends KeyValueEntry {
    public final String key;
    public final long value;

    public LongValue(String key, long value) {
        super();
        com.typesafe.config.impl.f1_2.p(key, "key");
        this.key = key;
        this.value = value;
    }
}
