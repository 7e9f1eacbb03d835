package com.pspdfkit.internal.annotations.actions

import com.pspdfkit.annotations.actions.Action
import com.pspdfkit.annotations.actions.AnnotationTriggerEvent
import java.util.Collections

/**
 * Holds at most one action per trigger event, since setting an event again replaces its previous
 * action.
 */
class AdditionalActions {

    /** Map containing actions for specific TriggerEvents. */
    private val actionsMap: HashMap<AnnotationTriggerEvent, Action>

    /**
     * Standard constructor.
     *
     * @param initialCapacity initial capacity for the map of actions.
     */
    constructor(initialCapacity: Int = 0) {
        actionsMap = HashMap<AnnotationTriggerEvent, Action>(initialCapacity)
    }

    /** Creates the actions with all entries of the given map. */
    constructor(map: Map<AnnotationTriggerEvent, Action>) : this(map.size) {
        actionsMap.putAll(map)
    }

    /**
     * The returned entries are backed by the internal map, so later setAction calls show up in
     * them.
     */
    fun entrySet(): Set<Map.Entry<AnnotationTriggerEvent, Action>> {
        return actionsMap.entries
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdditionalActions

        // Equality and hashCode depend only on the map contents, so two instances holding the same
        // event-to-action pairs are equal.
        if (actionsMap != other.actionsMap) return false

        return true
    }

    /** Returns an action for the specified trigger event or null if no action exists for the event. */
    fun getAction(triggerEvent: AnnotationTriggerEvent): Action? = actionsMap[triggerEvent]

    /** Returns an unmodifiable map of the additional actions. */
    fun getAdditionalActionsMap(): Map<AnnotationTriggerEvent, Action> =
        Collections.unmodifiableMap(actionsMap)

    override fun hashCode(): Int {
        return actionsMap.hashCode()
    }

    /** Returns true if no additional actions are set. False otherwise. */
    fun isEmpty(): Boolean = actionsMap.isEmpty()

    /**
     * Sets an action for the specified @{@link AnnotationTriggerEvent}.
     *
     * @param triggerEvent the trigger event for which the action will be associated.
     * @param action action to associate with the specified @{@link AnnotationTriggerEvent}, null to remove the action.
     */
    fun setAction(triggerEvent: AnnotationTriggerEvent, action: Action?) {
        // A null action removes the entry, so the map never holds null values and getAction
        // returns null for unset events.
        if (action == null) {
            actionsMap.remove(triggerEvent)
        } else {
            actionsMap[triggerEvent] = action
        }
    }

    fun size(): Int = actionsMap.size
}
