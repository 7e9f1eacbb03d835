/*
 * Inflates the legal screen layout and builds an ActivityLegalBinding from it, in the shape of a
 * three-argument inflate function. Required children are looked up in a fixed order: progress bar,
 * text view, then retry page. Before each lookup, missingViewId is set to that child's id, so the
 * exception reports the first child that is absent. The layout root itself is cast to ViewFlipper
 * and passed both as the root and as the flipper.
 */
package app.settings2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.viewbinding.ViewBindings
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.ActivityLegalBinding
import com.bravato.BorrowBoxLibrary.databinding.MultiVariantBinding

class ActivityLegalBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ActivityLegalBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityLegalBinding {
        // Inflating with attach set to false lets the branch below decide; when attachToParent is
        // true, parent must be non-null or the !! throws.
        val root = inflater.inflate(R.layout.activity_legal, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }

        // id reported when a required child view is absent
        var missingViewId = R.id.browse_list_fragment_progressbar
        val legalProgressBar = ViewBindings.findChildViewById<ProgressBar>(root, R.id.browse_list_fragment_progressbar)
        if (legalProgressBar != null) {

            missingViewId = R.id.legal_textView
            val legalTextView = ViewBindings.findChildViewById<TextView>(root, R.id.legal_textView)

            if (legalTextView != null) {

                // The cast throws ClassCastException if the layout root is not a ViewFlipper.
                val flipper = root as ViewFlipper
                val retryPage = ViewBindings.findChildViewById<View>(root, R.id.retry_page)

                if (retryPage != null) {

                    val multiVariantBinding = MultiVariantBinding.bindRetryPage(retryPage)

                    return ActivityLegalBinding(
                            flipper
                            , legalTextView
                            , flipper, multiVariantBinding
                    )
                }
                // This is reached only when the retry page is absent, because success returns
                // above.
                missingViewId = R.id.retry_page
            }
        }

        // The numeric id is turned into its resource name, so the message identifies the view by
        // name.
        val missingId = root.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
