/*
 * Captures one owner object and a kind number, then acts as an RxJava Consumer, an RxJava Function
 * or a LazyObjectHolder.Function. Each of the three entry points has its own switch. The same
 * number therefore selects unrelated calls: kind 0 reaches AbstractFormAction.a through accept,
 * InstantPdfFragment.E1 through apply and PdfSearchViewLazy.b through apply_2. Callers must pair
 * each kind with the interface through which the instance will be invoked. The owner is cast to
 * the type that the chosen case needs, so a wrong pairing fails with ClassCastException.
 */
package com.pspdfkit.annotations.actions;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.webkit.WebView;
import android.widget.TextView;

import com.pspdfkit.analytics.AnalyticsClient;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.pspdfkit.configuration.search.SearchConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.checkpoint.PdfDocumentCheckpointer;
import com.pspdfkit.document.html.HtmlToPdfConverter;
import com.pspdfkit.document.processor.PdfProcessor;
import com.pspdfkit.document.sharing.DocumentSharingProviderProcessor;
import com.pspdfkit.forms.FormElement;
import com.pspdfkit.instant.client.InstantProgress;
import com.pspdfkit.instant.internal.document.AnnotationSyncCoordinator;
import com.pspdfkit.instant.ui.InstantPdfFragment;
import com.pspdfkit.internal.analytics.AnalyticsDispatcher;
import com.pspdfkit.internal.annotations.AnnotationProviderImpl;
import com.pspdfkit.internal.annotations.ParceledAnnotation;
import com.pspdfkit.internal.annotations.editors.AnnotationEditorFragment;
import com.pspdfkit.internal.annotations.note.NoteEditorModel;
import com.pspdfkit.internal.document.datastore.DocumentDataStore;
import com.pspdfkit.internal.documentinfo.mvp.DocumentInfoContract;
import com.pspdfkit.internal.media.MediaContent;
import com.pspdfkit.internal.signatures.SignatureFormSigningHandler;
import com.pspdfkit.internal.specialMode.handler.TextSelectionSpecialModeHandler;
import com.pspdfkit.internal.ui.fonts.SystemFontManager;
import com.pspdfkit.internal.undo.UndoManagerImpl;
import com.pspdfkit.internal.utilities.LazyObjectHolder;
import com.pspdfkit.internal.utilities.rx.Signal;
import com.pspdfkit.internal.views.adapters.OutlineAdapter;
import com.pspdfkit.internal.views.annotations.RenderedAnnotationView;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.internal.views.drawables.PageObjectProviderCollection;
import com.pspdfkit.internal.views.forms.TextFormElementView;
import com.pspdfkit.internal.views.outline.BookmarkListView;
import com.pspdfkit.internal.views.page.FormEditor;
import com.pspdfkit.internal.views.page.MediaView;
import com.pspdfkit.internal.views.page.PageView;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.PdfReaderView;
import com.pspdfkit.ui.PdfThumbnailBar;
import com.pspdfkit.ui.search.PdfSearchView;
import com.pspdfkit.ui.search.PdfSearchViewLazy;
import com.pspdfkit.undo.OnUndoHistoryChangeListener;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

// Each method runs the call selected by a, passing the captured object b and the argument
public final class b_2 implements Consumer, Function, LazyObjectHolder.Function {
    /**
     * Through accept, kinds 0 to 28 have their own cases. Through apply, kinds 0 to 6 do. Through
     * apply_2, only kind 0 does. Every other value, including negative ones, takes the default
     * branch of whichever method runs.
     */
    public final int a;
    public final Object b;

