/*
 * Message with no fields whose instances are all equal. The constant hash 1237, which is
 * Boolean.hashCode(false), and the text cancelled=false describe a flag fixed to false.
 */
package messages;

public final class SleepTimerFinishedMessage {

    @Override
    public final int hashCode() {
        return 1237;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SleepTimerFinishedMessage)) {
            return false;
        }
        ((SleepTimerFinishedMessage) obj).getClass();
        return true;
    }

    @Override
    public final String toString() {
        return "SleepTimerFinishedMessage(cancelled=" + false + ")";
    }
}
