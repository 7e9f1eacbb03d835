/*
 * Records a reading position for one book as a Locator. It adds the book id and a timestamp, and
 * keeps its own references to the title, subtitle and location that are also handed to the
 * superclass. The book id must be non-null.
 */
package app.borrow;

import kotlin.jvm.internal.Intrinsics;
import app.epub.HrefFragment;
import app.epub.Locator;


public final class BookReadingRecord extends Locator {
    public final String bookId;
    public final String title;
    public final String subtitle;
    public final HrefFragment location;
    public final long timestamp;

    public BookReadingRecord(String bookID, String extra, String title, String secondary, String subtitle, HrefFragment location, long timestamp) {
        super(title, secondary, subtitle, location);
        Intrinsics.checkNotNullParameter(bookID, "bookID");
        this.bookId = bookID;
        this.title = title;
        this.subtitle = subtitle;
        this.location = location;
        this.timestamp = timestamp;
    }
}
