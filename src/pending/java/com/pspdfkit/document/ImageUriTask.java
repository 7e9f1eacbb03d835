/*
 * Defers one action on an image Uri as an RxJava Action, so it can run on a background scheduler.
 * The integer code selects whether the image file is deleted, the Uri is released, or the Uri is
 * passed to the picked-image handler of the JavaScript platform delegate, always with the stored
 * Context.
 */
package com.pspdfkit.document;

import android.content.Context;
import android.net.Uri;

import com.pspdfkit.internal.ui.javascript.PdfFragmentJsPlatformDelegate$getImagePickedListener$1;

public final class ImageUriTask implements io.reactivex.rxjava3.functions.Action {
  public final int operation;
  public final Uri uri;
  public final Context context;

  public ImageUriTask(Context context, Uri uri, int i) {
    this.operation = i;
    this.context = context;
    this.uri = uri;
  }

  @Override // io.reactivex.rxjava3.functions.Action
  public final void run() {
    int i = this.operation;
    Uri uri = this.uri;
    Context context = this.context;
    // Code 0 deletes the file and code 1 releases the Uri. Any other value, such as 2, goes to
    // handlePickedImage.
    switch (i) {
      case 0:
        ImageDocumentUtils.deleteImageFile(context, uri);
        return;
      case 1:
        ImageDocumentUtils.releaseImageUri(context, uri);
        return;
      default:
        PdfFragmentJsPlatformDelegate$getImagePickedListener$1.handlePickedImage(context, uri);
        return;
    }
  }

  /**
   * This two-argument form fixes the code at 1, so such a task always takes the release path.
   */
  public ImageUriTask(Context context, Uri uri) {
    this.operation = 1;
    this.uri = uri;
    this.context = context;
  }
}
