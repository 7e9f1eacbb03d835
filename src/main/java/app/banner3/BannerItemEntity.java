/*
 * Holds one banner entry as immutable public fields and gives it value semantics: equals compares
 * all eleven fields, hashCode folds those same eleven fields, and toString prints them in
 * declaration order. The constructor rejects null for the four required references before storing
 * anything. A built instance therefore always has non-null browseItemId, scopeId, type and
 * formats, which is what lets hashCode call their hashCode directly.
 */
package app.banner3;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BannerItemEntity {
    public final String browseItemId;
    public final int order;
    public final String scopeId;
    public final String type;
    public final BannerStyle style;
    public final String color;
    public final String imageUrl;
    public final String tagline;
    public final String targetBrowseItemId;
    /**
     * Both lists are stored as passed and compared through List.equals and List.hashCode, so
     * changing their contents after the entity is put in a hash set or used as a map key changes
     * its hash.
     */
    public final List products;
    public final List formats;

    /**
     * Only browseItemId, scopeId, type and formats are passed to Intrinsics.checkNotNullParameter with their names. The
     * other six fields may be null, and equals and hashCode handle that.
     */
    public BannerItemEntity(String browseItemId, int order, String scopeId, String type,
                            BannerStyle style, String color, String imageUrl, String tagline,
                            String targetBrowseItemId, List products, List formats) {
        // The checks run before any assignment, so a null required argument throws a
        // NullPointerException naming that parameter and no partly filled object is returned.
        Intrinsics.checkNotNullParameter(browseItemId, "browseItemId");
        Intrinsics.checkNotNullParameter(scopeId, "scopeId");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(formats, "formats");
        this.browseItemId = browseItemId;
        this.order = order;
        this.scopeId = scopeId;
        this.type = type;
        this.style = style;
        this.color = color;
        this.imageUrl = imageUrl;
        this.tagline = tagline;
        this.targetBrowseItemId = targetBrowseItemId;
        this.products = products;
        this.formats = formats;
    }

    @Override
    public final boolean equals(Object other) {
        // Same reference returns at once, which skips comparing the two lists element by element.
        if (this == other) {
            return true;
        } else if (!(other instanceof BannerItemEntity)) {
            return false;
        } else {

            BannerItemEntity entity = (BannerItemEntity) other;
            if (!Intrinsics.areEqual(this.browseItemId, entity.browseItemId)) {
                return false;
            } else if (this.order != entity.order) {
                return false;
            } else if (!Intrinsics.areEqual(this.scopeId, entity.scopeId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.type, entity.type)) {
                return false;
            } else if (this.style != entity.style) {
                return false;
            } else if (!Intrinsics.areEqual(this.color, entity.color)) {
                return false;
            } else if (!Intrinsics.areEqual(this.imageUrl, entity.imageUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(this.tagline, entity.tagline)) {
                return false;
            } else if (!Intrinsics.areEqual(this.targetBrowseItemId, entity.targetBrowseItemId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.products, entity.products)) {
                return false;
            } else if (!Intrinsics.areEqual(this.formats, entity.formats)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Each field is added to the running value, which is then multiplied by 31. Example: a
        // browseItemId hash of 1 and an order of 2 give (1*31+2)*31 = 1023 before scopeId is
        // added. Overflow wraps silently, which only scrambles the hash further.
        int result = (this.browseItemId.hashCode() * 31 + this.order) * 31;
        result = (result + this.scopeId.hashCode()) * 31;
        result = (result + this.type.hashCode()) * 31;
        BannerStyle style = this.style;
        // Nullable fields add 0 when null, which agrees with equals, where two nulls count as
        // equal.
        result = (result + (style == null ? 0 : style.hashCode())) * 31;
        String color = this.color;
        result = (result + (color == null ? 0 : color.hashCode())) * 31;
        String imageUrl = this.imageUrl;
        result = (result + (imageUrl == null ? 0 : imageUrl.hashCode())) * 31;
        String tagline = this.tagline;
        result = (result + (tagline == null ? 0 : tagline.hashCode())) * 31;
        String targetBrowseItemId = this.targetBrowseItemId;
        result = (result + (targetBrowseItemId == null ? 0 : targetBrowseItemId.hashCode())) * 31;
        List products = this.products;
        result = (result + (products != null ? products.hashCode() : 0)) * 31;

        // formats comes last and is added without a final multiply; it cannot be null because the
        // constructor checked it.
        return this.formats.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "BannerItemEntity(browseItemId=" + this.browseItemId + ", order=" + this.order
                + ", scopeId=" + this.scopeId + ", type=" + this.type + ", style=" + this.style
                + ", color=" + this.color + ", imageUrl=" + this.imageUrl + ", tagline="
                + this.tagline + ", targetBrowseItemId=" + this.targetBrowseItemId
                + ", products=" + this.products + ", formats=" + this.formats + ")";
    }
}
