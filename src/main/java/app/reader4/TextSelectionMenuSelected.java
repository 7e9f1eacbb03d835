/*
 * Event carrying a chosen text-selection menu id and the text it acts on. The text must not be
 * null, and equals, hashCode and toString all use both fields.
 */
package app.reader4;

import kotlin.jvm.internal.Intrinsics;

public final class TextSelectionMenuSelected {

    public final int menuId;

    public final String text;

    public TextSelectionMenuSelected(int menuId, String text) {
        // A null text throws here, which lets hashCode call text.hashCode without a check.
        Intrinsics.checkNotNullParameter(text, "text");
        this.menuId = menuId;
        this.text = text;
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
        // For example, menuId 1 with text "a" gives 97 + 31 = 128.
        return this.text.hashCode() + (this.menuId * 31);
    }

    public final String toString() {
        return "TextSelectionBottomSheetMenuSelected(menuId=" + this.menuId + ", text=" + this.text + ")";
    }
}
