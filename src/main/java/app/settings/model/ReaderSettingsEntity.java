/*
 * Immutable record of one product's reader display settings: brightness, font, appearance, scroll
 * mode, alignment, columns, margins and spacing. Construction throws if any of the five string
 * fields is null, while floats and booleans are stored unchecked. Equality, hashing and the text
 * form each walk all fourteen fields in constructor order, so a field added to one of them has to
 * be added to the other three to keep them consistent.
 */
package app.settings.model;

import kotlin.jvm.internal.Intrinsics;


public final class ReaderSettingsEntity {
    public final String appearance;
    public final float brightness;
    public final String colCount;
    public final String fontFamily;
    public final boolean fontOverride;
    public final float fontSize;
    public final float letterSpacing;
    public final float lineHeight;
    public final float pageMargins;
    public final String productId;
    public final boolean scrollMode;
    public final boolean systemBrightness;
    public final String textAlign;
    public final float wordSpacing;

    /**
     * Arguments are positional and neighbours share types (four trailing floats, several strings
     * in the middle), so swapped arguments compile without error; callers must follow this exact
     * order.
     */
    public ReaderSettingsEntity(String productId, boolean systemBrightness, float brightness, float fontSize, boolean fontOverride, String fontFamily, String appearance, boolean scrollMode, String textAlign, String colCount, float pageMargins, float wordSpacing, float letterSpacing, float lineHeight) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(fontFamily, "fontFamily");
        Intrinsics.checkNotNullParameter(appearance, "appearance");
        Intrinsics.checkNotNullParameter(textAlign, "textAlign");
        Intrinsics.checkNotNullParameter(colCount, "colCount");
        this.productId = productId;
        this.systemBrightness = systemBrightness;
        this.brightness = brightness;
        this.fontSize = fontSize;
        this.fontOverride = fontOverride;
        this.fontFamily = fontFamily;
        this.appearance = appearance;
        this.scrollMode = scrollMode;
        this.textAlign = textAlign;
        this.colCount = colCount;
        this.pageMargins = pageMargins;
        this.wordSpacing = wordSpacing;
        this.letterSpacing = letterSpacing;
        this.lineHeight = lineHeight;
    }

    /**
     * Fields are compared in declaration order and the first mismatch returns false; strings go
     * through Intrinsics.areEqual, a null-tolerant equals.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReaderSettingsEntity)) {
            return false;
        }
        ReaderSettingsEntity readerSettingsEntity = (ReaderSettingsEntity) other;
        if (!Intrinsics.areEqual(this.productId, readerSettingsEntity.productId)) {
            return false;
        }
        if (this.systemBrightness != readerSettingsEntity.systemBrightness) {
            return false;
        }
        // Float.compare rather than == makes NaN equal to NaN and separates 0.0f from -0.0f,
        // keeping equals consistent with the bit-based float hashes.
        if (Float.compare(this.brightness, readerSettingsEntity.brightness) != 0) {
            return false;
        }
        if (Float.compare(this.fontSize, readerSettingsEntity.fontSize) != 0) {
            return false;
        }
        if (this.fontOverride != readerSettingsEntity.fontOverride) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fontFamily, readerSettingsEntity.fontFamily)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appearance, readerSettingsEntity.appearance)) {
            return false;
        }
        if (this.scrollMode != readerSettingsEntity.scrollMode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.textAlign, readerSettingsEntity.textAlign)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.colCount, readerSettingsEntity.colCount)) {
            return false;
        }
        if (Float.compare(this.pageMargins, readerSettingsEntity.pageMargins) != 0) {
            return false;
        }
        if (Float.compare(this.wordSpacing, readerSettingsEntity.wordSpacing) != 0) {
            return false;
        }
        if (Float.compare(this.letterSpacing, readerSettingsEntity.letterSpacing) != 0) {
            return false;
        }
        if (Float.compare(this.lineHeight, readerSettingsEntity.lineHeight) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Standard fold that multiplies by 31 and adds each field in equals order; booleans add 1231
     * for true and 1237 for false, the Boolean.hashCode values. Int overflow wraps, which is
     * harmless for a hash.
     */
    public final int hashCode() {
        int i = ((this.productId.hashCode() * 31) + (this.systemBrightness ? 1231 : 1237)) * 31;
        int a = (i + Float.hashCode(this.brightness)) * 31;
        int i1 = ((a + Float.hashCode(this.fontSize)) * 31 + (this.fontOverride ? 1231 : 1237)) * 31;
        int c = (i1 + this.fontFamily.hashCode()) * 31;
        int i2 = ((c + this.appearance.hashCode()) * 31 + (this.scrollMode ? 1231 : 1237)) * 31;
        // Float.floatToIntBits gives the same value as Float.hashCode, so lineHeight hashes like
        // the other floats; for example, lineHeight 1.0f contributes 0x3F800000 = 1065353216.
        return Float.floatToIntBits(this.lineHeight) + (((((i2 + this.textAlign.hashCode()) * 31 + this.colCount.hashCode()) * 31 + Float.hashCode(this.pageMargins)) * 31 + Float.hashCode(this.wordSpacing)) * 31 + Float.hashCode(this.letterSpacing)) * 31;
    }

    /**
     * Prints every field by name in constructor order; string values appear unquoted.
     */
    public final String toString() {
        return "ReaderSettingsEntity(productId=" + this.productId + ", systemBrightness=" + this.systemBrightness + ", brightness=" + this.brightness + ", fontSize=" + this.fontSize + ", fontOverride=" + this.fontOverride + ", fontFamily=" + this.fontFamily + ", appearance=" + this.appearance + ", scrollMode=" + this.scrollMode + ", textAlign=" + this.textAlign + ", colCount=" + this.colCount + ", pageMargins=" + this.pageMargins + ", wordSpacing=" + this.wordSpacing + ", letterSpacing=" + this.letterSpacing + ", lineHeight=" + this.lineHeight + ")";
    }
}
