/*
 * Serializable item exposing an id and a nullable expiry value.
 */
package app.di;

import java.io.Serializable;

public interface TimestampedItem extends Serializable {
    Long getExpiry();
    String getId();
}
