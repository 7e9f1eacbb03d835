/*
 * Wraps one of several deferred calls as an RxJava Supplier, so the work starts only when the
 * Supplier is queried, usually on subscription. These calls cover finishing an HTML-to-PDF
 * conversion, text search, building share intents, preparing sound annotations, documents or data
 * providers for sharing, writing a redacted copy, and resolving bookmark metadata. Each instance
 * stores a code plus up to three untyped values, which are cast back according to the code.
 */
package com.pspdfkit.document.html;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.pspdfkit.annotations.SoundAnnotation;
import com.pspdfkit.bookmarks.Bookmark;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.providers.DataProvider;
import com.pspdfkit.document.search.SearchOptions;
import com.pspdfkit.document.search.TextSearch;
import com.pspdfkit.document.sharing.DocumentSharingIntentHelper;
import com.pspdfkit.document.sharing.DocumentSharingProviderProcessor;
import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.internal.ui.redaction.RedactionProcessorFragment;
import com.pspdfkit.internal.views.adapters.bookmarks.BookmarkMetadataResolver;
import com.pspdfkit.utils.Size;

import io.reactivex.rxjava3.functions.Supplier;

import java.io.File;

public final class DeferredCallSupplier implements Supplier {
  public final int operation;
  public final Object target;
  public final Object firstArgument;
  public final Object secondArgument;

  /**
   * The code comes first here. Target and arguments are kept as Object, so nothing checks their
   * types until get() runs.
   */
  public DeferredCallSupplier(int i, Object target, Object firstArgument, Object secondArgument) {
    this.operation = i;
    this.target = target;
    this.firstArgument = firstArgument;
    this.secondArgument = secondArgument;
  }

  @Override // io.reactivex.rxjava3.functions.Supplier
  public final Object get() {
    int i = this.operation;
    Object second = this.secondArgument;
    Object first = this.firstArgument;
    Object target = this.target;
    // The roles of the stored values depend on the code. In cases 3 and 5 the target must be a
    // String and the first argument the Context, while in cases 2 and 4 the Context is the target.
    // Mixing them up throws ClassCastException.
    switch (i) {
      case 0:
        return HtmlToPdfConverter.finishConversion((HtmlToPdfConverter) target, (File) first, (WebView[]) second);
      case 1:
        return TextSearch.searchDocument((TextSearch) target, (String) first, (SearchOptions) second);
      case 2:
        return DocumentSharingIntentHelper.createShareIntent((Context) target, (Uri) first, (ShareAction) second);
      case 3:
        return DocumentSharingProviderProcessor.prepareSoundAnnotationForSharing((String) target, (Context) first, (SoundAnnotation) second);
      case 4:
        return DocumentSharingProviderProcessor.prepareDocumentForSharing((Context) target, (String) first, (PdfDocument) second);
      case 5:
        return DocumentSharingProviderProcessor.prepareDataProviderForSharing((String) target, (Context) first, (DataProvider) second);
      case 6:
        return RedactionProcessorFragment.createRedactToFileCompletable((RedactionProcessorFragment) target, (Uri) first, (PdfDocument) second);
      default:
        // Any code above 6 resolves bookmark metadata, with the Bookmark as target and the
        // resolver as first argument.
        return BookmarkMetadataResolver.resolveBookmarkMetadata((Bookmark) target, (BookmarkMetadataResolver) first, (Size) second);
    }
  }
}
