/*
 * Serializable value holding a loan id with a product's id, title, author text and readable type.
 * The constructor copies these from a product summary. When no type is passed, it takes the type
 * from the product's format. equals and hashCode cover all five fields, so two instances built
 * from the same loan, product and type compare equal.
 */
package app.product2;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;

import java.io.Serializable;
import java.util.Objects;

public final class PrintMediaPreloadData implements Serializable {
    private static final long serialVersionUID = -1L;
    public final String loanId;
    public final String productId;
    public final String title;
    public final String author;
    public final ReadableType type;

    public PrintMediaPreloadData(String loanId, ProductShort_OLD productShort, ReadableType type) {
        // productShort must be non-null; its members are read before the type is checked.
        String id = productShort.id;
        String title = productShort.getTitle();
        String authorsAsString = productShort.getAuthorsAsString();
        if (type == null) {
            // Without an explicit type, it is taken from the product's format
            ProductShort_OLD.Format format = productShort.getFormat();
            if (format == ProductShort_OLD.Format.ePub) {
                type = ReadableType.EPUB;
            } else if (format == ProductShort_OLD.Format.PDF) {
                type = ReadableType.PDF;
            } else {
                // A format other than ePub or PDF, including a null format, fails here and no
                // instance is created.
                throw new IllegalArgumentException("The productShort is not an ePub or PDF");
            }
        }
        this.loanId = loanId;
        this.productId = id;
        this.title = title;
        this.author = authorsAsString;
        this.type = type;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PrintMediaPreloadData)) {
            return false;
        }
        PrintMediaPreloadData other = (PrintMediaPreloadData) o;
        if (!Objects.equals(loanId, other.loanId)) {
            return false;
        }
        if (!Objects.equals(productId, other.productId)) {
            return false;
        }
        if (!Objects.equals(title, other.title)) {
            return false;
        }
        if (!Objects.equals(author, other.author)) {
            return false;
        }
        return type == other.type;
    }

    @Override
    public final int hashCode() {
        int result = Objects.hashCode(loanId);
        result = result * 31 + Objects.hashCode(productId);
        result = result * 31 + Objects.hashCode(title);
        result = result * 31 + Objects.hashCode(author);
        // type is never null after construction, since it is either passed in or set above, so it
        // is hashed directly while the string fields go through Objects.hashCode.
        return result * 31 + type.hashCode();
    }

    @Override
    public final String toString() {
        return "PrintMediaPreloadData(loanId=" + loanId + ", productId=" + productId + ", title=" + title
                + ", author=" + author + ", type=" + type + ")";
    }
}
