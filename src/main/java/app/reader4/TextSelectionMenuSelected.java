package app.reader4;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event carrying the chosen menu id and the text to act on.
 */
public final class TextSelectionMenuSelected {

    public final int menuId;

    public final String text;

    public TextSelectionMenuSelected(int i, String str) {
        // text must not be null, because equals and hashCode use it directly.
        Intrinsics.checkNotNullParameter(str, "text");
        this.menuId = i;
        this.text = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TextSelectionMenuSelected) {
            TextSelectionMenuSelected textSelectionMenuSelected = (TextSelectionMenuSelected) obj;
            return this.menuId == textSelectionMenuSelected.menuId && Intrinsics.areEqual(this.text, textSelectionMenuSelected.text);
        }
        return false;
    }

    public final int hashCode() {
        // Combines menuId and text, the same fields equals compares.
        return this.text.hashCode() + (this.menuId * 31);
    }

    public final String toString() {
        return "TextSelectionBottomSheetMenuSelected(menuId=" + this.menuId + ", text=" + this.text + ")";
    }
}
