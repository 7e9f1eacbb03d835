/*
 * Converts PDF actions between the public Action model and the flatbuffer tables, in both
 * directions. Reading goes through toAction, which first converts nested sub-actions recursively
 * and then picks a table class by the stored numeric type code. Writing goes through
 * toFbsActionOffset, which fills one shared FlatBufferBuilder bottom-up: sub-actions and strings
 * are built before the parent table is started, because a builder can only have one table open at
 * a time. Annotation-level additional actions pair a trigger-event code with an action, and the
 * private mapping helpers fix the numeric codes both directions rely on.
 */
@file:JvmName("ActionFlatbufferConverters")

package com.pspdfkit.internal.annotations.actions.flatbuffers

import android.util.Pair
import com.pspdfkit.annotations.actions.Action
import com.pspdfkit.annotations.actions.ActionAccessors
import com.pspdfkit.annotations.actions.AnnotationTriggerEvent
import com.pspdfkit.annotations.actions.UriAction
import com.pspdfkit.document.DestinationType
import com.pspdfkit.internal.annotations.actions.AdditionalActions
import com.pspdfkit.internal.fbs.ActionType
import com.pspdfkit.internal.fbs.AnnotationAction
import com.pspdfkit.internal.fbs.AnnotationProperties
import com.pspdfkit.internal.fbs.GoToAction
import com.pspdfkit.internal.fbs.GoToEmbeddedAction
import com.pspdfkit.internal.fbs.GoToRemoteAction
import com.pspdfkit.internal.fbs.HideAction
import com.pspdfkit.internal.fbs.JavaScriptAction
import com.pspdfkit.internal.fbs.LaunchAction
import com.pspdfkit.internal.fbs.NamedAction
import com.pspdfkit.internal.fbs.RenditionAction
import com.pspdfkit.internal.fbs.ResetFormAction
import com.pspdfkit.internal.fbs.RichMediaExecuteAction
import com.pspdfkit.internal.fbs.SubmitFormAction
import com.pspdfkit.internal.fbs.URIAction
import com.pspdfkit.internal.vendor.flatbuffers.FlatBufferBuilder
import com.pspdfkit.internal.vendor.flatbuffers.Table
import com.pspdfkit.utils.PdfLog

/**
 * Reads the action table of this flatbuffer action into [obj] and returns it typed as [T].
 */
internal fun <T : Table> com.pspdfkit.internal.fbs.Action.typeSafeAction(obj: T): T {
    // The union table is read into the instance that was passed in, and the result is cast back to
    // T. toAction picks the table class in each branch from type(), so the class matches the kind
    // of payload that was stored.
    return action(obj) as T
}

/**
 * Converts a flatbuffer action to a PSPDFKit [Action] object.
 */
