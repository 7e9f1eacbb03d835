package com.pspdfkit.internal.annotations.actions.executors

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationFlags
import com.pspdfkit.annotations.actions.ActionSender
import com.pspdfkit.annotations.actions.HideAction
import com.pspdfkit.internal.views.document.DocumentView
import com.pspdfkit.utils.PdfLog
import io.reactivex.rxjava3.android.schedulers.b_2
import io.reactivex.rxjava3.internal.observers.j_2

/**
 * An executor for {@link HideAction} that will try to change the flags of all annotations affected with the flags configured
 * in the action.
 */
class HideActionExecutor(private val documentView: DocumentView) :
    ActionExecutor<HideAction> {
    /**
     * Returns false only when no document is loaded; otherwise true before any annotation has
     * changed.
     */
    override fun executeAction(action: HideAction, actionSender: ActionSender?): Boolean {
        val document = documentView.document ?: return false
        action.getAnnotationsAsync(document)
            .i(b_2.a())
            .m(j_2({ annotations: List<Annotation> ->
                for (annotation in annotations) {
                    val flags = annotation.flags
                    // INVISIBLE and NOVIEW are cleared in both cases, so after the action HIDDEN
                    // alone decides visibility.
                    flags.remove(AnnotationFlags.INVISIBLE)
                    flags.remove(AnnotationFlags.NOVIEW)
                    // Add or remove the hidden flag based on what the HideAction property indicates.
                    if (action.shouldHide()) {
                        flags.add(AnnotationFlags.HIDDEN)
                    } else {
                        flags.remove(AnnotationFlags.HIDDEN)
                    }
                    // Assigned back so the change takes effect whether or not the getter returns a
                    // copy.
                    annotation.flags = flags
                }
                // A single notification covers the whole batch after every annotation is updated.
                documentView.notifyAnnotationsHaveChanged(annotations)
            }, { throwable: Throwable ->
                PdfLog.e(
                    "PSPDFKit.ActionResolver",
                    throwable,
                    "Error while executing hide action."
                )
            }
            ))
        return true
    }
}
