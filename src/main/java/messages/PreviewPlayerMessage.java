/*
 * Message with no fields whose instances are all equal. The constant hash 1231, which is
 * Boolean.hashCode(true), and the text playing=true describe a flag fixed to true.
 */
package messages;

public final class PreviewPlayerMessage {

    @Override
    public final int hashCode() {
        return 1231;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PreviewPlayerMessage)) {
            return false;
        }
        ((PreviewPlayerMessage) obj).getClass();
        return true;
    }

    @Override
    public final String toString() {
        return "PreviewPlayerMessage(playing=" + true + ")";
    }
}