fun toAction(pdfAction: com.pspdfkit.internal.fbs.Action?): Action? {
    // Stays null when the type code has no branch, so unsupported actions are logged and returned
    // as null.
    var action: Action? = null

    if (pdfAction == null) {
        return null
    }

    // Read sub actions if any.
    val subActions = if (pdfAction.subActionsLength() != 0) {
        ArrayList<Action>(pdfAction.subActionsLength()).apply {
            for (i in 0 until pdfAction.subActionsLength()) {
                val newSubAction = toAction(pdfAction.subActions(i))
                if (newSubAction != null) {
                    add(newSubAction)
                }
            }
        }
    } else {
        null
    }

    // Branch values are the flatbuffer action type values.
    when (pdfAction.type().toInt()) {
        1 -> {
            val goToAction = pdfAction.typeSafeAction(GoToAction())
            // Only the page index is read back; the destination fields that the writer stores are
            // not restored.
            action = com.pspdfkit.annotations.actions.GoToAction(goToAction.pageIndex().toInt(), subActions)
        }
        2 -> {
            val goToRemoteAction = pdfAction.typeSafeAction(GoToRemoteAction())
            action = com.pspdfkit.annotations.actions.GoToRemoteAction(goToRemoteAction.relativePath(), goToRemoteAction.pageIndex().toInt(), subActions)
        }
        3 -> {
            val goToEmbeddedAction = pdfAction.typeSafeAction(GoToEmbeddedAction())
            // An openWhere of 0 becomes the new-window flag. The writer stores 0 when isNewWindow
            // is true, so the flag survives a round trip.
            action = ActionAccessors.createGoToEmbeddedAction(
                goToEmbeddedAction.relativePath(),
                goToEmbeddedAction.pageIndex().toInt(),
                goToEmbeddedAction.openWhere().toInt() == 0,
                subActions,
            )
        }
        6 -> {
            val uriAction = pdfAction.typeSafeAction(URIAction())
            action = UriAction(uriAction.uri(), subActions)
        }
        4 -> {
            val launchAction = pdfAction.typeSafeAction(LaunchAction())
            action = com.pspdfkit.annotations.actions.LaunchAction(launchAction.filePath(), subActions)
        }
        10 -> {
            val namedAction = pdfAction.typeSafeAction(NamedAction())
            action = com.pspdfkit.annotations.actions.NamedAction(NamedActionFlatbufferConverters.pdfNamedActionTypeToNamedActionType(namedAction.namedAction()), subActions)
        }
        9 -> {
            action = pdfAction.typeSafeAction(HideAction()).toAction(subActions)
        }
        12 -> {
            action = pdfAction.typeSafeAction(ResetFormAction()).toAction(subActions)
        }
        11 -> {
            action = pdfAction.typeSafeAction(SubmitFormAction()).toAction(subActions)
        }
        14 -> {
            val actionJavaScript = pdfAction.typeSafeAction(JavaScriptAction())
            action = com.pspdfkit.annotations.actions.JavaScriptAction(actionJavaScript.script(), subActions)
        }
        16 -> {
            val renditionAction = pdfAction.typeSafeAction(RenditionAction())
            // The rendition operation type is mapped through the enum's fromValue, and the target
            // annotation is referenced only by its PDF object number.
            action = ActionAccessors.createRenditionAction(
                com.pspdfkit.annotations.actions.RenditionAction.RenditionActionType.fromValue(renditionAction.operationType()),
                renditionAction.annotationReference().objectNumber(),
                renditionAction.javaScript(),
                subActions,
            )
        }
        19 -> {
            val richMediaExecuteAction = pdfAction.typeSafeAction(RichMediaExecuteAction())
            action = ActionAccessors.createRichMediaExecuteAction(
                pdfRichMediaActionTypeToActionType(richMediaExecuteAction.command()),
                richMediaExecuteAction.annotationReference().objectNumber(),
                subActions,
            )
        }
        13 -> {
            // Import-data actions carry no payload table, so only the sub-actions are passed on.
            action = ActionAccessors.createImportDataAction(subActions)
        }
        else -> {
            // ActionType.name turns the raw code into a readable label for the log; the function
            // still returns null.
            PdfLog.e("PSPDFKit.Annotations", "Unsupported action type: " + ActionType.name(pdfAction.type().toInt()))
        }
    }
    return action
}

/**
 * Convert an action to Flatbuffer action.
 */
