/*
 * Immutable set of reader display settings for one product, with the same fourteen fields in the
 * same order as ReaderSettingsEntity. One constructor takes every value. A second takes a bit
 * mask, substitutes fixed defaults for the flagged arguments and then delegates to the first.
 * copy$default rebinds an existing instance to another productId. equals, hashCode and toString
 * follow the same field-by-field pattern as the entity, so instances compare by value.
 */
package app.settings.model;

import kotlin.jvm.internal.Intrinsics;


public final class ReaderSettingsModel {
    public final String appearance;
    public final float brightness;
    public final String colCount;
    public final float fontSize;
    public final boolean fontOverride;
    public final String fontFamily;
    public final float letterSpacing;
    public final float lineHeight;
    public final float pageMargins;
    /**
     * productId is the only field the mask constructor never replaces and the only one
     * copy$default changes.
     */
    public final String productId;
    /**
     * The mask constructor always passes false here; a true value only comes in through the full
     * constructor or is carried over by copy$default.
     */
    public final boolean scrollMode;
    public final boolean systemBrightness;
    public final String textAlign;
    public final float wordSpacing;

    /**
     * Throws before assigning anything if productId, fontFamily, appearance, textAlign or colCount
     * is null; numbers have no range checks, so a brightness of 500 or a negative margin is kept
     * as given.
     */
    public ReaderSettingsModel(String productId, boolean systemBrightness, float brightness, float fontSize, boolean fontOverride, String fontFamily, String appearance, boolean scrollMode, String textAlign, String colCount, float pageMargins, float wordSpacing, float letterSpacing, float lineHeight) {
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

    // Each set bit in mask replaces the matching argument with its default; scrollMode is always false.
    public ReaderSettingsModel(String productId, boolean systemBrightness, float brightness, float fontSize, boolean fontOverride, String fontFamily, String appearance, String textAlign, String colCount, float pageMargins, float wordSpacing, float letterSpacing, float lineHeight, int mask) {
        // Bits 2, 4, 8, 16, 32, 64, 256, 512, 1024, 2048, 4096 and 8192 map in order to the
        // arguments after productId, with defaults false, 50.0f, 100.0f, false, "Original",
        // "readium-default-on", "start", "auto", 2.0f, 0.0f, 0.0f and 1.0f; bits 1 and 128 are
        // never tested. Example: mask 516 (4 | 512) forces brightness 50.0f and colCount "auto"
        // and keeps every other argument, and mask 0 keeps all of them.
        this(productId, (mask & 2) != 0 ? false : systemBrightness, (mask & 4) != 0 ? 50.0f : brightness, (mask & 8) != 0 ? 100.0f : fontSize, (mask & 16) != 0 ? false : fontOverride, (mask & 32) != 0 ? "Original" : fontFamily, (mask & 64) != 0 ? "readium-default-on" : appearance, false, (mask & 256) != 0 ? "start" : textAlign, (mask & 512) != 0 ? "auto" : colCount, (mask & 1024) != 0 ? 2.0f : pageMargins, (mask & 2048) != 0 ? 0.0f : wordSpacing, (mask & 4096) != 0 ? 0.0f : letterSpacing, (mask & 8192) != 0 ? 1.0f : lineHeight);
    }

    /**
     * Returns a copy in which only productId is replaced. Every other field, scrollMode included,
     * comes from source. The copied strings go through checkNotNullParameter again, as they do in the
     * constructor.
     */
    public static ReaderSettingsModel copy$default(ReaderSettingsModel source, String productId2) {
        // All thirteen non-id fields are read up front, so a null source throws on this first
        // read.
        boolean systemBrightness = source.systemBrightness;
        float brightness = source.brightness;
        float fontSize = source.fontSize;
        boolean fontOverride = source.fontOverride;
        String fontFamily = source.fontFamily;
        String appearance = source.appearance;
        boolean scrollMode = source.scrollMode;
        String textAlign = source.textAlign;
        String colCount = source.colCount;
        float pageMargins = source.pageMargins;
        float wordSpacing = source.wordSpacing;
        float letterSpacing = source.letterSpacing;
        float lineHeight = source.lineHeight;
        Intrinsics.checkNotNullParameter(fontFamily, "fontFamily");
        Intrinsics.checkNotNullParameter(appearance, "appearance");
        Intrinsics.checkNotNullParameter(textAlign, "textAlign");
        Intrinsics.checkNotNullParameter(colCount, "colCount");
        // productId2 goes straight to the constructor, which passes it through checkNotNullParameter like the
        // other strings.
        return new ReaderSettingsModel(productId2, systemBrightness, brightness, fontSize, fontOverride, fontFamily, appearance, scrollMode, textAlign, colCount, pageMargins, wordSpacing, letterSpacing, lineHeight);
    }

    /**
     * Compares the fourteen fields in declaration order and returns false at the first difference;
     * any other type, including a ReaderSettingsEntity with identical values, is never equal.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReaderSettingsModel)) {
            return false;
        }
        ReaderSettingsModel readerSettingsModel = (ReaderSettingsModel) other;
        if (!Intrinsics.areEqual(this.productId, readerSettingsModel.productId)) {
            return false;
        }
        if (this.systemBrightness != readerSettingsModel.systemBrightness) {
            return false;
        }
        // Float.compare, unlike ==, makes NaN equal to NaN and separates 0.0f from -0.0f, matching
        // the bit-based float hashes.
        if (Float.compare(this.brightness, readerSettingsModel.brightness) != 0) {
            return false;
        }
        if (Float.compare(this.fontSize, readerSettingsModel.fontSize) != 0) {
            return false;
        }
        if (this.fontOverride != readerSettingsModel.fontOverride) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fontFamily, readerSettingsModel.fontFamily)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appearance, readerSettingsModel.appearance)) {
            return false;
        }
        if (this.scrollMode != readerSettingsModel.scrollMode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.textAlign, readerSettingsModel.textAlign)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.colCount, readerSettingsModel.colCount)) {
            return false;
        }
        if (Float.compare(this.pageMargins, readerSettingsModel.pageMargins) != 0) {
            return false;
        }
        if (Float.compare(this.wordSpacing, readerSettingsModel.wordSpacing) != 0) {
            return false;
        }
        if (Float.compare(this.letterSpacing, readerSettingsModel.letterSpacing) != 0) {
            return false;
        }
        if (Float.compare(this.lineHeight, readerSettingsModel.lineHeight) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Each step multiplies the running value by 31 and adds the next field's hash, using 1231/1237
     * for true/false, and int overflow wraps. Example start: productId hash 1 with
     * systemBrightness false gives (31 + 1237) * 31 = 39308.
     */
    public final int hashCode() {
        int i = ((this.productId.hashCode() * 31) + (this.systemBrightness ? 1231 : 1237)) * 31;
        int a = (i + Float.hashCode(this.brightness)) * 31;
        int i1 = ((a + Float.hashCode(this.fontSize)) * 31 + (this.fontOverride ? 1231 : 1237)) * 31;
        int c = (i1 + this.fontFamily.hashCode()) * 31;
        int i2 = ((c + this.appearance.hashCode()) * 31 + (this.scrollMode ? 1231 : 1237)) * 31;
        // floatToIntBits equals Float.hashCode, so lineHeight is treated like the other floats.
        return Float.floatToIntBits(this.lineHeight) + (((((i2 + this.textAlign.hashCode()) * 31 + this.colCount.hashCode()) * 31 + Float.hashCode(this.pageMargins)) * 31 + Float.hashCode(this.wordSpacing)) * 31 + Float.hashCode(this.letterSpacing)) * 31;
    }

    /**
     * Lists every field by name in constructor order, with strings unquoted.
     */
    public final String toString() {
        return "ReaderSettingsModel(productId=" + this.productId + ", systemBrightness=" + this.systemBrightness + ", brightness=" + this.brightness + ", fontSize=" + this.fontSize + ", fontOverride=" + this.fontOverride + ", fontFamily=" + this.fontFamily + ", appearance=" + this.appearance + ", scrollMode=" + this.scrollMode + ", textAlign=" + this.textAlign + ", colCount=" + this.colCount + ", pageMargins=" + this.pageMargins + ", wordSpacing=" + this.wordSpacing + ", letterSpacing=" + this.letterSpacing + ", lineHeight=" + this.lineHeight + ")";
    }
}
