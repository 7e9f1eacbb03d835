/*
 * Pairs a highlight rectangle with its HighLightData payload as an immutable value. Equality and
 * hashing depend on both fields.
 */
package highlight;

import android.graphics.RectF;

import app.pdf.coroutines.HighLightData;

import kotlin.jvm.internal.Intrinsics;

public final class HighlightData {
    public final RectF rect;
    public final HighLightData customData;

    public HighlightData(RectF rectF, HighLightData highLightData) {
        this.rect = rectF;
        this.customData = highLightData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HighlightData)) {
            return false;
        }
        HighlightData highlightData = (HighlightData) obj;
        // Both fields must be equal; Intrinsics.areEqual treats two nulls as equal.
        return Intrinsics.areEqual(this.rect, highlightData.rect) && Intrinsics.areEqual(this.customData, highlightData.customData);
    }

    @Override
    public final int hashCode() {
        // Combines as rect hash × 31 plus payload hash, the usual two-field scheme.
        return this.customData.hashCode() + (this.rect.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // The labels in this text form do not match the class or field names; the text is for
        // logging only.
        return "PDFHighlightData(hightLightRect=" + this.rect + ", customData=" + this.customData + ")";
    }
}