fun toFbsActionOffset(action: Action?, builder: FlatBufferBuilder): Int? {
    if (action == null) {
        return null
    }

    // Write sub-actions to FlatBuffers.
    val subActions = action.subActions
    // All sub-action offsets are collected before startAction is called further down, since nested
    // tables cannot be built while the parent is open. Sub-actions that cannot be written return
    // null and are left out rather than failing the parent.
    val subActionsOffsets = ArrayList<Int>(subActions.size)
    if (subActions.isNotEmpty()) {
        for (i in subActions.indices) {
            val subActionOffset = toFbsActionOffset(subActions[i], builder)
            if (subActionOffset != null) {
                subActionsOffsets.add(subActionOffset)
            }
        }
    }

    val specificActionOffset: Int
    // Each branch finishes its payload table before the Action table is started. The createString
    // calls are evaluated as arguments, so they run before the table they feed is opened.
    when (action) {
        is com.pspdfkit.annotations.actions.GoToAction -> {
            @Suppress("DEPRECATION")
            specificActionOffset = GoToAction.createGoToAction(
                builder,
                action.pageIndex.toLong(),
                toFbsDestinationType(action.destination.type),
                action.destination.left,
                action.destination.top,
                action.destination.width,
                action.destination.height,
                action.destination.zoom,
            )
        }
        is com.pspdfkit.annotations.actions.GoToRemoteAction -> {
            @Suppress("DEPRECATION")
            specificActionOffset = GoToRemoteAction.createGoToRemoteAction(
                builder,
                builder.createString(action.pdfPath),
                action.pageIndex.toLong(),
                toFbsDestinationType(action.destination.type),
                action.destination.left,
                action.destination.top,
                action.destination.width,
                action.destination.height,
                action.destination.zoom,
            )
        }
        is com.pspdfkit.annotations.actions.GoToEmbeddedAction -> {
            // This writes the inverse of the read side, which treats 0 as a new window: true
            // becomes 0 and false becomes 1.
            @Suppress("DEPRECATION")
            specificActionOffset = GoToEmbeddedAction.createGoToEmbeddedAction(
                builder,
                if (action.isNewWindow) 0.toByte() else 1.toByte(),
                builder.createString(action.pdfPath),
                action.pageIndex.toLong(),
                toFbsDestinationType(action.destination.type),
                action.destination.left,
                action.destination.top,
                action.destination.width,
                action.destination.height,
                action.destination.zoom,
                0,
            )
        }
        is UriAction -> {
            specificActionOffset = URIAction.createURIAction(builder, builder.createString(action.uri))
        }
        is com.pspdfkit.annotations.actions.LaunchAction -> {
            specificActionOffset = LaunchAction.createLaunchAction(builder, builder.createString(action.path))
        }
        is com.pspdfkit.annotations.actions.NamedAction -> {
            specificActionOffset = NamedAction.createNamedAction(
                builder,
                builder.createString(NamedActionFlatbufferConverters.namedActionTypeToPdfNamedActionType(action.namedActionType)),
                0,
            )
        }
        is com.pspdfkit.annotations.actions.JavaScriptAction -> {
            specificActionOffset = JavaScriptAction.createJavaScriptAction(builder, builder.createString(action.script))
        }
        is com.pspdfkit.annotations.actions.HideAction -> specificActionOffset = toFbsActionOffset(builder, action)
        is com.pspdfkit.annotations.actions.ResetFormAction -> specificActionOffset = toFbsActionOffset(builder, action)
        is com.pspdfkit.annotations.actions.SubmitFormAction -> specificActionOffset = toFbsActionOffset(builder, action)
        else -> {
            // Rendition, rich-media-execute and import-data actions are readable by toAction but
            // reach this branch. They return null, so a parent drops them as sub-actions and
            // toFbsAnnotationActionsOffset skips them.
            PdfLog.e("PSPDFKit.Annotations", "Unsupported action type for writing to flatbuffers: " + action.type.name)
            return null
        }
    }

    // The sub-actions vector is always written, even when it is empty.
    val subActionsVectorOffset = com.pspdfkit.internal.fbs.Action.createSubActionsVector(builder, subActionsOffsets.toIntArray())
    com.pspdfkit.internal.fbs.Action.startAction(builder)
    // Every type that reaches this line has a code in toFbsActionType, so its exception is not hit
    // from here.
    com.pspdfkit.internal.fbs.Action.addType(builder, toFbsActionType(action.type))
    com.pspdfkit.internal.fbs.Action.addAction(builder, specificActionOffset)
    com.pspdfkit.internal.fbs.Action.addSubActions(builder, subActionsVectorOffset)
    return com.pspdfkit.internal.fbs.Action.endAction(builder)
}

