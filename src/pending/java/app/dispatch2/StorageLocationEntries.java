package app.dispatch2;

import app.access.EntitySource;

import com.typesafe.config.impl.f1_2;

public abstract class StorageLocationEntries {
    /**
     * Enum entries list built from every EntitySource value, in declaration order.
     */
    public static final kotlin.enums.b_2 entries = f1_2.G(EntitySource.values());
}
