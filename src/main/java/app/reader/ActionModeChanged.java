/*
 * Immutable event posted on the default EventBus when the selection action mode starts (true) or
 * ends (false); equality depends only on enabled.
 */
package app.reader;

public final class ActionModeChanged {
    public final boolean enabled;

    public ActionModeChanged(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ActionModeChanged) && this.enabled == ((ActionModeChanged) obj).enabled;
    }

    public final int hashCode() {
        // These are the Boolean.hashCode values, so equal events hash equally.
        return this.enabled ? 1231 : 1237;
    }

    public final String toString() {
        return "ActionModeChanged(enabled=" + this.enabled + ")";
    }
}
