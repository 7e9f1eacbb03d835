/*
 * Action tying a PageEditor to an AnnotationRenderingCoordinator. Running it with index 0 calls
 * PageEditor.enableSelectedRendering, and any other index calls disableSelectedRendering. Both are
 * static methods that receive the editor and the coordinator captured at construction.
 */
package com.pspdfkit.internal.views.page;

import io.reactivex.rxjava3.functions.Action;

public final class PageEditorRunnable implements Action {
    public final int index;
    public final PageEditor editor;
    public final AnnotationRenderingCoordinator coordinator;

    public PageEditorRunnable(PageEditor pageEditor, AnnotationRenderingCoordinator annotationRenderingCoordinator, int index) {
        this.index = index;
        this.editor = pageEditor;
        this.coordinator = annotationRenderingCoordinator;
    }

    @Override // io.reactivex.rxjava3.functions.Action
    public final void run() {
        int index = this.index;
        AnnotationRenderingCoordinator annotationRenderingCoordinator = this.coordinator;
        PageEditor pageEditor = this.editor;
        switch (index) {
            case 0:
                PageEditor.enableSelectedRendering(pageEditor, annotationRenderingCoordinator);
                return;
            default:
                PageEditor.disableSelectedRendering(pageEditor, annotationRenderingCoordinator);
                return;
        }
    }
}
