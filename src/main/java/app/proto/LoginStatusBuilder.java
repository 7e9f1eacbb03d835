/*
 * Protobuf lite builder for LoginStatus with three boolean setters; each calls copyOnWrite before
 * the static LoginStatus setter, so the default instance and built messages are not changed.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class LoginStatusBuilder extends GeneratedMessageLite.Builder {
    public final void setAcceptedTerms(boolean z) {
        copyOnWrite();
        LoginStatus.setAcceptedTerms((LoginStatus) this.instance, z);
    }

    public final void setLoggedIn(boolean z) {
        copyOnWrite();
        LoginStatus.setLoggedIn((LoginStatus) this.instance, z);
    }

    public final void setRegistered(boolean z) {
        copyOnWrite();
        LoginStatus.setRegistered((LoginStatus) this.instance, z);
    }

    public LoginStatusBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