    /**
     * The owner comes before the kind here, the reverse of the field order.
     */
    public b_2(Object owner, int kind) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public void accept(Object value) {
        int kind = this.a;
        Object owner = this.b;
        // Most cases pass the owner first and the received value second to a static helper. Cases
        // 10, 12, 13, 17 and 20 call a method on the owner itself.
        switch (kind) {
            case 0:
                AbstractFormAction.a((AbstractFormAction) owner, (List) value);
                return;
            case 1:
                HideAction.a((HideAction) owner, (List) value);
                return;
            case 2:
                StampPickerItem.a((StampPickerItem) owner, (Bitmap) value);
                return;
            case 3:
                PdfDocumentCheckpointer.d((PdfDocumentCheckpointer) owner, (io.reactivex.rxjava3.disposables.c_2) value);
                return;
            case 4:
                // The roles are swapped here. The captured owner is the HTML string, the document
                // arrives as the value, and the helper gets them in the order document, string.
                String html = (String) owner;
                HtmlToPdfConverter.d((PdfDocument) value, html);
                return;
            case 5:
                // The owner is an array of WebViews rather than a single object, so one array can
                // be shared between this consumer and other code.
                HtmlToPdfConverter.j((WebView[]) owner, (WebView) value);
                return;
            case 6:
                DocumentSharingProviderProcessor.e((DocumentSharingProviderProcessor.PdfProcessorProgressListener) owner, (PdfProcessor.ProcessorProgress) value);
                return;
            case 7:
                // Cases 7, 15, 19, 23 and 24 to 26 expect the value to be a Throwable, so these
                // consumers only suit streams that deliver errors.
                AnnotationSyncCoordinator.b((AnnotationSyncCoordinator) owner, (Throwable) value);
                return;
            case 8:
                // The owner is the AnalyticsClient, which is handed on together with the Pair
                // received.
                AnalyticsDispatcher.a((AnalyticsClient) owner, (Pair) value);
                return;
            case 9:
                ParceledAnnotation.a((ParceledAnnotation) owner, (Annotation) value);
                return;
            case 10:
                ((AnnotationEditorFragment) owner).onAnnotationBound((Annotation) value);
                return;
            case 11:
                NoteEditorModel.b((NoteEditorModel) owner, (List) value);
                return;
            case 12:
                ((DocumentInfoContract.View) owner).setItems((List) value);
                return;
            case 13:
                ((AtomicReference) owner).set((Uri) value);
                return;
            case 14:
                SignatureFormSigningHandler.b((SignatureFormSigningHandler) owner, (FormElement) value);
                return;
            case 15:
                TextSelectionSpecialModeHandler.a((TextSelectionSpecialModeHandler) owner, (Throwable) value);
                return;
            case 16:
                UndoManagerImpl.a((UndoManagerImpl) owner, (OnUndoHistoryChangeListener) value);
                return;
            case 17:
                ((TextView) owner).setText((String) value);
                return;
            case 18:
                OutlineAdapter.e((OutlineAdapter) owner, (ArrayList) value);
                return;
            case 19:
                RenderedAnnotationView.c((RenderedAnnotationView) owner, (Throwable) value);
                return;
            case 20:
                ((DocumentView) owner).notifyAnnotationsHaveChanged((List) value);
                return;
            case 21:
                TextFormElementView.b((TextFormElementView) owner, (Boolean) value);
                return;
            case 22:
                BookmarkListView.c((BookmarkListView) owner, (List) value);
                return;
            case 23:
                FormEditor.e((FormEditor) owner, (Throwable) value);
                return;
            case 24:
                // Cases 24, 25 and 26 all go to MediaView, with a MediaContent, a Uri and a
                // MediaView as the owner in turn.
                MediaView.b((MediaContent) owner, (Throwable) value);
                return;
            case 25:
                MediaView.j((Uri) owner, (Throwable) value);
                return;
            case 26:
                MediaView.h((MediaView) owner, (Throwable) value);
                return;
            case 27:
                PageView.a((PageView) owner, (Integer) value);
                return;
            case 28:
                // The owner is the document, and the data store comes in as the value.
                PdfFragment.Y0((PdfDocument) owner, (DocumentDataStore) value);
                return;
            default:
                // Kind 29 and every value outside 0 to 28 reach the thumbnail bar with the value
                // cast to a List.
                PdfThumbnailBar.a((PdfThumbnailBar) owner, (List) value);
                return;
        }
    }

    @Override
    public Object apply(Object value) {
        int kind = this.a;
        Object owner = this.b;
        switch (kind) {
            case 0:
                return InstantPdfFragment.E1((InstantPdfFragment) owner, (InstantProgress) value);
            case 1:
                return AnnotationProviderImpl.h((AnnotationProviderImpl) owner, (Integer) value);
            case 2:
                return NoteEditorModel.c((NoteEditorModel) owner, (List) value);
            case 3:
                return SystemFontManager.c((SystemFontManager) owner, (Throwable) value);
            case 4:
                return PageObjectProviderCollection.b((PageObjectProviderCollection) owner, (Signal) value);
            case 5:
                return TextFormElementView.f((TextFormElementView) owner, (Boolean) value);
            case 6:
                return MediaView.l((MediaView) owner, (Uri) value);
            default:
                return PdfReaderView.a((PdfReaderView) owner, (String) value);
        }
    }

    @Override
    public void apply_2(Object value) {
        int kind = this.a;
        Object owner = this.b;
        switch (kind) {
            case 0:
                PdfSearchViewLazy.b((SearchConfiguration) owner, (PdfSearchView) value);
                return;
            default:
                PdfSearchViewLazy.i((PdfSearchView.Listener) owner, (PdfSearchView) value);
                return;
        }
    }
}
