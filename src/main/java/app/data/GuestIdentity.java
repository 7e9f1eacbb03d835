/*
 * Value-style identity for a guest of one site. Equality and hash use only the site string, so two
 * guests of the same site count as one map key, and Identity.key() turns an instance into the site
 * followed by -guest.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class GuestIdentity extends Identity {
    public final String site;

    /**
     * The Kotlin intrinsic throws NullPointerException on a null site.
     */
    public GuestIdentity(String site) {
        Intrinsics.checkNotNullParameter(site, "site");
        this.site = site;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GuestIdentity)) {
            return false;
        }
        GuestIdentity guestIdentity = (GuestIdentity) other;
        return Intrinsics.areEqual(this.site, guestIdentity.site);
    }

    @Override
    public final int hashCode() {
        return this.site.hashCode();
    }

    @Override
    public final String toString() {
        return "Guest(site=" + this.site + ")";
    }
}
