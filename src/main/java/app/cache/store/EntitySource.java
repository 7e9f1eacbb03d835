/*
 * Contract for a cache tier that accepts entity classes and bulk-stores collections under them.
 */
package app.cache.store;

import androidx.annotation.NonNull;

import java.util.Collection;

public interface EntitySource {
    boolean accepts(Class type);

    void store(@NonNull Collection result, @NonNull Class clazz);
}
