/*
 * Adapts a cover fragment to a no-argument callback: kinds 0–2 run the fragment's optional
 * callback and return Unit, while other kinds return its activity.
 */
package app.magazine

import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverFragment

class CoverCallbackAdapter(private val kind: Int, private val fragment: EMagazineCoverFragment) : () -> Any {

	override fun invoke(): Any {
		return when (kind) {
			0, 1, 2 -> {
				fragment.callback?.invoke()

				Unit
			}

			else -> fragment.requireActivity()
		}
	}
}
