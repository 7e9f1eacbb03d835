/*
 * Holds the views that draw a page's annotations above the rendered page, and creates, refreshes
 * and recycles them through an AnnotationRenderingCoordinator. A change can apply at once or wait
 * until the page has finished rendering: two pending lists record annotations whose views must be
 * removed or made visible, and onPageRendered applies and empties both. Geometry, zoom and editors
 * come from the owning PageLayout. Each layout pass pushes the current PDF-to-view transform into
 * every AnnotationView child, and onceChildViewsReadyForDisplay lets callers wait until the child
 * annotation views report ready.
 */
package com.pspdfkit.internal.views.page;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.WidgetAnnotation;
import com.pspdfkit.forms.FormElement;
import com.pspdfkit.internal.utilities.recycler.Recyclable;
import com.pspdfkit.internal.views.annotations.AnnotationView;
import com.pspdfkit.internal.views.annotations.AnnotationViewGroup;
import com.pspdfkit.internal.views.annotations.AnnotationViewsReadyDetector;
import com.pspdfkit.internal.views.annotations.RenderedMarkupAnnotationView;

import io.reactivex.rxjava3.core.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AnnotationOverlayView extends PdfViewGroup implements Recyclable {
    /**
     * Annotations whose views are dropped at the next onPageRendered. While an annotation is
     * listed here, refreshAnnotation still refreshes its existing view but creates no new view for
     * it.
     */
    @NonNull
    private final List<Annotation> annotationsToRemoveOnRendering;
    /**
     * Annotations whose views refreshAnnotation added as INVISIBLE. onPageRendered switches them
     * to VISIBLE, so they do not appear before the page underneath is drawn.
     */
    @NonNull
    private final List<Annotation> annotationsToShowOnRendering;
    @NonNull
    private final PageLayout pageLayout;
    @NonNull
    private final Matrix pdfToViewMatrix;
    @NonNull
    private final AnnotationRenderingCoordinator renderingCoordinator;

    public AnnotationOverlayView(@NonNull PageLayout pageLayout, @NonNull AnnotationRenderingCoordinator annotationRenderingCoordinator) {
        super(pageLayout.getContext());
        this.pdfToViewMatrix = new Matrix();
        this.annotationsToRemoveOnRendering = new ArrayList();
        this.annotationsToShowOnRendering = new ArrayList();
        this.pageLayout = pageLayout;
        this.renderingCoordinator = annotationRenderingCoordinator;
        // -1 is MATCH_PARENT for both width and height, so the overlay covers the whole page
        // layout.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Entry point for the subscribe callback. Any Throwable raised while setting up the detector
     * is rethrown unchecked through sneakyThrow.
     */
    public static void subscribeOnceChildViewsReady(AnnotationOverlayView view,
            io.reactivex.rxjava3.internal.operators.completable.f_2 emitter) {
        try {
            view.completeOnceChildViewsReady(emitter);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Only AnnotationView children are registered, taken as a snapshot at subscription time, so
     * views added later are not waited for. The emitter is null-checked before the listener that
     * completes it is attached.
     */
    private void completeOnceChildViewsReady(c_2 emitter) throws Throwable {
        AnnotationViewsReadyDetector detector = new AnnotationViewsReadyDetector();
        int childCount = getChildCount();
        for (int i11 = 0; i11 < childCount; i11++) {
            View childAt = getChildAt(i11);
            if (childAt instanceof AnnotationView) {
                detector.add((AnnotationView) childAt);
            }
        }
        Objects.requireNonNull(emitter);
        detector.onceAllViewsReady(new ViewsReadyCompletionListener(emitter));
    }

    /**
     * Detaches the view first, then gives it to the coordinator for reuse.
     */
    private void removeAndRecycleAnnotationView(@NonNull AnnotationView annotationView) {
        removeView(annotationView.asView());
        this.renderingCoordinator.recycleAnnotationView(annotationView);
    }

    /**
     * A widget bound to a form element goes to the form editor as a tap on that element. Any other
     * annotation, including a widget with no form element, becomes the page editor's single
     * selection.
     */
    private void selectAnnotation(@NonNull Annotation annotation) {
        if (annotation instanceof WidgetAnnotation) {
            FormElement formElement = ((WidgetAnnotation) annotation).getFormElement();
            if (formElement != null) {
                this.pageLayout.getFormEditor().onTapOnFormElement(formElement);
                return;
            } else {
                this.pageLayout.getPageEditor().setSelectedAnnotations(new Annotation[]{annotation});
                return;
            }
        }
        this.pageLayout.getPageEditor().setSelectedAnnotations(new Annotation[]{annotation});
    }

    /**
     * Listed annotations are first taken off the pending removal list, so one that was queued for
     * removal and is added again survives the next onPageRendered. z11 is passed to
     * refreshAnnotation: true shows new views at once, and false keeps them hidden until the page
     * is rendered.
     */
    public void addAnnotations(@NonNull List<? extends Annotation> list, boolean z11) {
        if (list.isEmpty()) {
            return;
        }
        this.annotationsToRemoveOnRendering.removeAll(list);
        for (Annotation annotation : list) {
            refreshAnnotation(annotation, z11);
        }
    }

    /**
     * Rendered markup views go to index 0 so they are drawn first, beneath every other annotation
     * view. All other views are appended on top.
     */
    @Override // android.view.ViewGroup
    public void addView(View view) {
        if (view instanceof RenderedMarkupAnnotationView) {
            super.addView(view, 0);
        } else {
            super.addView(view);
        }
    }

    /**
     * Only queues the annotation: its view is removed at the next onPageRendered, and until then
     * refreshAnnotation creates no new view for it.
     */
    public void disableRenderingForAnnotation(@NonNull Annotation annotation) {
        this.annotationsToRemoveOnRendering.add(annotation);
    }

    @Override // android.view.ViewGroup, android.view.KeyEvent.Callback
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        View focusedChild;
        if (super.dispatchKeyEvent(keyEvent)) {
            return true;
        }
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && hasFocus() && (focusedChild = getFocusedChild()) != null && (focusedChild instanceof AnnotationView)) {
            AnnotationView annotationView = (AnnotationView) focusedChild;
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && annotationView.getAnnotation() != null) {
                selectAnnotation(annotationView.getAnnotation());
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Cancels a pending removal, then refreshes with z11 false, so a newly created view stays
     * invisible until the next onPageRendered.
     */
    public void enableRenderingForAnnotation(@NonNull Annotation annotation) {
        this.annotationsToRemoveOnRendering.remove(annotation);
        refreshAnnotation(annotation, false);
    }

    @Nullable
    public AnnotationView extractAnnotationFromOverlay(@NonNull Annotation annotation) {
        AnnotationView findAnnotationView = findAnnotationView(annotation);
        if (findAnnotationView != null) {
            ViewGroup viewGroup = (ViewGroup) findAnnotationView.asView().getParent();
            if (viewGroup != null) {
                viewGroup.removeView(findAnnotationView.asView());
            }
            return findAnnotationView;
        }
        return null;
    }

    @Nullable
    public AnnotationView findAnnotationView(@Nullable Annotation annotation) {
        if (annotation == null) {
            return null;
        }
        int childCount = getChildCount();
        for (int i11 = 0; i11 < childCount; i11++) {
            View childAt = getChildAt(i11);
            if (childAt instanceof AnnotationViewGroup) {
                for (Annotation annotation2 : (List<Annotation>) ((AnnotationViewGroup) childAt).getAnnotations()) {
                    if (annotation == annotation2) {
                        return (AnnotationView) childAt;
                    }
                }
                continue;
            } else if ((childAt instanceof AnnotationView) && annotation == ((AnnotationView) childAt).getAnnotation()) {
                return (AnnotationView) childAt;
            }
        }
        return null;
    }

    @Override // android.view.View
    public View focusSearch(@NonNull View view, int i11) {
        List focusables = getFocusables(2);
        int indexOf = focusables.indexOf(view);
        if (indexOf == 0 && i11 == 1) {
            return super.focusSearch(view, i11);
        }
        if (indexOf == focusables.size() - 1 && i11 == 2) {
            return super.focusSearch(view, i11);
        }
        View findNextFocus = FocusFinder.getInstance().findNextFocus(this, view, i11);
        return findNextFocus != null ? findNextFocus : super.focusSearch(view, i11);
    }

    @NonNull
    public List<Annotation> getAnnotations() {
        ArrayList arrayList = new ArrayList(getChildCount());
        int childCount = getChildCount();
        for (int i11 = 0; i11 < childCount; i11++) {
            View childAt = getChildAt(i11);
            if (childAt instanceof AnnotationViewGroup) {
                arrayList.addAll(((AnnotationViewGroup) childAt).getAnnotations());
            } else if (childAt instanceof AnnotationView) {
                arrayList.add(((AnnotationView) childAt).getAnnotation());
            }
        }
        return arrayList;
    }

    @Override // com.pspdfkit.internal.views.page.PdfViewGroup
    public RectF getPdfRect() {
        return this.pageLayout.getPdfRect();
    }

    @Override // com.pspdfkit.internal.views.page.PdfViewGroup
    @NonNull
    public Matrix getPdfToViewTransformation(@Nullable Matrix matrix) {
        return this.pageLayout.getPdfToViewTransformation(matrix);
    }

    @Override // com.pspdfkit.internal.views.page.PdfViewGroup
    public float getZoomScale() {
        return this.pageLayout.getZoomScale();
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onLayout(boolean z11, int i11, int i12, int i13, int i14) {
        // Runs after the children are laid out, so each annotation view then receives the current
        // transform and zoom.
        super.onLayout(z11, i11, i12, i13, i14);
        updateView();
    }

    /**
     * Queued removals happen first and their list is cleared; then the views held back as
     * invisible are shown. An annotation whose view has gone in the meantime is skipped.
     */
    public void onPageRendered() {
        removeAnnotations(this.annotationsToRemoveOnRendering, true);
        this.annotationsToRemoveOnRendering.clear();
        for (Annotation annotation : this.annotationsToShowOnRendering) {
            AnnotationView findAnnotationView = findAnnotationView(annotation);
            if (findAnnotationView != null) {
                findAnnotationView.asView().setVisibility(View.VISIBLE);
            }
        }
        this.annotationsToShowOnRendering.clear();
    }

    @NonNull
    public io.reactivex.rxjava3.core.b_2 onceChildViewsReadyForDisplay() {
        if (getChildCount() == 0) {
            return io.reactivex.rxjava3.internal.operators.completable.k_2.a;
        }
        io.reactivex.rxjava3.core.e_2 onSubscribe = emitter -> subscribeOnceChildViewsReady(this,
                (io.reactivex.rxjava3.internal.operators.completable.f_2) emitter);
        return new io.reactivex.rxjava3.internal.operators.completable.g_2(onSubscribe, 0);
    }

    @Override // com.pspdfkit.internal.utilities.recycler.Recyclable
    public void recycle() {
        // Each AnnotationView at index 0 is removed and handed to the coordinator until no
        // children are left. Both pending lists are then emptied, so a reused overlay starts with
        // no queued work.
        while (getChildCount() > 0) {
            View childAt = getChildAt(0);
            if (childAt instanceof AnnotationView) {
                removeAndRecycleAnnotationView((AnnotationView) childAt);
            }
        }
        this.annotationsToRemoveOnRendering.clear();
        this.annotationsToShowOnRendering.clear();
    }

    /**
     * Returns true when the change still waits on page rendering (a new view kept hidden, or a
     * removal queued because z11 is false), and also when the coordinator could not create a view.
     * Returns false otherwise.
     */
    public boolean refreshAnnotation(@NonNull Annotation annotation, boolean z11) {
        boolean isRendered = this.renderingCoordinator.isRendered(annotation);
        boolean contains = this.annotationsToRemoveOnRendering.contains(annotation);
        // A view is kept only for an attached annotation that the coordinator reports as rendered
        // or that is queued for removal. Anything else is removed: at once if z11 is true, or at
        // the next render if it is false.
        if (annotation.isAttached() && (isRendered || contains)) {
            AnnotationView findAnnotationView = this.renderingCoordinator.findAnnotationView(annotation);
            // A view whose parent is not this overlay, such as one detached by
            // extractAnnotationFromOverlay, is left alone.
            if (findAnnotationView != null && findAnnotationView.asView().getParent() != this) {
                return false;
            }
            if (findAnnotationView == null) {
                // An annotation queued for removal gets no new view.
                if (contains) {
                    return false;
                }
                findAnnotationView = this.renderingCoordinator.createAnnotationView(annotation);
                if (findAnnotationView == null) {
                    return true;
                }
                addView(findAnnotationView.asView());
                // The page layout is asked to lay out again so the new child is measured and
                // positioned.
                this.pageLayout.requestLayout();
                // Example: refreshAnnotation(a, false) for a new annotation adds the view as
                // INVISIBLE, records a in annotationsToShowOnRendering and returns true.
                // onPageRendered later makes the view VISIBLE.
                if (!z11) {
                    findAnnotationView.asView().setVisibility(View.INVISIBLE);
                    this.annotationsToShowOnRendering.add(annotation);
                    return true;
                }
                findAnnotationView.asView().setVisibility(View.VISIBLE);
            } else {
                // An existing view is updated in place, its bounds first and then its content.
                findAnnotationView.refreshBoundingBox();
                findAnnotationView.refresh();
            }
            return false;
        }
        // Reached when the annotation is not attached, or is neither rendered nor queued. With z11
        // false this only queues the removal, hence the true return.
        removeAnnotations(Collections.singletonList(annotation), z11);
        return !z11;
    }

    /**
     * With z11 true, matching views are removed and recycled now. With false, the annotations are
     * only appended to the pending list, without checking whether any view exists.
     */
    public void removeAnnotations(@NonNull List<? extends Annotation> list, boolean z11) {
        if (z11) {
            for (Annotation annotation : list) {
                AnnotationView findAnnotationView = findAnnotationView(annotation);
                if (findAnnotationView != null) {
                    removeAndRecycleAnnotationView(findAnnotationView);
                }
            }
            return;
        }
        this.annotationsToRemoveOnRendering.addAll(list);
    }

    /**
     * Adds the view back only when no child already shows its annotation, and returns whether it
     * was added. It goes through addView, so a rendered markup view returns to index 0.
     */
    public boolean returnAnnotationViewToOverlay(@NonNull AnnotationView annotationView) {
        if (findAnnotationView(annotationView.getAnnotation()) == null) {
            addView(annotationView.asView());
            return true;
        }
        return false;
    }

    /**
     * Example: the overlay shows A and B, and the list holds B and C. A is queued for removal at
     * the next render, B is refreshed and C gets a new view; B and C are also taken off the
     * pending removal list.
     */
    public void setAnnotations(@NonNull List<Annotation> list, boolean z11) {
        List<Annotation> annotations = getAnnotations();
        annotations.removeAll(list);
        removeAnnotations(annotations, false);
        addAnnotations(list, z11);
    }

    public void updateView() {
        // The member matrix is passed in on every call instead of a new Matrix.
        Matrix pdfToViewTransformation = getPdfToViewTransformation(this.pdfToViewMatrix);
        int childCount = getChildCount();
        // Only AnnotationView children are given the new transform and zoom scale.
        for (int i11 = 0; i11 < childCount; i11++) {
            View childAt = getChildAt(i11);
            if (childAt instanceof AnnotationView) {
                ((AnnotationView) childAt).onPageViewUpdated(pdfToViewTransformation, getZoomScale());
            }
        }
    }

    // Rethrows any throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
