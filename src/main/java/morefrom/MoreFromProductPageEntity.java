/*
 * Value record of a more-from page stored for one product. It holds the format and more-from type
 * as strings, a display name, the ids of the listed products, the total hit count, an id and a
 * creation time. Equality, hashing and text cover all eight fields.
 */
package morefrom;


import java.util.List;
import java.util.Objects;

public final class MoreFromProductPageEntity {
    public final String productId;
    public final String selleVex;
    public final String type;
    public final String name;
    /**
     * Ids of the products shown on the page, separate from productId, the product the page is
     * stored for.
     */
    public final List<String> productIDs;
    public final int totalHits;
    public final int id;
    /**
     * The only field hashCode allows to be null; a null time adds 0.
     */
    public final Long creationTimestamp;

    public MoreFromProductPageEntity(String productId, String selleVex, String type, String name, List<String> productIDs, int totalHits, int id, Long creationTimestamp) {
        this.productId = productId;
        this.selleVex = selleVex;
        this.type = type;
        this.name = name;
        this.productIDs = productIDs;
        this.totalHits = totalHits;
        this.id = id;
        this.creationTimestamp = creationTimestamp;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MoreFromProductPageEntity)) {
            return false;
        }
        MoreFromProductPageEntity moreFromProductPageEntity = (MoreFromProductPageEntity) other;
        // productIDs compare with List equality, so the same ids in another order make two
        // entities unequal.
        return Objects.equals(this.productId, moreFromProductPageEntity.productId) && Objects.equals(this.selleVex, moreFromProductPageEntity.selleVex) && Objects.equals(this.type, moreFromProductPageEntity.type) && Objects.equals(this.name, moreFromProductPageEntity.name) && Objects.equals(this.productIDs, moreFromProductPageEntity.productIDs) && this.totalHits == moreFromProductPageEntity.totalHits && this.id == moreFromProductPageEntity.id && Objects.equals(this.creationTimestamp, moreFromProductPageEntity.creationTimestamp);
    }

    @Override
    public final int hashCode() {
        // Each field is added to the running hash and the sum is multiplied by 31. productId,
        // selleVex, type, name and productIDs must be non-null here, though equals accepts null.
        int hash = this.productId.hashCode() * 31;
        hash = (hash + this.selleVex.hashCode()) * 31;
        hash = (hash + this.type.hashCode()) * 31;
        hash = (hash + this.name.hashCode()) * 31;
        hash = (((hash + this.productIDs.hashCode()) * 31 + this.totalHits) * 31 + this.id) * 31;
        Long l = this.creationTimestamp;
        return hash + (l == null ? 0 : l.hashCode());
    }

    @Override
    public final String toString() {
        return "MoreFromProductPageEntity(productId=" + this.productId + ", selleVex=" + this.selleVex + ", type=" + this.type + ", name=" + this.name + ", productIDs=" + this.productIDs + ", totalHits=" + this.totalHits + ", id=" + this.id + ", creationTimestamp=" + this.creationTimestamp + ")";
    }
}
