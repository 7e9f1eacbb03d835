/*
 * Immutable value pairing a chapter string with a highlight id, both required to be non-null. It
 * supports value-based equality, hashing and a readable text form.
 */
package app.pdf.coroutines;

import kotlin.jvm.internal.Intrinsics;

public final class HighLightData {

    /**
     * @var chapter
     */
    public final String chapter;

    /**
     * @var id
     */
    public final String highlightId;

    /**
     * Constructor
     *
     * @param chapter
     * @param highlightId
     */
    public HighLightData(String chapter, String highlightId) {
        // Both checks throw on null before any field is set, so hashCode can call hashCode on the
        // fields without null guards; the id check reports the parameter as "id".
        Intrinsics.checkNotNullParameter(chapter, "chapter");
        Intrinsics.checkNotNullParameter(highlightId, "id");
        this.chapter = chapter;
        this.highlightId = highlightId;
    }

    /**
     * Equality
     *
     * @param other
     * @return
     */
    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Descision making
        if (!(other instanceof HighLightData)) {
            return false;
        }
        // Cast the values
        HighLightData casted = (HighLightData) other;
        // Compare
        if (!Intrinsics.areEqual(this.chapter, casted.chapter)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.highlightId, casted.highlightId)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Chapter hash times 31 plus id hash, matching equals, which compares both fields; e.g.
        // chapter hash 1 and id hash 2 give 33.
        return this.highlightId.hashCode() + (this.chapter.hashCode() * 31);
    }

    @Override // java.lang.Object
    public String toString() {
        return new StringBuilder("HighLightData(chapter=").append(this.chapter).append(", id=").append(this.highlightId).append(")").toString();
    }

}
