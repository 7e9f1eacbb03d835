/*
 * Event stating whether a reader settings change is in progress. Two events are equal when their
 * flags match.
 */
package app.navigation3;

public final class OnReaderSettingsEvent {
    public final boolean inProgress;

    public OnReaderSettingsEvent(boolean inProgress) {
        this.inProgress = inProgress;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof OnReaderSettingsEvent) && this.inProgress == ((OnReaderSettingsEvent) other).inProgress;
    }

    @Override
    public final int hashCode() {
        // Matches Boolean.hashCode: 1231 for true, 1237 for false.
        return this.inProgress ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "OnReaderSettingsEvent(inProgress=" + this.inProgress + ')';
    }
}
