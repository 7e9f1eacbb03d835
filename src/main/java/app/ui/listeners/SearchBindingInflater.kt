/*
 * Inflates the search screen layout and builds a FragmentSearchBinding from it, with the same
 * three-argument shape as a generated binding inflate function. Each required child view is looked
 * up in a fixed order, and the first one missing ends the chain. That view is reported by its
 * resource name in a NullPointerException. The layout is always inflated unattached, and it is
 * added to the parent only when the caller asks for it.
 */
package app.ui.listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelCollapsingToolbar
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelTabLayout
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentSearchBinding

object SearchBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSearchBinding {
        // Inflating with attachToRoot false returns the layout root itself rather than the parent,
        // which the RelativeLayout cast below relies on.
        val view: View = inflater.inflate(R.layout.fragment_search, parent, false)
        if (attachToParent) {
            // The caller must pass a non-null parent whenever attachToParent is true, or the !!
            // throws.
            parent!!.addView(view)
        }
        // id always holds the view being looked up, so a missing one can be reported by name
        var id = R.id.availabilityFilterCheckBox
        val availabilityFilterCheckBox = ViewBindings.findChildViewById<CheckBox>(view, R.id.availabilityFilterCheckBox)
        if (availabilityFilterCheckBox != null) {
            id = R.id.availabilityFilterItem
            val availabilityFilterItem = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.availabilityFilterItem)
            if (availabilityFilterItem != null) {
                id = R.id.catalogueSearchView
                val catalogueSearchView = ViewBindings.findChildViewById<SearchView>(view, R.id.catalogueSearchView)
                if (catalogueSearchView != null) {
                    id = R.id.collapsingToolbar
                    // The collapsing toolbar is only checked for presence; it is not handed to the
                    // binding.
                    if (ViewBindings.findChildViewById<WhiteLabelCollapsingToolbar>(view, R.id.collapsingToolbar) != null) {
                        // The layout's root element must be a RelativeLayout, or this cast throws
                        // ClassCastException.
                        val root = view as RelativeLayout
                        id = R.id.searchItemViewPager
                        val searchItemViewPager = ViewBindings.findChildViewById<ViewPager>(view, R.id.searchItemViewPager)
                        if (searchItemViewPager != null) {
                            id = R.id.searchSelleVexTabLayout
                            val searchSelleVexTabLayout =
                                ViewBindings.findChildViewById<WhiteLabelTabLayout>(view, R.id.searchSelleVexTabLayout)
                            if (searchSelleVexTabLayout != null) {
                                return FragmentSearchBinding(
                                    root,
                                    availabilityFilterCheckBox,
                                    availabilityFilterItem,
                                    catalogueSearchView,
                                    searchItemViewPager,
                                    searchSelleVexTabLayout
                                )
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup falls through to here. For example, if only the view pager is
        // absent, id was just set to R.id.searchItemViewPager, so that name appears in the
        // message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
