package app.analytics;

/**
 * Unlike the other entries, the value goes through the same check as the key.
 */
public final class StringValue extends KeyValueEntry {
    public final String key;
    public final String value;

    public StringValue(String key, String value) {
        super();
        com.typesafe.config.impl.f1_2.p(key, "key");
        com.typesafe.config.impl.f1_2.p(value, "value");
        this.key = key;
        this.value = value;
    }
}
