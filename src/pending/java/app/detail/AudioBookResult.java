package app.detail;

import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook;
import com.typesafe.config.impl.f1_2;

/**
 * Holds an audio book with its paired detail and short product. Equality and hash use both fields.
 */
public final class AudioBookResult {
    public final AudioBook audioBook;
    public final ProductDetailAndShort detailAndShort;

    public AudioBookResult(AudioBook audioBook, ProductDetailAndShort detailAndShort) {
        f1_2.p(audioBook, "audioBook");
        f1_2.p(detailAndShort, "detailAndShort");
        this.audioBook = audioBook;
        this.detailAndShort = detailAndShort;
    }

    public String toString() {
        return "Result(audioBook=" + this.audioBook + ", detailAndShort=" + this.detailAndShort + ")";
    }

    /**
     * Hash is audioBook hash times 31 plus detailAndShort hash. For example, 2 and 5 give 67.
     */
    public int hashCode() {
        int hashCode = this.audioBook.hashCode() * 31;
        return hashCode + this.detailAndShort.hashCode();
    }

    public boolean equals(Object other) {
        // Null or another type falls to false, since instanceof fails for null.
        if (this != other) {
            if (other instanceof AudioBookResult) {
                AudioBookResult audioBookResult = (AudioBookResult) other;
                if (!f1_2.e(this.audioBook, audioBookResult.audioBook) || !f1_2.e(this.detailAndShort, audioBookResult.detailAndShort)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
