/*
 * Pairs a URL with an integer index and keeps the text after the URL's last slash as a file name.
 * It is Serializable, and its equality, hash and text form use only the index and the URL.
 */
package app.content;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import kotlin.text.StringsKt;

public final class IndexedUrl implements Serializable {

    public final int index;

    public final String url;

    public final String fileName;

    public IndexedUrl(int index, String firstUrl) {
        Intrinsics.checkNotNullParameter(firstUrl, "firstUrl");
        this.index = index;
        this.url = firstUrl;
        this.fileName = StringsKt.substringAfterLast(firstUrl, "/", firstUrl);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IndexedUrl)) {
            return false;
        }
        IndexedUrl indexedUrl = (IndexedUrl) other;
        if (this.index != indexedUrl.index) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, indexedUrl.url)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode() + (this.index * 31);
    }

    @Override
    public final String toString() {
        return "(" + this.index + ", " + this.url + ")";
    }
}
