/*
 * Edits an SsoLoginState through its builder. Getters read the builder's current instance. Each
 * setter first calls copyOnWrite so the instance is the builder's own, then the static
 * SsoLoginState setter writes the field and, for message fields, its presence bit. Overloads that
 * take a nested builder build that message first and pass the result on. Setters return nothing,
 * so calls cannot be chained.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder of SsoLoginState.
 */
public final class SsoLoginStateBuilder extends GeneratedMessageLite.Builder {
    public final ProgressState getLoginStatus() {
        return ((SsoLoginState) this.instance).getLoginStatus();
    }

    public final void setLoginStatus(ProgressState value) {
        copyOnWrite();
        SsoLoginState.setLoginStatus((SsoLoginState) this.instance, value);
    }

    /**
     * Builds the nested status and casts it to ProgressState; copyOnWrite is left to the overload
     * it calls.
     */
    public final void setLoginStatus(LoginStatusBuilder2 builder) {
        setLoginStatus((ProgressState) builder.build());
    }

    public final SiteCredentials getLoginDetails() {
        return ((SsoLoginState) this.instance).getLoginDetails();
    }

    /**
     * A null value throws NullPointerException from SsoLoginState's value.getClass() check, after
     * copyOnWrite has already run.
     */
    public final void setLoginDetails(SiteCredentials value) {
        copyOnWrite();
        SsoLoginState.setLoginDetails((SsoLoginState) this.instance, value);
    }

    public final void setLoginDetails(StringFieldsBuilder builder) {
        setLoginDetails(builder.build());
    }

    public final SiteCredentials getTempLoginDetails() {
        return ((SsoLoginState) this.instance).getTempLoginDetails();
    }

    public final void setTempLoginDetails(SiteCredentials value) {
        copyOnWrite();
        SsoLoginState.setTempLoginDetails((SsoLoginState) this.instance, value);
    }

    public final void setTempLoginDetails(StringFieldsBuilder builder) {
        setTempLoginDetails(builder.build());
    }

    public final void setIssuerConfiguration(ProviderMetadata value) {
        copyOnWrite();
        SsoLoginState.setIssuerConfiguration((SsoLoginState) this.instance, value);
    }

    /**
     * Appends to the keys already held rather than replacing them; call clearSsoKeys first to
     * replace the whole list.
     */
    public final void addAllSsoKeys(Iterable<? extends PublicKeyInfo> values) {
        copyOnWrite();
        SsoLoginState.addAllSsoKeys((SsoLoginState) this.instance, values);
    }

    public final void clearSsoKeys() {
        copyOnWrite();
        SsoLoginState.clearSsoKeys((SsoLoginState) this.instance);
    }

    public final boolean getAlreadyProcessedSsoLogin() {
        return ((SsoLoginState) this.instance).getAlreadyProcessedSsoLogin();
    }

    public final void setAlreadyProcessedSsoLogin(boolean value) {
        copyOnWrite();
        SsoLoginState.setAlreadyProcessedSsoLogin((SsoLoginState) this.instance, value);
    }

    /**
     * Only reads the field; when no lock state was set it returns the default LockState instance.
     */
    public final LockState lockedOut() {
        return ((SsoLoginState) this.instance).getLockedOut();
    }

    /**
     * Accepts only a builder; the built message is cast to LockState before it is stored and bit
     * 16 is set.
     */
    public final void setLockedOut(LockStateBuilder builder) {
        copyOnWrite();
        SsoLoginState.setLockedOut((SsoLoginState) this.instance, (LockState) builder.build());
    }

    public SsoLoginStateBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
