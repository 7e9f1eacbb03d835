/*
 * Three serializable connection outcomes: established, lost, or no change.
 */
package app.analytics;

import java.io.Serializable;

public enum ConnectionEvent implements Serializable {
    CONNECTION_ESTABLISHED,
    CONNECTION_LOST,
    NO_CHANGES
}
