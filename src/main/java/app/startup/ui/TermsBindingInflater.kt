/*
 * Builds a FragmentTermsBinding for the terms layout by inflating it and looking up every required
 * view in a fixed order. Each lookup is nested inside the previous one's null check, so the first
 * view found missing decides which ID is reported, and reaching the innermost branch means all
 * were found. The no-internet retry page's children are looked up under that container and wrapped
 * in HeadingBinding2, and retry_page is bound through MultiVariantBinding, before the remaining
 * terms controls are checked. Any missing view ends in a NullPointerException naming its resource.
 */
package app.startup.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.calvano.digital.library.mobile.android.gui.myloans.LowerCaseMaterialButton
import com.calvano.digital.library.mobile.android.startup.views.ScrollEventView
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentTermsBinding
import com.bravato.BorrowBoxLibrary.databinding.HeadingBinding2
import com.bravato.BorrowBoxLibrary.databinding.MultiVariantBinding
import com.bravato.BorrowBoxLibrary.databinding.RetryPageBinding
import com.google.android.material.appbar.AppBarLayout

/**
 * This has the same parameter order as a generated binding's inflate method (inflater, optional
 * parent, attach flag), so it can be passed wherever such a function is expected.
 */
object TermsBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentTermsBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentTermsBinding {

        // The layout is inflated unattached so the parent only supplies layout params while the
        // inflated root stays the returned view; attaching is done by hand just below.
        val view = inflater.inflate(R.layout.fragment_terms, parent, false)

        // When attaching is requested the parent must be non-null; a null parent with true throws
        // at the !! before any lookup runs.
        if (attachToParent) {
            parent!!.addView(view)
        }

        // Each failure branch assigns this exactly once, and the compiler requires every path that
        // reaches the throw to have set it.
        val id: Int

