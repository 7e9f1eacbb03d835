/*
 * Builds ReaderSettings messages. Each setter calls copyOnWrite and then forwards its argument to
 * a ReaderSettings static setter with a different name; for example, setSite writes through
 * setLastUsedKey.
 */
package app.proto;

public final class SiteCredentialsBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<ReaderSettings, SiteCredentialsBuilder> {
    public SiteCredentialsBuilder(ReaderSettings defaultInstance) {
        super(defaultInstance);
    }

    /**
     * The boolean goes to ReaderSettings.setAutoPageTurn.
     */
    public final void setCompletedRegistration(boolean value) {
        this.copyOnWrite();
        ReaderSettings.setAutoPageTurn(this.instance, value);
    }

    public final void setPassword(String value) {
        this.copyOnWrite();
        ReaderSettings.setLastUsedIV(this.instance, value);
    }

    public final void setSite(String value) {
        this.copyOnWrite();
        ReaderSettings.setLastUsedKey(this.instance, value);
    }

    public final void setSiteName(String value) {
        this.copyOnWrite();
        ReaderSettings.setLastVersionWithProgressLogsDone(this.instance, value);
    }
}
