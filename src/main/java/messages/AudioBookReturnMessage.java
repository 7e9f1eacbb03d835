/*
 * Immutable message naming the loan to return. Two messages are equal exactly when their
 * loanIdToReturn strings are equal, and the hash is that string's hash, so the message works as a
 * map key or set element.
 */
package messages;


import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class AudioBookReturnMessage {

    @NotNull
    public final String loanIdToReturn;

    public AudioBookReturnMessage(@NotNull String loanIdToReturn) {
        this.loanIdToReturn = loanIdToReturn;
    }

    @Override
    public final String toString() {
        return "AudioBookReturnMessage(loanIdToReturn=" + this.loanIdToReturn + ")";
    }

    @Override
    public final int hashCode() {
        return this.loanIdToReturn.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioBookReturnMessage)) {
            return false;
        }
        AudioBookReturnMessage other = (AudioBookReturnMessage) obj;
        // areEqual compares with equals and also treats two nulls as equal.
        if (!Intrinsics.areEqual(this.loanIdToReturn, other.loanIdToReturn)) {
            return false;
        }
        return true;
    }
}