        // This is the first required view; if it is absent nothing else is checked and the error
        // names appBarLayout.
        val appBarLayout =
                ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appBarLayout)

        // Every check follows one pattern: on null, that branch's else assigns the view's own ID
        // and control falls through to the throw; on success the next lookup runs.
        if(appBarLayout != null) {

            // Like every lookup outside the no-internet container, this searches from the inflated
            // root.
            val approveTermsAndConditionsViewFlipper =
                    ViewBindings.findChildViewById<ViewFlipper>(
                        view,
                        R.id.approveTermsAndConditions_viewFlipper
                    )

            if (approveTermsAndConditionsViewFlipper != null) {

                val browseListFragmentProgressbar =
                        ViewBindings.findChildViewById<ProgressBar>(
                            view,
                            R.id.browse_list_fragment_progressbar
                        )

                // The progress bar is required like the views before it, and a missing one is
                // reported by its own ID.
                if (browseListFragmentProgressbar != null) {

                    val controlDivider = ViewBindings.findChildViewById<View>(view, R.id.control_divider)

                    if (controlDivider != null) {

                        val controlPanel = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.control_panel)

                        if (controlPanel != null) {

                            // controls_shadow is the last view checked before the root cast and is
                            // passed into the binding.
                            val controlsShadow = ViewBindings.findChildViewById<View>(view, R.id.controls_shadow)

                            if (controlsShadow != null) {

                                // The cast happens before the retry page lookups, so a root that
                                // is not a ConstraintLayout throws ClassCastException instead of
                                // the missing-view error, even when later views are absent.
                                val mainLayoutContainer = view as ConstraintLayout

                                // Its three children below are searched under this container, not
                                // under the root, so the same IDs elsewhere in the layout would
                                // not satisfy those checks.
                                val noInternetRetryPage =
                                        ViewBindings.findChildViewById<View>(view, R.id.noInternetRetryPage)

                                // The container is looked up as a plain View; its RelativeLayout
                                // type is only asserted once all three children are found.
                                if (noInternetRetryPage != null) {

                                    val retryPageIcon =
                                            ViewBindings.findChildViewById<ImageView>(
                                                noInternetRetryPage,
                                                R.id.retryPage_icon
                                            )

                                    if (retryPageIcon != null) {

                                        // Like the icon, this is searched under the no-internet
                                        // container.
                                        val retryPageNoButtonText =
                                                ViewBindings.findChildViewById<TextView>(
                                                    noInternetRetryPage,
                                                    R.id.retryPageNoButton_text
                                                )

                                        if (retryPageNoButtonText != null) {

                                            val retryPageNointernetButton =
                                                    ViewBindings.findChildViewById<AppCompatButton>(
                                                        noInternetRetryPage,
                                                        R.id.retryPage_nointernet_button
                                                    )

                                            if (retryPageNointernetButton != null) {

                                                // This is built only when all three children exist;
                                                // casting the container to RelativeLayout throws
                                                // ClassCastException if that view has another type.
                                                val noInternetRetryPageBinding = HeadingBinding2(
                                                    noInternetRetryPage as RelativeLayout,
                                                    retryPageIcon,
                                                    retryPageNoButtonText,
                                                    retryPageNointernetButton,
                                                    3
                                                )

                                                // retry_page is looked up from the root again,
                                                // outside the no-internet container.
                                                val retryPage = ViewBindings.findChildViewById<View>(view, R.id.retry_page)

                                                if (retryPage != null) {

                                                    // Binding of retry_page's contents is left to
                                                    // MultiVariantBinding.bindRetryPage, and its result
                                                    // becomes a field of the returned binding; a failure
                                                    // inside it comes from that method, not from this
                                                    // chain.
                                                    val retryPageBinding = MultiVariantBinding.bindRetryPage(retryPage)

                                                    // retryPageNoButton is also searched from the root,
                                                    // and it is a different ID from
                                                    // retryPageNoButton_text, which was checked inside
                                                    // the container.
                                                    val retryPageNoButton = ViewBindings.findChildViewById<View>(
                                                        view,
                                                        R.id.retryPageNoButton
                                                    )

                                                    // RetryPageBinding.bind below runs only when this
                                                    // view exists, so any error it raises comes before
                                                    // the terms controls are checked.
                                                    if (retryPageNoButton != null) {

                                                        RetryPageBinding.bind(retryPageNoButton)
                                                        val termsAgreebutton =
                                                                ViewBindings.findChildViewById<LowerCaseMaterialButton>(
                                                                    view,
                                                                    R.id.terms_agreebutton
                                                                )

                                                        // The agree and cancel buttons are both looked up as
                                                        // LowerCaseMaterialButton.
                                                        if (termsAgreebutton != null) {

                                                            val termsApproveTerms =
                                                                    ViewBindings.findChildViewById<TextView>(
                                                                        view,
                                                                        R.id.terms_approve_terms
                                                                    )

                                                            // terms_approve_terms is a TextView found from the
                                                            // root, separate from the ViewFlipper checked
                                                            // earlier.
                                                            if (termsApproveTerms != null) {

                                                                val termsCancelbutton =
                                                                        ViewBindings.findChildViewById<LowerCaseMaterialButton>(
                                                                            view,
                                                                            R.id.terms_cancelbutton
                                                                        )

                                                                if (termsCancelbutton != null) {

                                                                    val termsScroll =
                                                                            ViewBindings.findChildViewById<ScrollEventView>(
                                                                                view,
                                                                                R.id.terms_scroll
                                                                            )

                                                                    // The binding receives this view typed as
                                                                    // ScrollEventView.
                                                                    if (termsScroll != null) {

                                                                        val toolbar =
                                                                                ViewBindings.findChildViewById<Toolbar>(
                                                                                    view,
                                                                                    R.id.toolbar
                                                                                )

                                                                        // When the toolbar is found nothing is left to
                                                                        // check, so the binding is built.
                                                                        if (toolbar != null) {
                                                                            // This is reached only when every lookup above
                                                                            // succeeded; the two retry-page bindings take the
                                                                            // place of their raw views among the arguments.
                                                                            return FragmentTermsBinding(
                                                                                mainLayoutContainer,
                                                                                appBarLayout,
                                                                                approveTermsAndConditionsViewFlipper,
                                                                                controlsShadow,
                                                                                noInternetRetryPageBinding,
                                                                                retryPageBinding,
                                                                                termsAgreebutton,
                                                                                termsApproveTerms,
                                                                                termsCancelbutton,
                                                                                termsScroll,
                                                                                toolbar
                                                                            )
                                                                        }
                                                                        // Because the toolbar is the last check, its ID is
                                                                        // reported only when every other required view
                                                                        // exists.
                                                                        id = R.id.toolbar
                                                                    }
                                                                    else id = R.id.terms_scroll
                                                                }
                                                                else id = R.id.terms_cancelbutton
                                                            }
                                                            else id = R.id.terms_approve_terms
                                                        }
                                                        else id = R.id.terms_agreebutton
                                                    }
                                                    else id = R.id.retryPageNoButton
                                                }
                                                else id = R.id.retry_page
                                            }
                                            else id = R.id.retryPage_nointernet_button
                                        }
                                        else id = R.id.retryPageNoButton_text
                                    }
                                    else id = R.id.retryPage_icon
                                }
                                else id = R.id.noInternetRetryPage
                            }
                            else id = R.id.controls_shadow
                        }
                        else id = R.id.control_panel
                    }
                    else id = R.id.control_divider
                }
                else id = R.id.browse_list_fragment_progressbar
            }
            else id = R.id.approveTermsAndConditions_viewFlipper
        }
        else id = R.id.appBarLayout

        // Example: a layout missing both control_panel and toolbar fails at control_panel first,
        // so the message ends with control_panel's resource name in package:type/entry form.
        throw NullPointerException("Missing required view with ID: "
                .plus(view.resources.getResourceName(id))
        )
    }
}
