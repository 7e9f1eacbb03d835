/*
 * Immutable tick message from a sleep timer that carries its type, the remaining milliseconds and
 * an optional loan id. All three fields take part in equality and in the hash.
 */
package messages;

import kotlin.jvm.internal.Intrinsics;
import app.coroutines.SleepTimerType;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SleepTimerTickMessage {

    @NotNull
    public final SleepTimerType type;
    public final long timeLeftInMs;

    @Nullable
    public final String loanId;

    public SleepTimerTickMessage(@NotNull SleepTimerType type, long timeLeftInMs, @Nullable String loanId) {
        // Only type is null-checked; loanId may be null, and equals and hashCode handle a null
        // loanId.
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.timeLeftInMs = timeLeftInMs;
        this.loanId = loanId;
    }

    @Override
    public final String toString() {
        return "SleepTimerTickMessage(type=" + this.type + ", timeLeftInMs=" + this.timeLeftInMs + ", loanId=" + this.loanId + ")";
    }

    @Override
    public final int hashCode() {
        // Folds the long the way Long.hashCode does, XORing its high 32 bits into the low ones.
        // With type hash h, 5000 ms and a null loanId, the result is (h*31 + 5000)*31.
        int result = ((this.type.hashCode() * 31) + (int) (this.timeLeftInMs ^ this.timeLeftInMs >>> 32)) * 31;
        String str = this.loanId;
        return result + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SleepTimerTickMessage)) {
            return false;
        }
        SleepTimerTickMessage sleepTimerTickMessage = (SleepTimerTickMessage) obj;
        // type is an enum, so an identity comparison is enough.
        if (this.type != sleepTimerTickMessage.type) {
            return false;
        }
        if (this.timeLeftInMs != sleepTimerTickMessage.timeLeftInMs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loanId, sleepTimerTickMessage.loanId)) {
            return false;
        }
        return true;
    }
}
