/*
 * Adapts two blocking write jobs to RxJava's CompletableOnSubscribe, so each starts when the
 * Completable is subscribed and reports through the emitter. Code 0 writes a print document
 * adapter's output to a file under a cancellation signal. Any other code signs a signature form
 * field with given contents into an output stream.
 */
package com.pspdfkit.document.html;

import android.os.CancellationSignal;
import android.print.PrintDocumentAdapter;

import com.pspdfkit.forms.SignatureFormField;
import com.pspdfkit.signatures.contents.SignatureContents;
import com.pspdfkit.signatures.signers.Signer;

import io.reactivex.rxjava3.internal.operators.completable.f_2;

import java.io.File;
import java.io.OutputStream;

public final class HtmlToPdfSubscriber
    implements io.reactivex.rxjava3.core.CompletableOnSubscribe {
  public final int operation;
  public final Object target;
  public final Object firstArgument;
  public final Object secondArgument;
  public final Object thirdArgument;

  /**
   * Unlike the suppliers in this package, the code is the last constructor parameter. All other
   * values are kept as Object and cast at subscription.
   */
  public HtmlToPdfSubscriber(Object target, Object firstArgument, Object secondArgument, Object thirdArgument, int i) {
    this.operation = i;
    this.target = target;
    this.firstArgument = firstArgument;
    this.secondArgument = secondArgument;
    this.thirdArgument = thirdArgument;
  }

  @Override // io.reactivex.rxjava3.core.CompletableOnSubscribe
  public final void subscribe(
      final io.reactivex.rxjava3.core.CompletableEmitter completableEmitter) {
    int i = this.operation;
    Object third = this.thirdArgument;
    Object second = this.secondArgument;
    Object first = this.firstArgument;
    Object target = this.target;
    // Both branches pass the emitter on after a cast to f_2. An emitter of any other class throws
    // ClassCastException before any work starts.
    switch (i) {
      case 0:
        HtmlToPdfConverter.writePrintDocument(
            (HtmlToPdfConverter) target,
            (PrintDocumentAdapter) first,
            (File) second,
            (CancellationSignal) third,
            (f_2) completableEmitter);
        return;
      default:
        // With a non-zero code the target must be a Signer, and the three arguments must be the
        // form field, the signature contents and the destination OutputStream, in that order.
        Signer.signFormFieldToStream((Signer) target, (SignatureFormField) first, (SignatureContents) second, (OutputStream) third, (f_2) completableEmitter);
        return;
    }
  }
}
