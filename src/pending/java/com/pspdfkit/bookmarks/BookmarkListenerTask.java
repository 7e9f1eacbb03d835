/*
 * Packages a bookmark listener with a list of bookmarks as a Runnable, so the change notification
 * can be handed to an executor or handler and delivered later. When run, it passes both values to
 * BookmarkProviderImpl.notifyBookmarksChanged.
 */
package com.pspdfkit.bookmarks;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkListenerTask implements Runnable {
  public final BookmarkProvider.BookmarkListener listener;
  public final List bookmarks;

  public BookmarkListenerTask(
      BookmarkProvider.BookmarkListener listener, ArrayList arrayList) {
    this.listener = listener;
    // The list reference is stored as passed, so the notification sees the list as it stands when
    // run() executes.
    this.bookmarks = arrayList;
  }

  @Override
  public final void run() {
    BookmarkProviderImpl.notifyBookmarksChanged(this.listener, this.bookmarks);
  }
}
