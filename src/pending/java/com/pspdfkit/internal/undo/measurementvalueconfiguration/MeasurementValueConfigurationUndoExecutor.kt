/*
 * Replays measurement value configuration edits through the fragment's configuration editor. Redo
 * reapplies an edit and undo applies its inverse: Add and Delete swap roles, and Modify swaps its
 * two configurations. Both directions are allowed only while the fragment returns an editor. Each
 * helper looks the editor up again and skips the call when it is null.
 */
package com.pspdfkit.internal.undo.measurementvalueconfiguration

import com.pspdfkit.annotations.measurements.MeasurementValueConfiguration
import com.pspdfkit.internal.undo.BaseUndoExecutor
import com.pspdfkit.ui.PdfFragment

/** Undo executor for adding, deleting and modifying measurement value configurations. */
internal class MeasurementValueConfigurationUndoExecutor(private val fragment: PdfFragment) :
    BaseUndoExecutor<MeasurementValueConfigurationEdit>(MeasurementValueConfigurationEdit::class.java, null) {

    /**
     * Redo depends only on whether an editor exists, not on the contents of the edit.
     */
    override fun canRedo(edit: MeasurementValueConfigurationEdit) = hasEditor()

    override fun canUndo(edit: MeasurementValueConfigurationEdit) = hasEditor()

    override fun performRedo(edit: MeasurementValueConfigurationEdit) {
        when (edit) {
            is MeasurementValueConfigurationEdit.Add -> addConfiguration(edit.configuration)
            is MeasurementValueConfigurationEdit.Delete -> deleteConfiguration(edit.configuration)
            is MeasurementValueConfigurationEdit.Modify -> modifyConfiguration(edit.configuration, edit.modifiedConfiguration)
        }
    }

    /**
     * Undo reverses the redo mapping: an Add is removed, a Delete is added back, and a Modify goes
     * from modifiedConfiguration back to configuration.
     */
    override fun performUndo(edit: MeasurementValueConfigurationEdit) {
        when (edit) {
            is MeasurementValueConfigurationEdit.Add -> deleteConfiguration(edit.configuration)
            is MeasurementValueConfigurationEdit.Delete -> addConfiguration(edit.configuration)
            is MeasurementValueConfigurationEdit.Modify -> modifyConfiguration(edit.modifiedConfiguration, edit.configuration)
        }
    }

    /**
     * Returns true for every subclass of the edit type, so Add, Delete and Modify instances all
     * reach this executor.
     */
    override fun <T : MeasurementValueConfigurationEdit> canHandleDerivedEditClass(derived: Class<T>): Boolean = true

    /**
     * The editor is fetched on every call rather than stored, so the check always reflects the
     * fragment's current state.
     */
    private fun hasEditor() = fragment.getMeasurementValueConfigurationEditor() != null

    private fun addConfiguration(configuration: MeasurementValueConfiguration) {
        fragment.getMeasurementValueConfigurationEditor()?.add(configuration, false)
    }

    private fun deleteConfiguration(configuration: MeasurementValueConfiguration) {
        fragment.getMeasurementValueConfigurationEditor()?.remove(configuration, false, false)
    }

    /**
     * Arguments run from the current configuration to the new one, which is why performUndo passes
     * them in reverse order.
     */
    private fun modifyConfiguration(configuration: MeasurementValueConfiguration, newConfiguration: MeasurementValueConfiguration) {
        fragment.getMeasurementValueConfigurationEditor()?.modify(configuration, newConfiguration, false, false)
    }
}
