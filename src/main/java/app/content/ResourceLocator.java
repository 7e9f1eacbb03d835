package app.content;

import com.typesafe.config.impl.f1_2;

import java.io.Serializable;


/**
 * The serializable location of a book resource. equals and hashCode use index, href, offset, title
 * and selected. They skip the normalized fields, which are derived from href and title.
 */
public final class ResourceLocator implements Serializable {
    public final int index;
    public final String href;
    public final String normalizedHref;
    public final String normalizedTitle;
    public final int offset;
    public final boolean selected;
    public final String title;

    public ResourceLocator(String href, String title, boolean selected, int index, int offset) {
        this.index = index;
        this.href = href;
        this.offset = offset;
        this.title = title;
        this.selected = selected;
        // Normalized forms are computed once at construction, and a null href or title stays null.
        this.normalizedHref = href != null ? kotlin.text.StringsKt.substringAfterLast(href, "/", href) : null;
        this.normalizedTitle = title != null ? kotlin.text.StringsKt.substringAfterLast(title, "/", title) : null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResourceLocator)) {
            return false;
        }
        ResourceLocator resourceLocator = (ResourceLocator) other;
        if (this.index != resourceLocator.index) {
            return false;
        }
        if (!f1_2.e(this.href, resourceLocator.href)) {
            return false;
        }
        if (this.offset != resourceLocator.offset) {
            return false;
        }
        if (!f1_2.e(this.title, resourceLocator.title)) {
            return false;
        }
        return this.selected == resourceLocator.selected;
    }

    @Override
    public int hashCode() {
        int result = this.index * 31;
        String str = this.href;
        int result2 = ((result + (str == null ? 0 : str.hashCode())) * 31 + this.offset) * 31;
        String title = this.title;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        return (result2 + (title != null ? title.hashCode() : 0)) * 31 + (this.selected ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "(" + this.index + ", " + this.href + ", " + this.offset + ", " + this.title + ")";
    }
}
