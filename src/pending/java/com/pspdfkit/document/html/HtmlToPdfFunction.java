/*
 * Turns a stream value into the next conversion step of an HTML-to-PDF converter as an RxJava
 * Function. The integer code picks whether an emitted File is handled as the new output file, or
 * an emitted WebView is turned into a print document adapter.
 */
package com.pspdfkit.document.html;

import android.webkit.WebView;

import java.io.File;

public final class HtmlToPdfFunction implements io.reactivex.rxjava3.functions.Function {
  public final int operation;
  public final HtmlToPdfConverter converter;

  public HtmlToPdfFunction(HtmlToPdfConverter htmlToPdfConverter, int i) {
    this.operation = i;
    this.converter = htmlToPdfConverter;
  }

  @Override // io.reactivex.rxjava3.functions.Function
  public final Object apply(Object value) {
    int i = this.operation;
    HtmlToPdfConverter htmlToPdfConverter = this.converter;
    // Code 0 expects a File, and every other code expects a WebView. The emitted value is cast
    // accordingly.
    switch (i) {
      case 0:
        return HtmlToPdfConverter.onOutputFileCreated(htmlToPdfConverter, (File) value);
      default:
        return HtmlToPdfConverter.createPrintDocumentAdapter(htmlToPdfConverter, (WebView) value);
    }
  }
}