/**
 * Writes the annotation actions to flatbuffers.
 */
internal fun toFbsAnnotationActionsOffset(actions: AdditionalActions?, builder: FlatBufferBuilder): Int? {
    // Null and empty maps both give null, so no additional-actions vector is written.
    if (actions.isNullOrEmpty()) {
        return null
    }
    val fbsActions = ArrayList<Int>()

    for ((key, value) in actions) {
        val actionOffset = toFbsActionOffset(value, builder)
        // A null offset means the action type cannot be written. The entry is skipped, which also
        // means the type is logged twice, once here and once inside toFbsActionOffset.
        if (actionOffset == null) {
            PdfLog.e("PSPDFKit.Annotations", "Unsupported action type for writing to flatbuffers: " + value.type.name)
            continue
        }
        // The AnnotationAction table is opened only after actionOffset is complete, keeping to the
        // one-open-table rule.
        AnnotationAction.startAnnotationAction(builder)
        AnnotationAction.addTriggerEvent(builder, toFbsTriggerEvent(key))
        AnnotationAction.addAction(builder, actionOffset)
        fbsActions.add(AnnotationAction.endAnnotationAction(builder))
    }
    // If every entry was skipped, this returns null rather than an empty vector, matching the
    // empty-input case above.
    return if (fbsActions.isNotEmpty()) {
        AnnotationProperties.createAdditionalActionsVector(builder, fbsActions.toIntArray())
    } else {
        null
    }
}

/**
 * Reads the additional actions from the flatbuffers.
 */
internal fun readAdditionalActions(properties: AnnotationProperties): AdditionalActions? {
    val actionsLength = properties.additionalActionsLength()
    // No stored entries yields null rather than an empty AdditionalActions, which mirrors the
    // writer returning null for empty input.
    if (actionsLength == 0) {
        return null
    }

    val additionalActions = AdditionalActions(actionsLength)
    for (i in 0 until actionsLength) {
        // Entries whose action type is unsupported come back as null and are skipped. An unknown
        // trigger code throws instead of being skipped.
        toAdditionalAction(properties.additionalActions(i))?.let {
            additionalActions.setAction(it.first, it.second)
        }
    }
    return additionalActions
}

/**
 * This is the inverse of the when branches in toAction, and the two must be changed together. Code
 * 13 (import data) is listed here but is never reached from toFbsActionOffset, whose else branch
 * returns before this mapping is used.
 */
private fun toFbsActionType(actionType: com.pspdfkit.annotations.actions.ActionType): Short {
    return when (actionType) {
        com.pspdfkit.annotations.actions.ActionType.GOTO -> 1
        com.pspdfkit.annotations.actions.ActionType.GOTO_REMOTE -> 2
        com.pspdfkit.annotations.actions.ActionType.GOTO_EMBEDDED -> 3
        com.pspdfkit.annotations.actions.ActionType.LAUNCH -> 4
        com.pspdfkit.annotations.actions.ActionType.URI -> 6
        com.pspdfkit.annotations.actions.ActionType.HIDE -> 9
        com.pspdfkit.annotations.actions.ActionType.NAMED -> 10
        com.pspdfkit.annotations.actions.ActionType.SUBMIT_FORM -> 11
        com.pspdfkit.annotations.actions.ActionType.RESET_FORM -> 12
        com.pspdfkit.annotations.actions.ActionType.RENDITION -> 16
        com.pspdfkit.annotations.actions.ActionType.RICH_MEDIA_EXECUTE -> 19
        com.pspdfkit.annotations.actions.ActionType.IMPORT_DATA -> 13
        com.pspdfkit.annotations.actions.ActionType.JAVASCRIPT -> 14
        else -> throw IllegalStateException("Unknown action type: " + actionType.name)
    }
}

/**
 * These destination codes are written alongside GoTo, GoToRemote and GoToEmbedded payloads. Any
 * destination type not listed throws.
 */
