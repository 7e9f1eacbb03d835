/*
 * Loads the annotations of a PdfDocument into a flat list for an annotation list UI, and applies
 * removals and reorderings to both the document and that list. refreshAnnotations fetches pages
 * one after another on the IO scheduler. It hands each non-empty page's items, on the main thread,
 * to the shared `annotations` list, the adapter and the listener. Removals and swaps change the
 * document asynchronously but update the local list at once, then push it to the adapter and
 * listener. Most methods do nothing until `configuration` and `document` are set.
 */
package com.pspdfkit.internal.views.outline.annotations

import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.WidgetAnnotation
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.internal.undo.CompoundEdit
import com.pspdfkit.internal.undo.Edit
import com.pspdfkit.internal.undo.annotations.AnnotationAddRemoveEdit
import com.pspdfkit.internal.undo.annotations.OnEditRecordedListener
import com.pspdfkit.internal.utilities.PresentationUtils
import com.pspdfkit.internal.utilities.RxJavaUtils
import com.pspdfkit.utils.PdfLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.ArrayList
import java.util.Collections
import java.util.EnumSet
import kotlin.math.min

internal class AnnotationListProvider(
    var listedAnnotationTypes: EnumSet<AnnotationType>,
    private val adapter: AnnotationRecyclerAdapter,
    private val listener: AnnotationProviderListener,
    private val onEditRecordedListener: OnEditRecordedListener?
) {
    var configuration: PdfConfiguration? = null
        set(value) {
            field = value
        }
    var document: PdfDocument? = null
        set(value) {
            field = value
        }
    var annotationListReorderingEnabled: Boolean = true
        set(value) {
            field = value
        }

    private var annotationFetchDisposable: Disposable? = null
    /**
     * Holds the items in page order, with each page's annotations reversed. It is mirrored into
     * the adapter after every change.
     */
    private val annotations: MutableList<ListItem> = ArrayList()

    interface AnnotationProviderListener {
        fun onAnnotationsUpdated(annotations: List<ListItem>, isInProgress: Boolean)
    }

    /**
     * A form item is cleared by resetting its field instead of removing its widget, so no undo
     * edit comes from this path.
     */
    private fun clearFormElement(item: ListItem.FormListItem) {
        item.formElement.formField.reset()
    }

    /**
     * The edit is built before removal is requested. The async removal is fired without waiting,
     * while the item leaves the local list immediately. Returns null when no document is set.
     */
    private fun deleteAnnotation(annotation: ListItem.AnnotationListItem): Edit? {
        val document = this.document
        if (document != null) {
            val edit: Edit = AnnotationAddRemoveEdit.remove(annotation.annotation)
            document.annotationProvider.removeAnnotationFromPageAsync(annotation.annotation).subscribe()
            annotations.remove(annotation)
            return edit
        }
        return null
    }

    /**
     * Each page's annotations are reversed before filtering, so the last one returned by the
     * provider is listed first. Only listed types that are rendered pass. A widget with a form
     * element becomes a FormListItem, and anything else becomes an AnnotationListItem. The current
     * reordering flag is copied into each item when it is built.
     */
    private fun getAnnotationListItemsForPage(document: PdfDocument, pageIndex: Int): Single<List<ListItem>> {
        return document.annotationProvider.getAnnotationsAsync(pageIndex)
            .flatMapObservable { pageAnnotations ->
                Collections.reverse(pageAnnotations)
                Observable.fromIterable(pageAnnotations)
            }
            .filter { annotation ->
                listedAnnotationTypes.contains(annotation.type) && PresentationUtils.isAnnotationRendered(annotation)
            }
            .map<ListItem> { annotation ->
                if (annotation is WidgetAnnotation) {
                    val formElement = annotation.formElement
                    if (formElement != null) {
                        return@map ListItem.FormListItem(annotation, formElement, annotationListReorderingEnabled)
                    }
                }
                ListItem.AnnotationListItem(annotation, annotationListReorderingEnabled)
            }
            .toList()
    }

    /**
     * Returns an edit only for annotation items that the configuration lets be edited. Form items
     * are reset and yield null.
     */
    private fun internalRemove(item: ListItem): Edit? {
        val configuration = this.configuration
        if (configuration == null || !item.canBeEdited(configuration)) {
            return null
        }
        if (item is ListItem.AnnotationListItem) {
            return deleteAnnotation(item)
        }
        if (item is ListItem.FormListItem) {
            clearFormElement(item)
        }
        return null
    }

    /**
     * Moves `item` to the position of `destinationItem` in the local list by repeated adjacent
     * swaps. For example, from 1 to 3 it swaps (1,2) then (2,3). From 4 to 2 it swaps (4,3) then
     * (3,2). Equal indices leave the list unchanged.
     */
    private fun swapZIndex(item: ListItem, destinationItem: ListItem, moveDirection: Int) {
        val document = this.document
        if (document != null) {
            var fromIndex = annotations.indexOf(item)
            var toIndex = annotations.indexOf(destinationItem)
            val annotation = item.annotation
            // The reference annotation is the neighbour of the destination in the direction of
            // movement. The moved annotation gets that neighbour's z-index plus `moveDirection`.
            val targetAnnotation = annotations[toIndex + moveDirection].annotation
            if (annotation != null && targetAnnotation != null) {
                // The z-index change runs asynchronously and is not awaited. The local reorder
                // below happens right away.
                document.annotationProvider.getZIndexAsync(targetAnnotation)
                    .flatMapCompletable { zIndex ->
                        document.annotationProvider.moveAnnotationAsync(annotation, zIndex + moveDirection)
                    }
                    .subscribe()
            }
            if (fromIndex < toIndex) {
                while (fromIndex < toIndex) {
                    Collections.swap(annotations, fromIndex, fromIndex + 1)
                    fromIndex++
                }
                return
            }
            val lastIndex = toIndex + 1
            if (toIndex + 1 <= fromIndex) {
                while (true) {
                    Collections.swap(annotations, fromIndex, fromIndex - 1)
                    if (fromIndex == lastIndex) {
                        return
                    } else {
                        fromIndex--
                    }
                }
            }
        }
    }

    /**
     * Throws if the configuration forbids reordering this item or if it is neither an annotation
     * nor a form item. It does nothing without a configuration.
     */
    fun onAnnotationSwap(annotation: ListItem, destinationAnnotation: ListItem, moveDirection: Int) {
        val configuration = this.configuration
        if (configuration != null) {
            if (!annotation.canBeReordered(configuration)) {
                throw IllegalStateException("Annotations can't be reordered.")
            }
            if (annotation !is ListItem.AnnotationListItem && annotation !is ListItem.FormListItem) {
                throw IllegalStateException("Only list items that are annotations can be swapped.")
            }
            swapZIndex(annotation, destinationAnnotation, moveDirection)
        }
    }

    fun refreshAnnotations() {
        val document = this.document
        if (document != null) {
            // Any earlier fetch is disposed first, so two loads never append to the freshly
            // cleared list.
            annotationFetchDisposable = RxJavaUtils.safelyDispose(annotationFetchDisposable)
            annotations.clear()
            adapter.clearItems()
            adapter.setFetchingAnnotationsInProgress(true)
            listener.onAnnotationsUpdated(emptyList(), true)
            // Pages past the cap are never read, and only this warning reports it.
            if (document.pageCount > MAX_PAGES_TO_CHECK) {
                PdfLog.w("PSPDFKit", "Only loading annotations from first 2000 pages into annotation list.")
            }
            // concatMapSingle keeps page order, and only pages 0 up to min(pageCount, 2000) - 1
            // are read. A 2500-page document lists pages 0 to 1999.
            annotationFetchDisposable = Observable.range(0, min(document.pageCount, MAX_PAGES_TO_CHECK)).concatMapSingle { pageIndex ->
                getAnnotationListItemsForPage(document, pageIndex)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                // Runs once loading ends, whether completed, failed or disposed.
                .doFinally {
                    adapter.setFetchingAnnotationsInProgress(false)
                    // This final notice reports the full list with the in-progress flag false.
                    listener.onAnnotationsUpdated(annotations, false)
                    annotationFetchDisposable = null
                }
                .filter { items ->
                    items.isNotEmpty()
                }
                .subscribe({ items ->
                    annotations.addAll(items)
                    // The adapter gets only the new page's items, while the listener gets the
                    // whole accumulated list.
                    adapter.addItems(items)
                    listener.onAnnotationsUpdated(annotations, true)
                }, { throwable ->
                    PdfLog.e("PSPDFKit", throwable, "Failed to load annotations into annotation list.")
                })
        }
    }

    fun removeAllItems() {
        val edits = ArrayList<Edit>()
        // Walking backwards keeps removals from shifting indices that have not been visited yet.
        for (i in annotations.size - 1 downTo 0) {
            val edit = internalRemove(annotations[i])
            if (edit != null) {
                edits.add(edit)
            }
        }
        // Reversing the collected edits puts the compound edit in list order.
        Collections.reverse(edits)
        adapter.setListItems(annotations)
        // The in-progress flag stays true while a fetch is still running.
        listener.onAnnotationsUpdated(annotations, annotationFetchDisposable != null)
        onEditRecordedListener?.onEditRecorded(CompoundEdit(edits))
    }

    /**
     * The list is re-published even when nothing was removed, for example for a form item or when
     * removal is not allowed.
     */
    fun removeItem(item: ListItem) {
        val edit = internalRemove(item)
        if (edit != null) {
            onEditRecordedListener?.onEditRecorded(edit)
        }
        adapter.setListItems(annotations)
        listener.onAnnotationsUpdated(annotations, annotationFetchDisposable != null)
    }

    /**
     * Cancels any running fetch and tells the listener that loading has stopped, keeping the items
     * gathered so far.
     */
    fun stopAnnotationUpdate() {
        annotationFetchDisposable = RxJavaUtils.safelyDispose(annotationFetchDisposable)
        listener.onAnnotationsUpdated(annotations, false)
    }

    companion object {
        /**
         * This is the upper bound on how many pages refreshAnnotations scans.
         */
        private const val MAX_PAGES_TO_CHECK = 2000
    }
}
