/*
 * Holds a fixed, file-private list of seven annotation trigger events, covering mouse, focus,
 * cursor and field format events.
 */
package com.pspdfkit.internal.annotations.actions.executors

import com.pspdfkit.annotations.actions.AnnotationTriggerEvent

private val SUPPORTED_TRIGGER_EVENTS: List<AnnotationTriggerEvent> = listOf(
    AnnotationTriggerEvent.MOUSE_UP,
    AnnotationTriggerEvent.MOUSE_DOWN,
    AnnotationTriggerEvent.RECEIVE_FOCUS,
    AnnotationTriggerEvent.LOOSE_FOCUS,
    AnnotationTriggerEvent.CURSOR_ENTERS,
    AnnotationTriggerEvent.CURSOR_EXITS,
    AnnotationTriggerEvent.FIELD_FORMAT
)
