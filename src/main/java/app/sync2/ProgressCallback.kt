/*
 * Delivers a stored, possibly null Progress to an optional callback when invoked; a null callback
 * does nothing.
 */
package app.sync2

import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress

class ProgressCallback(
    private val callback: ((Any?) -> Unit)?,
    private val progress: Progress?
) {
    suspend operator fun invoke() {
        callback?.invoke(progress)
    }
}
