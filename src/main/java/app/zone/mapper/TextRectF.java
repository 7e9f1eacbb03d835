/*
 * Pairs a piece of text with the RectF it occupies; two instances are equal when both the
 * rectangle coordinates and the text match.
 */
package app.zone.mapper;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

public final class TextRectF {
    public final RectF rect;
    /**
     * The only mutable field; changing it alters equals and hashCode, so change it only while the
     * object is not a key in a hash set or map.
     */
    public String text;

    public TextRectF(String text, RectF rect) {
        // Null arguments throw here, which hashCode relies on when it calls hashCode on both
        // fields.
        Intrinsics.checkNotNullParameter(rect, "rect");
        Intrinsics.checkNotNullParameter(text, "text");
        this.rect = rect;
        this.text = text;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TextRectF)) {
            return false;
        } else {
            TextRectF textRectF = (TextRectF)other;
            if (!Intrinsics.areEqual(this.rect, textRectF.rect)) {
                return false;
            } else if (!Intrinsics.areEqual(this.text, textRectF.text)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final int hashCode() {
        int result = this.rect.hashCode() * 31;
        return result + this.text.hashCode();
    }

    public final String toString() {
        String text = this.text;
        return "TextRectF(rect=" + this.rect + ", text=" + text + ")";
    }
}
