/*
 * Inflates the catalog fragment layout and binds its required child views into a
 * TabbedListBinding, throwing when any required view is absent. A do-while(false) block serves as
 * a breakable scope. Each lookup records its id in i before searching, and any failed lookup
 * breaks out to the error path with that id.
 */
package app.catalog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ViewFlipper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import com.calvano.digital.library.mobile.android.gui.common.AvailabilityFilterCheckBox
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelCollapsingToolbar
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelTabLayout
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.TabbedListBinding
import com.bravato.BorrowBoxLibrary.databinding.MultiVariantBinding
import com.google.android.material.appbar.AppBarLayout

/**
 * Implements the (inflater, parent, attach) function shape, so an instance can be passed wherever
 * such a function is expected.
 */
class TabbedListBindingInflater(): (LayoutInflater, ViewGroup?,Boolean) -> TabbedListBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TabbedListBinding {
        // Inflating with attachToRoot false and adding the view afterwards keeps the returned view
        // as the layout's own root rather than the parent.
        val rootView = inflater.inflate(R.layout.fragment_catalog,parent,false)
        if (attachToParent) {
            // If attachToParent is true, parent must be non-null. A null parent fails this !! with
            // NullPointerException before any lookup runs.
            parent!!.addView(rootView)
        }
        var _rv:TabbedListBinding? = null
        // id of the view being looked up, reported if it is missing
        var i:Int = R.id.ageCategoryTabview
        do {
            val ageCategoryTabview = ViewBindings.findChildViewById<WhiteLabelTabLayout>(rootView, R.id.ageCategoryTabview) ?: break
            // Because i is assigned before each lookup, a break leaves i naming exactly the view
            // that was not found.
            i = R.id.appBar
            // The app bar, availability checkbox and collapsing toolbar are only checked for
            // presence. Their references are not kept in the binding.
            ViewBindings.findChildViewById<AppBarLayout>(rootView, R.id.appBar) ?: break
            i = R.id.availabilityFilterCheckBox
            ViewBindings.findChildViewById<AvailabilityFilterCheckBox>(rootView, R.id.availabilityFilterCheckBox) ?: break
            i = R.id.availabilityFilterItem
            val availabilityFilterItem = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.availabilityFilterItem) ?: break
            i = R.id.catalogMainPagesTabView
            val catalogMainTabview = ViewBindings.findChildViewById<WhiteLabelTabLayout>(rootView, R.id.catalogMainPagesTabView) ?: break
            i = R.id.catalogProductGroupSwitcher
            val catalogProductGroupSwitcher = ViewBindings.findChildViewById<ViewFlipper>(rootView, R.id.catalogProductGroupSwitcher) ?: break
            i = R.id.collapsingToolbar
            ViewBindings.findChildViewById<WhiteLabelCollapsingToolbar>(rootView, R.id.collapsingToolbar) ?: break
            // This cast throws ClassCastException if the layout's root is not a CoordinatorLayout,
            // and that failure bypasses the missing-view message.
            val root = rootView as CoordinatorLayout
            i = R.id.multiRecyclerView
            val multiRecyclerView = ViewBindings.findChildViewById<MultiLinearRecyclerView>(rootView, R.id.multiRecyclerView) ?: break
            i = R.id.retryPageInclude
            val view = ViewBindings.findChildViewById<View>(rootView, R.id.retryPageInclude) ?: break
            // Argument order must match the TabbedListBinding constructor. The retry page child is
            // passed through MultiVariantBinding.bindRetryPage rather than stored as a raw view.
            _rv = TabbedListBinding(
                root,
                ageCategoryTabview,
                availabilityFilterItem,
                catalogMainTabview,
                catalogProductGroupSwitcher,
                multiRecyclerView,
                MultiVariantBinding.bindRetryPage(view),
            )
            // A successful binding returns here, so control reaches the code after the loop only
            // through a break.
            return _rv
        } while (false)
        // For example, a missing multiRecyclerView leaves i at R.id.multiRecyclerView, and
        // getResourceName turns that id into a package:id/multiRecyclerView style name for the
        // message.
        return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")
    }
}
