/*
 * Defers one of ten static calls until an RxJava Supplier is asked for its value. The constructor
 * captures a target, an argument and a kind number. get switches on the kind and casts both
 * objects to the types that call needs. No result is cached, so each get repeats the call.
 */
package com.pspdfkit.annotations.actions;

import android.content.Context;
import android.webkit.WebView;

import com.pspdfkit.annotations.SoundAnnotation;
import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.files.EmbeddedFile;
import com.pspdfkit.document.html.HtmlToPdfConverter;
import com.pspdfkit.document.sharing.DocumentSharingIntentHelper;
import com.pspdfkit.document.sharing.DocumentSharingProviderProcessor;
import com.pspdfkit.internal.annotations.AnnotationProviderImpl;
import com.pspdfkit.internal.audio.playback.AudioPlayer;
import com.pspdfkit.signatures.signers.ContainedSignaturesSigner;
import com.pspdfkit.signatures.signers.SignerOptions;

import io.reactivex.rxjava3.functions.Supplier;

import java.io.File;
import java.util.List;

public final class a_2 implements Supplier {
    public final int a;
    public final Object c;
    public final Object b;

    /**
     * The parameter order is target, argument, kind. They are stored in c, b and a, so the field
     * letters do not follow the order.
     */
    public a_2(Object target, Object argument, int kind) {
        this.a = kind;
        this.c = target;
        this.b = argument;
    }

    // Runs the call selected by a, with c as the first and b as the second argument
    @Override
    public final Object get() {
        int kind = this.a;
        Object argument = this.b;
        Object target = this.c;
        // The casts happen only inside get, so a target or argument of the wrong type fails with
        // ClassCastException when get runs, not at construction. Example: kind 4 runs
        // DocumentSharingIntentHelper.a with the target as a Context and the argument as a List.
        switch (kind) {
            case 0:
                return AbstractFormAction.b((AbstractFormAction) target, (PdfDocument) argument);
            case 1:
                return HideAction.b((HideAction) target, (PdfDocument) argument);
            case 2:
                return StampPickerItem.b((StampPickerItem) target, (Context) argument);
            case 3:
                return HtmlToPdfConverter.m((HtmlToPdfConverter) target, (WebView) argument);
            case 4:
                return DocumentSharingIntentHelper.a((Context) target, (List) argument);
            case 5:
                return DocumentSharingProviderProcessor.f((Context) target, (EmbeddedFile) argument);
            case 6:
                return DocumentSharingProviderProcessor.b((Context) target, (File) argument);
            case 7:
                return AnnotationProviderImpl.k((AnnotationProviderImpl) target, (String) argument);
            case 8:
                return ((AudioPlayer.Companion) null).a((SoundAnnotation) target, (Context) argument);
            // Every kind outside 0 to 8, negatives included, ends up here, so kind 9 is not the
            // only value that reaches the signer call.
            default:
                return ContainedSignaturesSigner.g((ContainedSignaturesSigner) target, (SignerOptions) argument);
        }
    }
}
