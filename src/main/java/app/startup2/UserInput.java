/*
 * b_2 subtype holding an optional Integer code, and compared, hashed and printed by it.
 */
package app.startup2;

import kotlin.jvm.internal.Intrinsics;

import org.chromium.support_lib_boundary.util.b_2;

/** User input with an error code. */
public final class UserInput extends b_2 {
    public final Integer code;

    public UserInput(Integer code) {
        // code may be null, which both equals and hashCode allow.
        this.code = code;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserInput)) return false;
        UserInput that = (UserInput) other;
        // areEqual compares the boxed values, so two separate Integer objects holding 500 are
        // equal.
        if (!Intrinsics.areEqual(code, that.code)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public String toString() {
        return "UserInput(code=" + code + ")";
    }
}
