/*
 * Builds the login screen's binding by hand: the layout is inflated unattached, added to the
 * parent when requested, and every required child is looked up by id before the kept views go to
 * FragmentLoginBinding in constructor order. A missing id stops the build with a
 * NullPointerException naming the first one not found. Seven views, among them the debug and layer
 * buttons, the library field's input layout and both subtitle labels, are looked up only to
 * confirm they exist. Unlike the other two screens here, the root must be a ConstraintLayout.
 */
package app.startup.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.calvano.digital.library.mobile.android.gui.myloans.LowerCaseMaterialButton
import com.calvano.digital.library.mobile.android.startup.views.InstantAutoCompleteTextView
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentLoginBinding
import com.bravato.BorrowBoxLibrary.databinding.MultiVariantBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout

// Looks up a child view and reports the first missing id, as generated view bindings do.
private fun <T : View> View.requireChildView(id: Int): T =
    ViewBindings.findChildViewById<T>(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

object LoginFragmentInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoginBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLoginBinding {
        // Passing false makes inflate return this layout's root instead of the parent; here the
        // parent only supplies layout params.
        val inflated = inflater.inflate(R.layout.fragment_login, parent, false)
        if (attachToParent) {
            // The !! throws if attachment is requested with no parent.
            parent!!.addView(inflated)
        }
        run {
            inflated.requireChildView<AppBarLayout>(
                R.id.appBarLayout
            )
        }
        // Wrapped into the connectivity-bar binding from MultiVariantBinding, the same call the
        // locked-out screen uses.
        val layoutNoConnectionBar = MultiVariantBinding.bindConnectivityBar(
            inflated.requireChildView<View>(
                R.id.connectivity_bar
            )
        )
        run {
            inflated.requireChildView<FloatingActionButton>(
                R.id.debugButton
            )
        }
        val forgotPasswordButton =
            inflated.requireChildView<LowerCaseMaterialButton>(
                R.id.forgotPasswordButton
            )
        run {
            inflated.requireChildView<FrameLayout>(
                R.id.internalLoginContainer
            )
        }
        val joinNowButton =
            inflated.requireChildView<LowerCaseMaterialButton>(
                R.id.joinNowButton
            )
        run {
            inflated.requireChildView<FloatingActionButton>(
                R.id.layerButton
            )
        }
        val loginAutocompleteChooseLibrary = inflated.requireChildView<InstantAutoCompleteTextView>(
            R.id.loginAutocompleteChooseLibrary
        )
        run {
            inflated.requireChildView<TextInputLayout>(
                R.id.loginAutocompleteChooseLibrary_layout
            )
        }
        // This progress bar is kept in the binding, whereas the picker's TextInputLayout above is
        // only checked for presence.
        val loginAutocompleteChooseLibraryProgress = inflated.requireChildView<ProgressBar>(
            R.id.loginAutocompleteChooseLibrary_progress
        )
        run {
            inflated.requireChildView<TextView>(
                R.id.loginAutocompleteChooseLibrarySubtitle
            )
        }
        val loginCopyright =
            inflated.requireChildView<TextView>(
                R.id.login_copyright
            )
        val loginNeedHelpLink =
            inflated.requireChildView<TextView>(
                R.id.loginNeedHelpLink
            )
        val loginSignInButton =
            inflated.requireChildView<LowerCaseMaterialButton>(
                R.id.loginSignInButton
            )
        val loginVersion =
            inflated.requireChildView<TextView>(
                R.id.login_version
            )
        val snackbar =
            inflated.requireChildView<FrameLayout>(
                R.id.snackbar
            )
        run {
            inflated.requireChildView<TextView>(
                R.id.subtitle_label
            )
        }
        val toolbar =
            inflated.requireChildView<Toolbar>(
                R.id.toolbar
            )
        // Arguments are positional and several are TextView or LowerCaseMaterialButton, so a
        // reorder compiles yet misbinds; a root that is not a ConstraintLayout throws
        // ClassCastException.
        return FragmentLoginBinding(
            inflated as ConstraintLayout,
            layoutNoConnectionBar,
            forgotPasswordButton,
            joinNowButton,
            loginAutocompleteChooseLibrary,
            loginAutocompleteChooseLibraryProgress,
            loginCopyright,
            loginNeedHelpLink,
            loginSignInButton,
            loginVersion,
            snackbar,
            toolbar
        )
    }
}
