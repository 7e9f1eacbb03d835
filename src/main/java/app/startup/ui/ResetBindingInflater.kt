/*
 * Inflates the reset layout into a FragmentResetBinding. It checks appBarLayout, message and
 * toolbar in that order, and throws a NullPointerException naming the first one that is missing.
 */
package app.startup.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentResetBinding
import com.google.android.material.appbar.AppBarLayout

object ResetBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentResetBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentResetBinding {
        // The view is inflated unattached so the parent only supplies layout params, then attached
        // by hand; a true flag with a null parent throws at the !!.
        val view = inflater.inflate(R.layout.fragment_reset, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }

        val id: Int

        val appBarLayout =
                ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appBarLayout)

        if (appBarLayout != null) {

            // This ID comes from com.pspdfkit.R, so the layout's message view must carry that ID.
            val message =
                    ViewBindings.findChildViewById<TextView>(view, com.pspdfkit.R.id.message)

            if (message != null) {

                val toolbar =
                        ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)

                if (toolbar != null) {
                    return FragmentResetBinding(view as LinearLayout, message, toolbar)
                }
                id = R.id.toolbar
            }
            else id = com.pspdfkit.R.id.message
        }
        else id = R.id.appBarLayout

        // Example: with appBarLayout and message present but no toolbar, id is R.id.toolbar and
        // the message ends with its full resource name.
        throw NullPointerException("Missing required view with ID: "
                .plus(view.resources.getResourceName(id))
        )
    }
}
