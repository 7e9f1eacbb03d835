/*
 * Pairs an audiobook with its product detail-and-short record as one immutable value, with
 * equality, hashing and text all built from both fields.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;

import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook;

public final class AudioBookResult {
    public final AudioBook audioBook;
    public final ProductDetailAndShort detailAndShort;

    /**
     * Kotlin's runtime check throws on a null argument here, so both fields are non-null
     * afterwards and hashCode can dereference them.
     */
    public AudioBookResult(AudioBook audioBook, ProductDetailAndShort detailAndShort) {
        Intrinsics.checkNotNullParameter(audioBook, "audioBook");
        Intrinsics.checkNotNullParameter(detailAndShort, "detailAndShort");
        this.audioBook = audioBook;
        this.detailAndShort = detailAndShort;
    }

    public String toString() {
        return "Result(audioBook=" + this.audioBook + ", detailAndShort=" + this.detailAndShort + ")";
    }

    public int hashCode() {
        // Combines the two field hashes as 31 times the first plus the second; for example, hashes
        // 2 and 5 give 2 × 31 + 5 = 67.
        int hashCode = this.audioBook.hashCode() * 31;
        return hashCode + this.detailAndShort.hashCode();
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AudioBookResult) {
                AudioBookResult audioBookResult = (AudioBookResult) other;
                if (!Intrinsics.areEqual(this.audioBook, audioBookResult.audioBook) || !Intrinsics.areEqual(this.detailAndShort, audioBookResult.detailAndShort)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
