/*
 * Keeps one process-wide selected measurement value configuration and tells one registered
 * listener when it changes. reset notifies that listener with null before dropping it.
 */
package com.pspdfkit.internal.annotations.measurements

import com.pspdfkit.annotations.measurements.MeasurementValueConfiguration

internal object TheSelectedMeasurementValueConfiguration {

    private var selectedConfiguration: MeasurementValueConfiguration? = null

    private var listener: SelectedMeasurementValueConfigurationListener? = null

    val selected: MeasurementValueConfiguration?
        get() = selectedConfiguration

    /**
     * Needs both equality and matching names. Null against null counts as selected, so clearing an
     * empty selection does nothing.
     */
    fun isSelected(configuration: MeasurementValueConfiguration?) = TheSelectedMeasurementValueConfiguration.selectedConfiguration == configuration && TheSelectedMeasurementValueConfiguration.selectedConfiguration?.name == configuration?.name

    fun setSelected(configuration: MeasurementValueConfiguration?): Boolean {
        // Returns false without notifying when the selection would not change.
        if (isSelected(configuration)) return false
        selectedConfiguration = configuration
        listener?.onConfigurationSelected(configuration)
        return true
    }

    fun setListener(listener: SelectedMeasurementValueConfigurationListener) {
        TheSelectedMeasurementValueConfiguration.listener = listener
        // A new listener gets the current selection right away, even when it is null.
        listener.onConfigurationSelected(selectedConfiguration)
    }

    fun reset() {
        setSelected(null)
        listener = null
    }
}