private fun toFbsDestinationType(destinationType: DestinationType): Short {
    return when (destinationType) {
        DestinationType.FitPage -> 0
        DestinationType.OriginAndZoom -> 1
        DestinationType.FitWidth -> 2
        DestinationType.FitHeight -> 3
        DestinationType.FitRectangle -> 4
        DestinationType.FitPageBoundingBox -> 5
        DestinationType.FitPageBoundingBoxWidth -> 6
        DestinationType.FitPageBoundingBoxHeight -> 7
        else -> throw IllegalStateException("Unknown destination type: $destinationType")
    }
}

/**
 * The codes 0 to 12 must match toAnnotationTriggerEvent exactly so that a written trigger is read
 * back as the same event.
 */
private fun toFbsTriggerEvent(triggerEvent: AnnotationTriggerEvent): Short {
    return when (triggerEvent) {
        AnnotationTriggerEvent.CURSOR_ENTERS -> 0
        AnnotationTriggerEvent.CURSOR_EXITS -> 1
        AnnotationTriggerEvent.MOUSE_DOWN -> 2
        AnnotationTriggerEvent.MOUSE_UP -> 3
        AnnotationTriggerEvent.RECEIVE_FOCUS -> 4
        AnnotationTriggerEvent.LOOSE_FOCUS -> 5
        AnnotationTriggerEvent.PAGE_OPENED -> 6
        AnnotationTriggerEvent.PAGE_CLOSED -> 7
        AnnotationTriggerEvent.PAGE_VISIBLE -> 8
        AnnotationTriggerEvent.FORM_CHANGED -> 9
        AnnotationTriggerEvent.FIELD_FORMAT -> 10
        AnnotationTriggerEvent.FORM_VALIDATE -> 11
        AnnotationTriggerEvent.FORM_CALCULATE -> 12
        else -> throw IllegalStateException("Unknown trigger event: $triggerEvent")
    }
}

/**
 * This is the inverse of toFbsTriggerEvent. Any code outside 0 to 12 throws, which aborts
 * readAdditionalActions for the whole annotation.
 */
private fun toAnnotationTriggerEvent(fbsTriggerEvent: Short): AnnotationTriggerEvent {
    return when (fbsTriggerEvent.toInt()) {
        0 -> AnnotationTriggerEvent.CURSOR_ENTERS
        1 -> AnnotationTriggerEvent.CURSOR_EXITS
        2 -> AnnotationTriggerEvent.MOUSE_DOWN
        3 -> AnnotationTriggerEvent.MOUSE_UP
        4 -> AnnotationTriggerEvent.RECEIVE_FOCUS
        5 -> AnnotationTriggerEvent.LOOSE_FOCUS
        6 -> AnnotationTriggerEvent.PAGE_OPENED
        7 -> AnnotationTriggerEvent.PAGE_CLOSED
        8 -> AnnotationTriggerEvent.PAGE_VISIBLE
        9 -> AnnotationTriggerEvent.FORM_CHANGED
        10 -> AnnotationTriggerEvent.FIELD_FORMAT
        11 -> AnnotationTriggerEvent.FORM_VALIDATE
        12 -> AnnotationTriggerEvent.FORM_CALCULATE
        else -> throw IllegalStateException("Unknown trigger event: $fbsTriggerEvent")
    }
}

/**
 * Reads the additional action from Flatbuffers
 */
private fun toAdditionalAction(annotationAction: AnnotationAction?): Pair<AnnotationTriggerEvent, Action>? {
    if (annotationAction == null) {
        return null
    }
    // The trigger is converted before the action, so an unknown trigger code throws even when the
    // action itself would have been skipped.
    val trigger = toAnnotationTriggerEvent(annotationAction.triggerEvent())
    // When the action type is unsupported, the whole entry is dropped, together with its trigger.
    val action = toAction(annotationAction.action()) ?: return null
    return Pair(trigger, action)
}
