/*
 * Value holder for a site ID, whose equality, hash and text form all depend on siteId alone.
 */
package app.config3;

import kotlin.jvm.internal.Intrinsics;


public final class NetworkConfig {
    /**
     * Mutable and nullable: a null ID hashes to 0, and changing it while the object sits in a
     * hash-based collection changes its hash.
     */
    public String siteId;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof NetworkConfig)) {
            return false;
        } else {
            NetworkConfig other = (NetworkConfig) o;
            return !Intrinsics.areEqual(this.siteId, other.siteId) ? false : true;
        }
    }

    @Override
    public final int hashCode() {
        String siteId = this.siteId;
        return siteId == null ? 0 : siteId.hashCode();
    }

    @Override
    public final String toString() {
        String siteId = this.siteId;
        return "NetworkConfig(siteId=" + siteId + ")";
    }
}
