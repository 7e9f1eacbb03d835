/*
 * Immutable value holding one product's PDF view settings: its id, whether system brightness is
 * used, a brightness level and a column-count string. The constructor throws if either string is
 * null. equals, hashCode and toString cover the same four fields, so instances with equal fields
 * behave as the same key in hash-based collections.
 */
package app.settings.model;

import kotlin.jvm.internal.Intrinsics;


public final class PDFSettingsEntity {
    public final String colCount;
    public final float brightness;
    public final String productId;
    public final boolean systemBrightness;

    public PDFSettingsEntity(String productId, boolean systemBrightness, float brightness, String colCount) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(colCount, "colCount");
        this.productId = productId;
        this.systemBrightness = systemBrightness;
        this.brightness = brightness;
        this.colCount = colCount;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PDFSettingsEntity)) {
            return false;
        }
        PDFSettingsEntity pDFSettingsEntity = (PDFSettingsEntity) other;
        if (!Intrinsics.areEqual(this.productId, pDFSettingsEntity.productId)) {
            return false;
        }
        if (this.systemBrightness != pDFSettingsEntity.systemBrightness) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // the bit-based Float.hashCode used below.
        if (Float.compare(this.brightness, pDFSettingsEntity.brightness) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.colCount, pDFSettingsEntity.colCount)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Example: productId hash 1, systemBrightness true and brightness 0.0f give (1*31 +
        // 1231)*31 + 0 = 39122, then 39122*31 = 1212782 plus colCount's hash; overflow wraps
        // silently.
        return this.colCount.hashCode() + (((this.productId.hashCode() * 31) + (this.systemBrightness ? 1231 : 1237)) * 31 + Float.hashCode(this.brightness)) * 31;
    }

    public final String toString() {
        return "PDFSettingsEntity(productId=" + this.productId + ", systemBrightness=" + this.systemBrightness + ", brightness=" + this.brightness + ", colCount=" + this.colCount + ")";
    }
}
