/*
 * Stateless event marking a cancelled text-selection sheet. All instances are equal, and the 1231
 * hash is Boolean.hashCode(true), matching cancelled=true in toString.
 */
package app.reader4;

public final class TextSelectionCancelled {

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TextSelectionCancelled) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return 1231;
    }

    public final String toString() {
        return "TextSelectionBottomSheetCancelled(cancelled=true)";
    }
}
