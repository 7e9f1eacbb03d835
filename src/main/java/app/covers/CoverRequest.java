/*
 * Describes one cover image to load: its URL, shape, whether it may be cached, whether it is a
 * placeholder, and the product's title and id. Every field but placeholder is final.
 */
package app.covers;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.net.URL;

public final class CoverRequest implements Serializable {
    public final AspectRatio aspectRatio;
    public final boolean cacheable;
    public boolean placeholder;
    public final String productId;
    public final String title;
    public final URL url;

    // defaults is a bit mask: 4 = cacheable, 16 = placeholder, 32 = title, 64 = productId take their default values.
    public CoverRequest(URL url, AspectRatio aspectRatio, boolean cacheable, boolean placeholder, String title, String productId, int defaults) {
        // Bit 4 forces cacheable to true, so CoverRequestFactory's mask 28 (4 + 8 + 16) gives
        // cacheable true and placeholder false whatever flags it passes; bit 8 is ignored.
        boolean cacheableValue = (defaults & 4) != 0 ? true : cacheable;
        boolean placeholderValue = (defaults & 16) != 0 ? false : placeholder;
        String titleValue = (defaults & 32) != 0 ? null : title;
        // The productId parameter is overwritten in place; with bit 64 set it becomes null before
        // being stored.
        productId = (defaults & 64) != 0 ? null : productId;
        Intrinsics.checkNotNullParameter(aspectRatio, "aspectRatio");
        this.url = url;
        this.aspectRatio = aspectRatio;
        this.cacheable = cacheableValue;
        this.placeholder = placeholderValue;
        this.title = titleValue;
        this.productId = productId;
    }

    public final AspectRatio getAspectRatio() {
        return this.aspectRatio;
    }

    public final String getProductId() {
        return this.productId;
    }
}
