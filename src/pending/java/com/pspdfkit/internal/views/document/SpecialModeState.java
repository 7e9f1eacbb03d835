/*
 * Captures the special-mode state of the document view in a Parcelable so it can be saved and
 * rebuilt: the active annotation tool and variant, the selected annotations, the selected form
 * element, a text selection and a content editing state. Annotations, including the form element's
 * widget annotation, are kept as ParceledAnnotation values rather than live objects, so after
 * restoring they must be resolved again against an InternalPdfDocument. getSelectedAnnotations and
 * getSelectedFormElement do that resolution reactively. They give an empty result when nothing was
 * selected or, for forms, when no document is given.
 */
package com.pspdfkit.internal.views.document;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.WidgetAnnotation;
import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.forms.FormElement;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.annotations.ParceledAnnotation;
import com.pspdfkit.internal.contentediting.ContentEditingState;
import com.pspdfkit.internal.document.DocumentApplyFunction;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.operators.maybe.MaybeEmpty;
import io.reactivex.rxjava3.internal.operators.observable.f0_2;
import io.reactivex.rxjava3.internal.operators.observable.p_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpecialModeState implements Parcelable {
    /**
     * Android uses this creator to rebuild instances through the Parcel constructor; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<SpecialModeState> CREATOR = new Parcelable.Creator<SpecialModeState>() {
        @Override // android.os.Parcelable.Creator
        public SpecialModeState createFromParcel(Parcel parcel) {
            return new SpecialModeState(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public SpecialModeState[] newArray(int i) {
            return new SpecialModeState[i];
        }
    };
    @Nullable
    private final AnnotationTool activeAnnotationTool;
    @Nullable
    private final AnnotationToolVariant activeAnnotationToolVariant;
    @Nullable
    private final ContentEditingState contentEditingState;
    /**
     * Both constructors build this list, so an empty list rather than null means there is no
     * annotation selection.
     */
    @NonNull
    private final List<ParceledAnnotation> selectedAnnotations;
    /**
     * Holds the selected form element as its widget annotation; null means there is no form
     * selection.
     */
    @Nullable
    private final ParceledAnnotation selectedFormElementWidgetAnnotation;
    @Nullable
    private final TextSelection textSelection;

    @Override // android.os.Parcelable
    public int describeContents() {
        // 0 signals that the parcelled contents contain no file descriptors.
        return 0;
    }

    public SpecialModeState(@Nullable AnnotationTool annotationTool, @Nullable AnnotationToolVariant annotationToolVariant, @NonNull List<Annotation> list, @Nullable FormElement formElement, @Nullable TextSelection textSelection, @Nullable ContentEditingState contentEditingState) {
        this.activeAnnotationTool = annotationTool;
        this.activeAnnotationToolVariant = annotationToolVariant;
        // Only the form element's annotation is kept; getSelectedFormElement recovers the element
        // from it later.
        this.selectedFormElementWidgetAnnotation = formElement != null ? new ParceledAnnotation(formElement.getAnnotation()) : null;
        this.textSelection = textSelection;
        // Each annotation is wrapped in list order, and writeTypedList keeps that order across a
        // save and restore.
        this.selectedAnnotations = new ArrayList(list.size());
        for (Annotation annotation : list) {
            this.selectedAnnotations.add(new ParceledAnnotation(annotation));
        }
        this.contentEditingState = contentEditingState;
    }

    public boolean hasAnnotationSelection() {
        return !this.selectedAnnotations.isEmpty();
    }

    public boolean hasFormsSelection() {
        return this.selectedFormElementWidgetAnnotation != null;
    }

    @NonNull
    public Single getSelectedAnnotations(@Nullable InternalPdfDocument internalPdfDocument) {
        // With no selection the result is an immediate empty list, without touching the document
        // or the background scheduler.
        if (this.selectedAnnotations.isEmpty()) {
            return Single.just(Collections.emptyList());
        }
        // Otherwise the chain that produces the list is built from the parcelled annotations, the
        // background scheduler from Modules.getThreading() and a DocumentApplyFunction bound to
        // the given document, which may be null.
        p_2 source = Observable.f(this.selectedAnnotations).o(Modules.getThreading().getBackgroundScheduler());
        DocumentApplyFunction mapper = new DocumentApplyFunction(internalPdfDocument, 1);
        return new f0_2(source, mapper, 0).r();
    }

    @NonNull
    public Maybe getSelectedFormElement(@Nullable InternalPdfDocument internalPdfDocument) {
        ParceledAnnotation parceledAnnotation = this.selectedFormElementWidgetAnnotation;
        // The result is empty when no form was selected or no document is given. Otherwise the
        // widget annotation is looked up in the document and passed to fetchSelectedFormElement,
        // which yields empty for a non-widget annotation.
        return (parceledAnnotation == null || internalPdfDocument == null) ? MaybeEmpty.INSTANCE : new io.reactivex.rxjava3.internal.operators.maybe.p_2(parceledAnnotation.getAnnotation(internalPdfDocument), annotation -> fetchSelectedFormElement((Annotation) annotation), 0);
    }

    @Nullable
    public AnnotationTool getActiveAnnotationTool() {
        return this.activeAnnotationTool;
    }

    @Nullable
    public AnnotationToolVariant getActiveAnnotationToolVariant() {
        return this.activeAnnotationToolVariant;
    }

    @Nullable
    public TextSelection getTextSelection() {
        return this.textSelection;
    }

    @Nullable
    public ContentEditingState getContentEditingState() {
        return this.contentEditingState;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the reads in SpecialModeState(Parcel): tool name, variant,
        // annotation list, form widget, text selection, then content editing state.
        AnnotationTool annotationTool = this.activeAnnotationTool;
        // The tool is stored as its enum constant name, or null. The Parcel constructor turns it
        // back with valueOf, so renaming a constant makes restoring older saved state throw
        // IllegalArgumentException.
        parcel.writeString(annotationTool == null ? null : annotationTool.name());
        parcel.writeParcelable(this.activeAnnotationToolVariant, 0);
        parcel.writeTypedList(this.selectedAnnotations);
        parcel.writeParcelable(this.selectedFormElementWidgetAnnotation, i);
        parcel.writeParcelable(this.textSelection, i);
        parcel.writeParcelable(this.contentEditingState, i);
    }

    public SpecialModeState(Parcel parcel) {
        String readString = parcel.readString();
        // A null string restores a null tool, matching a state saved with no active tool.
        this.activeAnnotationTool = readString == null ? null : AnnotationTool.valueOf(readString);
        this.activeAnnotationToolVariant = (AnnotationToolVariant) parcel.readParcelable(AnnotationToolVariant.class.getClassLoader());
        this.selectedAnnotations = parcel.createTypedArrayList(ParceledAnnotation.CREATOR);
        this.selectedFormElementWidgetAnnotation = (ParceledAnnotation) parcel.readParcelable(ParceledAnnotation.class.getClassLoader());
        this.textSelection = (TextSelection) parcel.readParcelable(TextSelection.class.getClassLoader());
        this.contentEditingState = (ContentEditingState) parcel.readParcelable(ContentEditingState.class.getClassLoader());
    }

    public static MaybeSource fetchSelectedAnnotations(InternalPdfDocument internalPdfDocument, ParceledAnnotation parceledAnnotation) {
        try {
            // fetchAnnotationsOrEmpty declares Throwable, and any failure is passed through
            // rethrow unchanged instead of being wrapped.
            return fetchAnnotationsOrEmpty(internalPdfDocument, parceledAnnotation);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static MaybeSource fetchSelectedFormElement(Annotation annotation) {
        try {
            return fetchFormElementOrEmpty(annotation);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without wrapping it or declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to the type parameter is erased, so no ClassCastException occurs and checked
        // exceptions escape unchecked. The declared RuntimeException return lets callers write
        // throw rethrow(th), although this method never returns normally.
        throw (T) th;
    }

    private static MaybeSource fetchAnnotationsOrEmpty(InternalPdfDocument internalPdfDocument, ParceledAnnotation parceledAnnotation) throws Throwable {
        // A null document gives an empty Maybe; otherwise the parcelled annotation is looked up in
        // that document.
        return internalPdfDocument == null ? MaybeEmpty.INSTANCE : parceledAnnotation.getAnnotation(internalPdfDocument);
    }

    private static MaybeSource fetchFormElementOrEmpty(Annotation annotation) throws Throwable {
        // Only widget annotations carry a form element; an annotation of any other type resolves
        // to empty.
        return annotation.getType() == AnnotationType.WIDGET ? ((WidgetAnnotation) annotation).getFormElementAsync() : MaybeEmpty.INSTANCE;
    }
}
