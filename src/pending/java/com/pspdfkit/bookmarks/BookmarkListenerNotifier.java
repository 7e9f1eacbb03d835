/*
 * Declares a static hook that takes a bookmark listener and one bookmark; its body performs no
 * work.
 */
package com.pspdfkit.bookmarks;

public abstract class BookmarkListenerNotifier {
  public static void notifyListener(
      BookmarkProvider.BookmarkListener bookmarkListener, Bookmark bookmark) {}
}
