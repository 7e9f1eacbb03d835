/*
 * Builder for SiteCredentials that sets seven string fields and one boolean. Each setter first
 * makes the working copy private with copyOnWrite, then calls the matching static SiteCredentials
 * setter.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite.Builder;
import com.google.protobuf.GeneratedMessageLite;

public final class StringFieldsBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder<SiteCredentials, StringFieldsBuilder> {

    public StringFieldsBuilder(SiteCredentials defaultInstance) {
        super(defaultInstance);
    }

    /**
     * Setters map by name, not by their position in this class: First to password, Second to site,
     * Third to siteName, Fourth to ssoRefreshToken, Fifth to ssoToken, Sixth to ssoUri, Seventh to
     * user, and setFlag to completedRegistration.
     */
    public final void setFifthString(String value) {
        this.copyOnWrite();
        SiteCredentials.setSsoToken(this.instance, value);
    }

    public final void setFirstString(String value) {
        this.copyOnWrite();
        SiteCredentials.setPassword(this.instance, value);
    }

    public final void setFlag(boolean value) {
        this.copyOnWrite();
        SiteCredentials.setCompletedRegistration(this.instance, value);
    }

    public final void setFourthString(String value) {
        this.copyOnWrite();
        SiteCredentials.setSsoRefreshToken(this.instance, value);
    }

    public final void setSecondString(String value) {
        this.copyOnWrite();
        SiteCredentials.setSite(this.instance, value);
    }

    public final void setSeventhString(String value) {
        this.copyOnWrite();
        SiteCredentials.setUser(this.instance, value);
    }

    public final void setSixthString(String value) {
        this.copyOnWrite();
        SiteCredentials.setSsoUri(this.instance, value);
    }

    public final void setThirdString(String value) {
        this.copyOnWrite();
        SiteCredentials.setSiteName(this.instance, value);
    }
}
