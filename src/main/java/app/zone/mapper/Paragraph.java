/*
 * Value type pairing a paragraph's bounding text rectangle with the rectangles of its lines;
 * equality and hashing use both.
 */
package app.zone.mapper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class Paragraph {
    public final TextRectF textRect;
    /**
     * Holds the list passed to the constructor itself, so later changes to that list show in this
     * paragraph and in its hash.
     */
    public final List<TextRectF> lines;

    public Paragraph(TextRectF textRect, ArrayList<TextRectF> lines) {
        this.textRect = textRect;
        this.lines = lines;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Paragraph)) {
            return false;
        } else {
            Paragraph paragraph = (Paragraph)other;
            if (!Intrinsics.areEqual(this.textRect, paragraph.textRect)) {
                return false;
            } else if (!Intrinsics.areEqual(this.lines, paragraph.lines)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final int hashCode() {
        // Both fields must be non-null here; the hash is 31 times the text rectangle's hash plus
        // the lines' hash.
        int result = this.textRect.hashCode() * 31;
        return result + this.lines.hashCode();
    }

    public final String toString() {
        return "Paragraph(textRect=" + this.textRect + ", lines=" + this.lines + ")";
    }
}
