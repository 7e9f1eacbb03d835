/*
 * Converts hide actions between the public HideAction and its flatbuffer table. Reading maps each
 * flatbuffer annotation reference to an internal AnnotationReference that keeps the field name,
 * object number and generation number, then builds the action through ActionAccessors. Writing
 * does the reverse: it creates each reference, then the vector, then the table with the hide flag.
 */
package com.pspdfkit.internal.annotations.actions.flatbuffers

import com.pspdfkit.annotations.actions.Action
import com.pspdfkit.annotations.actions.ActionAccessors
import com.pspdfkit.annotations.actions.HideAction
import com.pspdfkit.internal.annotations.actions.AnnotationReference
import com.pspdfkit.internal.vendor.flatbuffers.FlatBufferBuilder

/**
 * Unlike the form converters, every reference is kept, because a reference can also identify its
 * annotation by object and generation number.
 */
internal fun toAction(action: com.pspdfkit.internal.fbs.HideAction, subActions: List<Action>?): HideAction {
    val nonNullReferences = ArrayList<AnnotationReference>(action.annotationReferenceLength())
    for (index in 0 until action.annotationReferenceLength()) {
        val fbsReference: com.pspdfkit.internal.fbs.AnnotationReference = action.annotationReference(index)
        nonNullReferences += fbsReference.toAnnotationReference()
    }

    return ActionAccessors.createHideAction(nonNullReferences, action.hide(), subActions)
}

private fun com.pspdfkit.internal.fbs.AnnotationReference.toAnnotationReference(): AnnotationReference {
    return AnnotationReference(
        fieldName(),
        objectNumber(),
        genNumber(),
    )
}

internal fun toFbsActionOffset(builder: FlatBufferBuilder, action: HideAction): Int {
    val annotationReferences = ActionAccessors.getAnnotationReferences(action)
    val rawReferences = IntArray(annotationReferences.size)
    var rawReferencesIndex = 0
    for (ref in annotationReferences) {
        // A reference with no field name passes offset 0 instead of creating a string, and the
        // last argument is always 0.
        rawReferences[rawReferencesIndex++] = com.pspdfkit.internal.fbs.AnnotationReference.createAnnotationReference(
            builder,
            ref.fieldName?.let { builder.createString(it) } ?: 0,
            ref.objectNumber,
            ref.generationNumber,
            0,
        )
    }
    // The reference vector is built as an argument, so it is finished before createHideAction
    // starts the table.
    return com.pspdfkit.internal.fbs.HideAction.createHideAction(
        builder,
        com.pspdfkit.internal.fbs.HideAction.createAnnotationReferenceVector(
            builder,
            rawReferences,
        ),
        action.shouldHide(),
    )
}
