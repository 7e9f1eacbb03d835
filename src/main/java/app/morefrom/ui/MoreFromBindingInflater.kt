/*
 * Inflates the more-from fragment layout and builds its view binding by hand, as a function object
 * that takes an inflater, an optional parent and an attach flag. It looks up the content list
 * first and then the view flipper, and throws an exception naming the first required child view it
 * cannot find.
 */
package app.morefrom.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ViewFlipper
import androidx.viewbinding.ViewBindings
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentMoreFromBinding

object MoreFromBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentMoreFromBinding {

    override operator fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentMoreFromBinding {
        // The layout is inflated without attaching so that the call returns the layout's own root,
        // which is later cast to RelativeLayout; attaching is done separately below.
        val view = inflater.inflate(R.layout.fragment_more_from, parent, false)
        if (attachToParent) {
            // A null parent with attachToParent set to true throws here.
            parent!!.addView(view)
        }
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.more_from_content_list
        val contentList = ViewBindings.findChildViewById<MultiLinearRecyclerView>(view, R.id.more_from_content_list)
        if (contentList != null) {
            // Moves missingId on, so a missing flipper is reported rather than the list that was
            // already found.
            missingId = R.id.moreFromFragmentViewFlipper
            val flipper = ViewBindings.findChildViewById<ViewFlipper>(view, R.id.moreFromFragmentViewFlipper)
            if (flipper != null) {
                return FragmentMoreFromBinding(view as RelativeLayout, contentList, flipper)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
