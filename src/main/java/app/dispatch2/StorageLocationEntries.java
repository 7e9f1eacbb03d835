/*
 * Exposes the EntitySource constants as an entries list in declaration order.
 */
package app.dispatch2;

import app.access.EntitySource;


public abstract class StorageLocationEntries {
    public static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(EntitySource.values());
}
