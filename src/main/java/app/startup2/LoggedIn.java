/*
 * SessionLoader state that holds LoginDetails as its credentials; equality and hash follow those
 * details.
 */
package app.startup2;

import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails;

import kotlin.jvm.internal.Intrinsics;

/** Logged in state with credentials. */
public final class LoggedIn extends SessionLoader {
    public final LoginDetails credentials;

    public LoggedIn(LoginDetails credentials) {
        // A null credentials argument fails at once in the Kotlin parameter check.
        Intrinsics.checkNotNullParameter(credentials, "credentials");
        this.credentials = credentials;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LoggedIn)) return false;
        LoggedIn that = (LoggedIn) other;
        // Two states are equal when their LoginDetails are equal by that class's equals.
        if (!Intrinsics.areEqual(credentials, that.credentials)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return credentials.hashCode();
    }

    @Override
    public String toString() {
        // The printed text includes whatever LoginDetails.toString returns.
        return "LoggedIn(credentials=" + credentials + ")";
    }
}
