/*
 * Two serializable network states: online or offline.
 */
package app.analytics;

import java.io.Serializable;

public enum NetworkStatus implements Serializable {
    ONLINE,
    OFFLINE
}
