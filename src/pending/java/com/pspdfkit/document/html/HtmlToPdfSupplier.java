/*
 * Lazily creates the first resources of an HTML-to-PDF conversion as an RxJava Supplier, either
 * the output file or the WebView, depending on the integer code.
 */
package com.pspdfkit.document.html;

import io.reactivex.rxjava3.functions.Supplier;

public final class HtmlToPdfSupplier implements Supplier {
  public final int operation;
  public final HtmlToPdfConverter converter;

  public HtmlToPdfSupplier(HtmlToPdfConverter htmlToPdfConverter, int i) {
    this.operation = i;
    this.converter = htmlToPdfConverter;
  }

  @Override // io.reactivex.rxjava3.functions.Supplier
  public final Object get() {
    int i = this.operation;
    HtmlToPdfConverter htmlToPdfConverter = this.converter;
    // Code 0 creates the output file, and any other value creates the WebView. Each get() call
    // creates a new one.
    switch (i) {
      case 0:
        return HtmlToPdfConverter.createOutputFile(htmlToPdfConverter);
      default:
        return HtmlToPdfConverter.createWebView(htmlToPdfConverter);
    }
  }
}
