/*
 * Immutable message telling whether the sleep state is active and how much time remains. Both
 * fields decide equality and the hash.
 */
package messages;

public final class SleepUpdateMessage {
    public final boolean active;
    public final long timeLeftInMs;

    /**
     * timeLeftInMs is the remaining time in milliseconds.
     */
    public SleepUpdateMessage(boolean active, long timeLeftInMs) {
        this.active = active;
        this.timeLeftInMs = timeLeftInMs;
    }

    @Override
    public final String toString() {
        return "SleepUpdateMessage(active=" + this.active + ", timeLeftInMs=" + this.timeLeftInMs + ")";
    }

    @Override
    public final int hashCode() {
        // Uses 1231 for true and 1237 for false, as Boolean.hashCode does, then adds the folded
        // long. For example, active true with 0 ms gives 1231*31 = 38161.
        return ((this.active ? 1231 : 1237) * 31) + (int) (this.timeLeftInMs ^ this.timeLeftInMs >>> 32);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SleepUpdateMessage)) {
            return false;
        }
        SleepUpdateMessage sleepUpdateMessage = (SleepUpdateMessage) obj;
        if (this.active != sleepUpdateMessage.active) {
            return false;
        }
        if (this.timeLeftInMs != sleepUpdateMessage.timeLeftInMs) {
            return false;
        }
        return true;
    }
}
