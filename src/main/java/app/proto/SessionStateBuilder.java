package app.proto;

public final class SessionStateBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<SessionState2, SessionStateBuilder> {
    public final UserProfile getUserDetails() {
        return ((SessionState2) this.instance).getUserDetails();
    }

    public final SsoLoginState getLoginInfo() {
        return ((SessionState2) this.instance).getLoginInfo();
    }

    public final void setLoginInfo(SsoLoginStateBuilder ssoLoginStateBuilder) {
        copyOnWrite();
        SessionState2.setLoginInfo((SessionState2) this.instance, (SsoLoginState) ssoLoginStateBuilder.build());
    }

    public final void setUserDetails(UserProfile userProfile) {
        copyOnWrite();
        SessionState2.setUserDetails((SessionState2) this.instance, userProfile);
    }

    public final void setTempUserDetails(UserProfile userProfile) {
        copyOnWrite();
        SessionState2.setTempUserDetails((SessionState2) this.instance, userProfile);
    }

    public final void clearTempUserDetails() {
        copyOnWrite();
        SessionState2.clearTempUserDetails((SessionState2) this.instance);
    }

    public final void setFinishedInitialSplash(boolean z) {
        copyOnWrite();
        SessionState2.setFinishedInitialSplash((SessionState2) this.instance, z);
    }

    public SessionStateBuilder(SessionState2 defaultInstance) {
        super(defaultInstance);
    }
}
