/*
 * Inflates the fragment_my_content layout into a FragmentMyContentBinding and can be passed as a
 * function of inflater, parent and attach flag. The required child views are checked in a fixed
 * order, and missingId tracks the id being checked. Inflation throws at the first missing view,
 * naming its resource. Only four of the views found reach the binding; the others are checked only
 * for presence.
 */
package app.wishlist2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import com.calvano.digital.library.mobile.android.catalog2.wishlist.util.LockableViewPager
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelTabLayout
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelToolbar
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyContentBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class MyContentBindingInflater : (LayoutInflater, ViewGroup, Boolean) -> FragmentMyContentBinding {

     override fun invoke(p1: LayoutInflater, p2: ViewGroup, p3: Boolean): FragmentMyContentBinding {
             // Inflate always gets false and the view is added to the parent by hand, so the
             // inflated root is kept; with true, inflate would return the parent.
             val view = p1.inflate(R.layout.fragment_my_content, p2, false)
             if (p3) {
                 p2.addView(view)
             }
             // Views are checked in order; the first missing one is reported
             var missingId = R.id.collapsingToolbar
             val collapsingToolbar = ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.collapsingToolbar)
             if (collapsingToolbar != null) {
                 missingId = R.id.main_content
                 if (ViewBindings.findChildViewById<CoordinatorLayout>(view, R.id.main_content) != null) {
                     missingId = R.id.myContentAppbar
                     if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.myContentAppbar) != null) {
                         missingId = R.id.myContentTabLayout
                         val tabLayout = ViewBindings.findChildViewById<WhiteLabelTabLayout>(view, R.id.myContentTabLayout)
                         if (tabLayout != null) {
                             missingId = R.id.myContentToolbar
                             if (ViewBindings.findChildViewById<WhiteLabelToolbar>(view, R.id.myContentToolbar) != null) {
                                 missingId = R.id.myContentViewPager
                                 val viewPager = ViewBindings.findChildViewById<LockableViewPager>(view, R.id.myContentViewPager)
                                 if (viewPager != null) {
                                     // The cast requires the layout's root to be a RelativeLayout,
                                     // or it throws ClassCastException.
                                     return FragmentMyContentBinding(view as RelativeLayout, collapsingToolbar, tabLayout, viewPager)
                                 }
                             }
                         }
                     }
                 }
             }
             // This line is reached when any lookup returned null, and missingId holds that view's
             // id. For example, if the collapsing toolbar, content and app bar are found, the tab
             // layout is reported.
             val resourceName = view.resources.getResourceName(missingId)
             throw NullPointerException("Missing required view with ID: $resourceName")
     }

     companion object {
         @JvmField
         val INSTANCE = MyContentBindingInflater()
     }
}
