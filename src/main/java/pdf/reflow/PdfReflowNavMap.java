/*
 * Two-way lookup for reflowed PDF content, from page number to text view key and from that key
 * back to a page. Both maps are kept as passed, with nothing here keeping them in step, and
 * equality compares both.
 */
package pdf.reflow;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps pages to text views and text views back to pages.
 */
public final class PdfReflowNavMap {
    public final Map<Integer, String> pageToTextView;
    public final Map<String, Integer> textViewToPage;

    /**
     * The maps are stored by reference, so changes made through the caller's maps show here.
     */
    public PdfReflowNavMap(HashMap<Integer, String> pageToTextView, HashMap<String, Integer> textViewToPage) {
        this.pageToTextView = pageToTextView;
        this.textViewToPage = textViewToPage;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PdfReflowNavMap)) return false;
        PdfReflowNavMap other = (PdfReflowNavMap) o;
        if (!Intrinsics.areEqual(this.pageToTextView, other.pageToTextView)) return false;
        if (!Intrinsics.areEqual(this.textViewToPage, other.textViewToPage)) return false;
        return true;
    }

    public final int hashCode() {
        // The hash is 31 times the first map's hash plus the second's; both maps must be non-null.
        int result = this.pageToTextView.hashCode() * 31;
        return result + this.textViewToPage.hashCode();
    }

    public final String toString() {
        return "PdfReflowNavMap(pageToTextView=" + this.pageToTextView + ", textViewToPage=" + this.textViewToPage + ")";
    }
}
