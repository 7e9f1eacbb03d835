/*
 * Mutable front for SessionState2. Setters copy the wrapped instance on write and then call
 * SessionState2's static setters, which mark presence bits. Getters read the current instance
 * without copying.
 */
package app.proto;

public final class SessionStateBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<SessionState2, SessionStateBuilder> {
    public final UserProfile getUserDetails() {
        return this.instance.getUserDetails();
    }

    public final SsoLoginState getLoginInfo() {
        return this.instance.getLoginInfo();
    }

    /**
     * Builds the nested builder first, then stores the resulting SsoLoginState and sets presence
     * bit 1.
     */
    public final void setLoginInfo(SsoLoginStateBuilder ssoLoginStateBuilder) {
        copyOnWrite();
        SessionState2.setLoginInfo(this.instance, (SsoLoginState) ssoLoginStateBuilder.build());
    }

    /**
     * A null profile throws NullPointerException from SessionState2's getClass check.
     */
    public final void setUserDetails(UserProfile userProfile) {
        copyOnWrite();
        SessionState2.setUserDetails(this.instance, userProfile);
    }

    public final void setTempUserDetails(UserProfile userProfile) {
        copyOnWrite();
        SessionState2.setTempUserDetails(this.instance, userProfile);
    }

    /**
     * Nulls the field and clears bit 4, so hasTempUserDetails becomes false and the getter returns
     * the default profile.
     */
    public final void clearTempUserDetails() {
        copyOnWrite();
        SessionState2.clearTempUserDetails(this.instance);
    }

    public final void setFinishedInitialSplash(boolean z) {
        copyOnWrite();
        SessionState2.setFinishedInitialSplash(this.instance, z);
    }

    public SessionStateBuilder(SessionState2 defaultInstance) {
        super(defaultInstance);
    }
}
