/*
 * Runs one of two actions on a title details activity when invoked, chosen by the type fixed at
 * construction. Type 0 scrolls the scroll view to the stored scroll point, using 0 for any missing
 * coordinate; any other type shows a toast with an app text resource.
 */
package app.titledetails

import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper

class TitleDetailsAction(
    private val activity: TitleDetailsActivity,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        perform()
    }

    private fun perform() {
        when (type) {
            0 -> {
                val x = activity.scrollPoint?.x ?: 0
                val y = activity.scrollPoint?.y ?: 0
                activity.binding.scrollView.scrollTo(x, y)
            }

            else -> {
                ToastHelper.showToast(
                    activity.applicationContext,
                    0,
                    activity.getText(2132083149)
                )
            }
        }
    }
}
