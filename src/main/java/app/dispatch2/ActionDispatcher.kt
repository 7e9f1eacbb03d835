package app.dispatch2

import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView

/**
 * Click action chosen by variant. Variant 22 is the bottom bar's chapter label: it opens the
 * contents popup of the BottomControllerView passed as owner.
 */
class ActionDispatcher(private val owner: Any?, private val variant: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (variant) {
            22 -> (owner as BottomControllerView).launchTocPopup()
            else -> throw IllegalArgumentException("No action for variant $variant")
        }
    }
}
