/*
 * Serves as both an RxJava Function and Consumer. Each instance binds a target and two arguments,
 * and the value emitted by the stream is always appended as the last parameter of the call. The
 * same code means different calls depending on which interface the stream uses. Code 0 as a
 * Consumer draws shapes into a bitmap, while as a Function it prints a PrintDocumentAdapter to a
 * file. So an instance must be built with the role it will be used in.
 */
package com.pspdfkit.document.html;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.CancellationSignal;
import android.print.PrintDocumentAdapter;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.appearance.AppearanceStreamGenerator;
import com.pspdfkit.configuration.rendering.AnnotationRenderConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.forms.FormElement;
import com.pspdfkit.internal.annotations.AnnotationRenderer;
import com.pspdfkit.internal.annotations.shapes.ShapeRenderer;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.internal.views.forms.FormElementView;
import com.pspdfkit.internal.views.page.FormEditor;
import com.pspdfkit.ui.PdfFragment;

import java.io.File;
import java.util.List;

public final class HtmlToPdfCallback
    implements io.reactivex.rxjava3.functions.Function,
        io.reactivex.rxjava3.functions.Consumer {
  public final int operation;
  public final Object target;
  public final Object firstArgument;
  public final Object secondArgument;

  public HtmlToPdfCallback(int i, Object target, Object firstArgument, Object secondArgument) {
    this.operation = i;
    this.target = target;
    this.firstArgument = firstArgument;
    this.secondArgument = secondArgument;
  }

  @Override // io.reactivex.rxjava3.functions.Consumer
  public void accept(Object value) {
    int i = this.operation;
    Object second = this.secondArgument;
    Object first = this.firstArgument;
    Object target = this.target;
    switch (i) {
      case 0:
        ShapeRenderer.drawShapesToBitmap((ShapeRenderer) target, (List) first, (Rect) second, (Bitmap) value);
        return;
      case 1:
        FormEditor.onFormElementUpdated((FormEditor) target, (FormElement) first, (FormElementView) second, (Boolean) value);
        return;
      default:
        PdfFragment.onDocumentViewReady((PdfFragment) target, (PdfDocument) first, (InternalPdfDocument) second, (DocumentView) value);
        return;
    }
  }

  @Override // io.reactivex.rxjava3.functions.Function
  public Object apply(Object value) {
    int i = this.operation;
    Object second = this.secondArgument;
    Object first = this.firstArgument;
    Object target = this.target;
    switch (i) {
      case 0:
        return HtmlToPdfConverter.printToFile((HtmlToPdfConverter) target, (File) first, (CancellationSignal) second, (PrintDocumentAdapter) value);
      case 1:
        return AnnotationRenderer.renderWithAppearanceGenerator((AppearanceStreamGenerator) target, (Annotation) first, (AnnotationRenderConfiguration) second, (Bitmap) value);
      default:
        return AnnotationRenderer.renderAnnotationToBitmap((Annotation) target, (Bitmap) first, (AnnotationRenderConfiguration) second, (Bitmap) value);
    }
  }
}
