/*
 * Wraps one registration session token, possibly null, as a value whose equality and hash depend
 * on the token alone.
 */
package app.task3;

import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.CompleteRegistrationSessionToken;

import kotlin.jvm.internal.Intrinsics;

public final class RegistrationResult {
  public final CompleteRegistrationSessionToken token;

  public RegistrationResult(CompleteRegistrationSessionToken token) {
    this.token = token;
  }

  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof RegistrationResult)) return false;
    RegistrationResult that = (RegistrationResult) other;
    if (!Intrinsics.areEqual(token, that.token)) return false;
    return true;
  }

  public final int hashCode() {
    // A null token hashes to 0, which matches equals, where two null tokens compare equal.
    return token == null ? 0 : token.hashCode();
  }

  public final String toString() {
    // toString labels the value "Result" rather than using the class name.
    return "Result(completeRegistrationSessionToken=" + token + ")";
  }
}
