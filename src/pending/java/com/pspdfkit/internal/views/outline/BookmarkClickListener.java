/*
 * Routes a view click to one of two static handlers on BookmarkListView, chosen by an action code
 * fixed at construction and passed the stored list view and the clicked view.
 */
package com.pspdfkit.internal.views.outline;

import android.view.View;

public final class BookmarkClickListener implements View.OnClickListener {
    public final int action;
    public final BookmarkListView bookmarkListView;

    public BookmarkClickListener(BookmarkListView bookmarkListView, int action) {
        this.action = action;
        this.bookmarkListView = bookmarkListView;
    }

    @Override
    public final void onClick(View view) {
        // Dispatch to the click handler selected by the action.
        switch (this.action) {
            case 0:
                BookmarkListView.onActionZeroClick(this.bookmarkListView, view);
                return;
            // Any action other than 0, negative values included, ends up in the default handler.
            default:
                BookmarkListView.onDefaultActionClick(this.bookmarkListView, view);
                return;
        }
    }
}
