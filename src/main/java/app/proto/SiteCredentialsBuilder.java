package app.proto;

public final class SiteCredentialsBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<ReaderSettings, SiteCredentialsBuilder> {
    public SiteCredentialsBuilder(ReaderSettings defaultInstance) {
        super(defaultInstance);
    }

    public final void setCompletedRegistration(boolean value) {
        this.copyOnWrite();
        ReaderSettings.setAutoPageTurn((ReaderSettings) this.instance, value);
    }

    public final void setPassword(String value) {
        this.copyOnWrite();
        ReaderSettings.setLastUsedIV((ReaderSettings) this.instance, value);
    }

    public final void setSite(String value) {
        this.copyOnWrite();
        ReaderSettings.setLastUsedKey((ReaderSettings) this.instance, value);
    }

    public final void setSiteName(String value) {
        this.copyOnWrite();
        ReaderSettings.setLastVersionWithProgressLogsDone((ReaderSettings) this.instance, value);
    }
}
