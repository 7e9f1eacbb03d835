/*
 * Packs several unrelated callbacks into one class, keyed by a constructor index and two untyped
 * slots, target and argument. As a Consumer it runs a media action or hands over a loaded media
 * URI. As an annotation filter it asks the form editor whether an annotation is editable. As a
 * page-rendered listener it runs one of four editor steps. Each interface method reads the index
 * on its own, so one index value selects different work depending on which method is called.
 */
package com.pspdfkit.internal.views.page;

import android.net.Uri;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.RichMediaAnnotation;
import com.pspdfkit.annotations.ScreenAnnotation;
import com.pspdfkit.annotations.actions.RenditionAction;
import com.pspdfkit.annotations.actions.RichMediaExecuteAction;
import com.pspdfkit.internal.media.MediaContent;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.views.annotations.AnnotationSelectionLayout;
import com.pspdfkit.internal.views.annotations.AnnotationView;
import com.pspdfkit.internal.views.forms.FormElementView;
import com.pspdfkit.internal.views.page.helpers.EditableAnnotationHitDetector;

import io.reactivex.rxjava3.functions.Consumer;

public final class MultiActionHandler implements AnnotationRenderingCoordinator.OnPageRenderedListener, EditableAnnotationHitDetector.AnnotationFilter, Consumer {
    public final int index;
    public final Object target;
    public final Object argument;

    public MultiActionHandler(Object target, Object argument, int index) {
        this.index = index;
        this.target = target;
        this.argument = argument;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public void accept(Object value) {
        int index = this.index;
        Object argument = this.argument;
        Object target = this.target;
        // Index 0 needs a MediaPlayer, a RichMediaExecuteAction and a RichMediaAnnotation value.
        // Index 1 needs a RenditionAction and a ScreenAnnotation. Any other index reads a
        // MediaView, MediaContent and a Uri. A mismatch throws ClassCastException.
        switch (index) {
            case 0:
                MediaPlayer.runRichMediaExecuteAction((MediaPlayer) target, (RichMediaExecuteAction) argument, (RichMediaAnnotation) value);
                return;
            case 1:
                MediaPlayer.runRenditionAction((MediaPlayer) target, (RenditionAction) argument, (ScreenAnnotation) value);
                return;
            default:
                MediaView.onMediaUriLoaded((MediaView) target, (MediaContent) argument, (Uri) value);
                return;
        }
    }

    @Override // com.pspdfkit.internal.views.page.helpers.EditableAnnotationHitDetector.AnnotationFilter
    public boolean filter(Annotation annotation) {
        // Ignores the index: target must be a FormEditor and argument an InternalPdfDocument.
        return FormEditor.isFormAnnotationEditable((FormEditor) this.target, (InternalPdfDocument) this.argument, annotation);
    }

    @Override // com.pspdfkit.internal.views.page.AnnotationRenderingCoordinator.OnPageRenderedListener
    public void onPageRendered() {
        int index = this.index;
        Object argument = this.argument;
        Object target = this.target;
        // No case matches 1, so index 1 falls to the default and removes a selection layout. Case
        // 2 casts target to AnnotationRenderingCoordinator, while case 3 and the default cast it
        // to PageEditor.
        switch (index) {
            case 0:
                FormEditor.onFormElementViewPageRendered((FormEditor) target, (FormElementView) argument);
                return;
            case 2:
                PageEditor.returnViewToPage((AnnotationRenderingCoordinator) target, (AnnotationView) argument);
                return;
            case 3:
                PageEditor.extractEditedAnnotation((PageEditor) target, (Annotation) argument);
                return;
            default:
                PageEditor.removeSelectionLayout((PageEditor) target, (AnnotationSelectionLayout) argument);
                return;
        }
    }
}
