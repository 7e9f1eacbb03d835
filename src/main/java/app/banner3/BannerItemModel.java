/*
 * Immutable banner item with the same eleven fields and the same rules as BannerItemEntity but a
 * separate type, so the two never compare equal. equals, hashCode and toString all read every
 * field in declaration order, and hashCode relies on the constructor having rejected null for the
 * four required references.
 */
package app.banner3;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BannerItemModel {
    public final String browseItemId;
    public final int order;
    public final String scopeId;
    public final String type;
    public final BannerStyle style;
    public final String color;
    public final String imageUrl;
    public final String tagline;
    public final String targetBrowseItemId;
    public final List products;
    /**
     * Both lists are kept by reference, so their later contents decide equality and the hash.
     */
    public final List formats;

    /**
     * browseItemId, scopeId, type and formats go through Intrinsics.checkNotNullParameter. style, color, imageUrl, tagline,
     * targetBrowseItemId and products may be null.
     */
    public BannerItemModel(String browseItemId, int order, String scopeId, String type, BannerStyle style, String color, String imageUrl, String tagline, String targetBrowseItemId, List products, List formats) {
        // A null here throws before any field is set, leaving no instance with a null required
        // field.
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
        if (this == other) {
            return true;
        } else if (!(other instanceof BannerItemModel)) {
            // Only BannerItemModel instances pass; null and other types, including a
            // BannerItemEntity with the same values, give false.
            return false;
        } else {
            BannerItemModel model = (BannerItemModel)other;
            if (!Intrinsics.areEqual(this.browseItemId, model.browseItemId)) {
                return false;
            } else if (this.order != model.order) {
                return false;
            } else if (!Intrinsics.areEqual(this.scopeId, model.scopeId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.type, model.type)) {
                return false;
            } else if (this.style != model.style) {
                return false;
            } else if (!Intrinsics.areEqual(this.color, model.color)) {
                return false;
            } else if (!Intrinsics.areEqual(this.imageUrl, model.imageUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(this.tagline, model.tagline)) {
                return false;
            } else if (!Intrinsics.areEqual(this.targetBrowseItemId, model.targetBrowseItemId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.products, model.products)) {
                return false;
            } else if (!Intrinsics.areEqual(this.formats, model.formats)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Same 31-multiplier fold as equals' field order. Example: an empty browseItemId has hash
        // 0, so with order 5 the start is (0*31+5)*31 = 155.
        int result = (this.browseItemId.hashCode() * 31 + this.order) * 31;
        result = (result + this.scopeId.hashCode()) * 31;
        result = (result + this.type.hashCode()) * 31;
        BannerStyle style = this.style;
        // A null optional field contributes 0, so two models with nulls in the same places still
        // hash alike.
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
        // formats is added last without multiplying; the constructor guarantees it is non-null.
        return this.formats.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "BannerItemModel(browseItemId=" + this.browseItemId + ", order=" + this.order + ", scopeId=" + this.scopeId + ", type=" + this.type + ", style=" + this.style + ", color=" + this.color + ", imageUrl=" + this.imageUrl + ", tagline=" + this.tagline + ", targetBrowseItemId=" + this.targetBrowseItemId + ", products=" + this.products + ", formats=" + this.formats + ")";
    }
}
