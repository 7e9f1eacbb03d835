package app.proto;

import com.google.protobuf.c0_2;
import com.google.protobuf.f0_2;

public final class StringFieldsBuilder
        extends c0_2 {

    public StringFieldsBuilder(f0_2 defaultInstance) {
        super(defaultInstance);
    }

    public final void setFifthString(String value) {
        this.f();
        SiteCredentials.setSsoToken((SiteCredentials) this.instance, value);
    }

    public final void setFirstString(String value) {
        this.f();
        SiteCredentials.setPassword((SiteCredentials) this.instance, value);
    }

    public final void setFlag(boolean value) {
        this.f();
        SiteCredentials.setCompletedRegistration((SiteCredentials) this.instance, value);
    }

    public final void setFourthString(String value) {
        this.f();
        SiteCredentials.setSsoRefreshToken((SiteCredentials) this.instance, value);
    }

    public final void setSecondString(String value) {
        this.f();
        SiteCredentials.setSite((SiteCredentials) this.instance, value);
    }

    public final void setSeventhString(String value) {
        this.f();
        SiteCredentials.setUser((SiteCredentials) this.instance, value);
    }

    public final void setSixthString(String value) {
        this.f();
        SiteCredentials.setSsoUri((SiteCredentials) this.instance, value);
    }

    public final void setThirdString(String value) {
        this.f();
        SiteCredentials.setSiteName((SiteCredentials) this.instance, value);
    }
}
