package app.analytics;

/**
 * Immutable pair: both fields are final and assigned once here.
 */
public final class IntValue extends KeyValueEntry {
    public final String key;
    public final int value;

    public IntValue(String key, int value) {
        super();
        com.typesafe.config.impl.f1_2.p(key, "key");
        this.key = key;
        this.value = value;
    }
}
