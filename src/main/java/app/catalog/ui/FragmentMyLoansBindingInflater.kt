/*
 * Hand-written view binding for fragment_my_loans. It inflates the layout, attaches it to the
 * parent when asked, and looks up three required children by id. It then wraps them, with the
 * root, in FragmentMyLoansBinding. The companion holds one shared instance for callers that take
 * an inflater function.
 */
package app.catalog.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyLoansBinding

// Inflates FragmentMyLoansBinding from the fragment_my_loans layout.
class FragmentMyLoansBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentMyLoansBinding {

    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): FragmentMyLoansBinding {
        // Inflation always passes false, so the view is added to the parent only once, explicitly,
        // below.
        val root = layoutInflater.inflate(R.layout.fragment_my_loans, viewGroup, false)
        if (attachToParent) {
            // When attachToParent is true, viewGroup must not be null, or this line throws.
            viewGroup!!.addView(root)
        }
        // Each missing child stops inflation with a NullPointerException whose message names the
        // resource id, e.g. when myLoansRefresh is absent from the layout.
        val myLoansMainRecyclerView = ViewBindings.findChildViewById<MultiLinearRecyclerView>(root, R.id.myLoansMainRecyclerView)
            ?: throw NullPointerException(run {
                val resourceName = root.resources.getResourceName(R.id.myLoansMainRecyclerView)
                "Missing required view with ID: $resourceName"
            })
        val myLoansRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(root, R.id.myLoansRefresh)
            ?: throw NullPointerException(run {
                val resourceName = root.resources.getResourceName(R.id.myLoansRefresh)
                "Missing required view with ID: $resourceName"
            })
        val myLoansViewFlipper = ViewBindings.findChildViewById<ViewFlipper>(root, R.id.myLoansViewFlipper)
            ?: throw NullPointerException(run {
                val resourceName = root.resources.getResourceName(R.id.myLoansViewFlipper)
                "Missing required view with ID: $resourceName"
            })
        // The cast requires the layout root to be a ConstraintLayout; any other root throws
        // ClassCastException.
        return FragmentMyLoansBinding(root as ConstraintLayout, myLoansMainRecyclerView, myLoansRefresh, myLoansViewFlipper)
    }

    companion object {
        val FRAGMENT_INFLATER: FragmentMyLoansBindingInflater = FragmentMyLoansBindingInflater()
    }
}
