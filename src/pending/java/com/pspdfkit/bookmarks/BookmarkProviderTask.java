/*
 * Defers a single bookmark change on a provider as an RxJava Action, so the add or remove can run
 * on whatever scheduler the caller subscribes on. The integer code chosen at construction decides
 * which of the provider's synchronous methods is called.
 */
package com.pspdfkit.bookmarks;

public final class BookmarkProviderTask implements io.reactivex.rxjava3.functions.Action {
  public final int operation;
  public final BookmarkProviderImpl provider;
  public final Bookmark bookmark;

  public BookmarkProviderTask(BookmarkProviderImpl bookmarkProviderImpl, Bookmark bookmark, int i) {
    this.operation = i;
    this.provider = bookmarkProviderImpl;
    this.bookmark = bookmark;
  }

  @Override // io.reactivex.rxjava3.functions.Action
  public final void run() {
    int i = this.operation;
    Bookmark bookmark = this.bookmark;
    BookmarkProviderImpl bookmarkProviderImpl = this.provider;
    // Code 0 adds the bookmark. Every other value removes it, so codes 1 and 2 both call
    // removeBookmarkSync.
    switch (i) {
      case 0:
        BookmarkProviderImpl.addBookmarkSync(bookmarkProviderImpl, bookmark);
        return;
      default:
        BookmarkProviderImpl.removeBookmarkSync(bookmarkProviderImpl, bookmark);
        return;
    }
  }
}
