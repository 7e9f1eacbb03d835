package app.analytics;

/**
 * Immutable pair: both fields are final and assigned once here.
 */
public final class BooleanValue extends KeyValueEntry {
    public final String key;
    public final boolean value;

    public BooleanValue(String key, boolean value) {
        super();
        com.typesafe.config.impl.f1_2.p(key, "key");
        this.key = key;
        this.value = value;
    }
}
