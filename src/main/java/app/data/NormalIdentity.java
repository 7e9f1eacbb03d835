/*
 * Value type for a user on a site, holding the site, a numeric userId and a userName, all three
 * used in equals and hashCode. Identity.key() builds its key from site and userId and falls back
 * to userName only when userId is 0, so two instances can differ here yet share a key.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class NormalIdentity extends Identity {
    public final String site;
    public final long userId;
    public final String userName;

    /**
     * site and userName must be non-null, or the intrinsic throws; a userId of 0 makes key() use
     * userName.
     */
    public NormalIdentity(long userId, String site, String userName) {
        Intrinsics.checkNotNullParameter(site, "site");
        Intrinsics.checkNotNullParameter(userName, "userName");
        this.site = site;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NormalIdentity)) {
            return false;
        }
        NormalIdentity normalIdentity = (NormalIdentity) other;
        return Intrinsics.areEqual(this.site, normalIdentity.site) && this.userId == normalIdentity.userId && Intrinsics.areEqual(this.userName, normalIdentity.userName);
    }

    @Override
    public final int hashCode() {
        int siteHash = this.site.hashCode() * 31;
        long id = this.userId;
        // The long is folded to an int by xoring its halves, as Long.hashCode does, then combined
        // with multiplier 31; userId 1 gives (siteHash*31 + 1)*31 + userName's hash.
        return this.userName.hashCode() + ((((int) (id ^ (id >>> 32))) + siteHash) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Normal(site=");
        builder.append(this.site);
        builder.append(", userId=");
        builder.append(this.userId);
        builder.append(", userName=");
        return builder.append(this.userName).append(")").toString();
    }
}
