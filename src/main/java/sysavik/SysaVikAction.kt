/*
 * Runs one of two actions chosen by id: ids 0, 1 and 2 invoke the fragment's optional callback,
 * and any other id finishes the host activity if one is attached.
 */
package sysavik

import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment

class SysaVikAction(
    private val fragment: SysaVikFragment,
    private val actionId: Int)
    : () -> Unit {

    override fun invoke() {
        when (actionId) {
            0,1,2 -> {
                fragment.callback?.invoke()
            }
            else -> {
                val activity = fragment.hostActivity
                if (activity != null) activity.finish()
            }
        }
    }

}
