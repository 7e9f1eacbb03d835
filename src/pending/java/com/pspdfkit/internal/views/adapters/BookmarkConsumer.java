/*
 * Routes an RxJava value for one bookmark row to a static BookmarkListAdapter handler, chosen by
 * the callback type fixed at construction.
 */
package com.pspdfkit.internal.views.adapters;

import android.graphics.Bitmap;

import io.reactivex.rxjava3.functions.Consumer;

public final class BookmarkConsumer implements Consumer {
    public final int callbackType;
    public final BookmarkListAdapter.BookmarkViewHolder bookmarkViewHolder;

    public BookmarkConsumer(BookmarkListAdapter.BookmarkViewHolder bookmarkViewHolder, int callbackType) {
        this.callbackType = callbackType;
        this.bookmarkViewHolder = bookmarkViewHolder;
    }

    @Override
    public final void accept(Object obj) {
        // Type 0 casts the value to a Bitmap and shows it. Any other type casts it to a Throwable
        // and hides the image, so the value must match the type.
        switch (this.callbackType) {
            case 0:
                BookmarkListAdapter.showPageImage(this.bookmarkViewHolder, (Bitmap) obj);
                return;
            default:
                BookmarkListAdapter.hidePageImage(this.bookmarkViewHolder, (Throwable) obj);
                return;
        }
    }
}
