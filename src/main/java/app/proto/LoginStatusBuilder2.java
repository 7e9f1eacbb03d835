/*
 * Edits the ProgressState message this builder wraps: each method first calls copyOnWrite, then
 * hands the instance to a static ProgressState setter or clearer.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder of ProgressState (the login status inside SsoLoginState).
 */
public final class LoginStatusBuilder2 extends GeneratedMessageLite.Builder {
    public final void setStatus(FailedLoginStatus status) {
        // Without the copy, a ProgressState already built from this builder would change too.
        copyOnWrite();
        ProgressState.setStatus((ProgressState) this.instance, status);
    }

    public final void setCompletedSteps(LoginStatus completedSteps) {
        copyOnWrite();
        ProgressState.setCompletedSteps((ProgressState) this.instance, completedSteps);
    }

    public final void setLastLockedOutState(StatusResponse state) {
        copyOnWrite();
        ProgressState.setLastLockedOutState((ProgressState) this.instance, state);
    }

    /**
     * Drops the stored locked-out state.
     */
    public final void clearLoginStatus() {
        // Calls only ProgressState.clearLastLockedOutState, not the status or completed-steps
        // setters.
        copyOnWrite();
        ProgressState.clearLastLockedOutState((ProgressState) this.instance);
    }

    public LoginStatusBuilder2(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
