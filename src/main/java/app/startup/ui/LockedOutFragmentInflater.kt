/*
 * Builds the locked-out screen's binding by hand in the same way: inflate the layout unattached,
 * attach it to the parent on request, look up each required child by id, then pass the kept views
 * in order to FragmentLockedOutBinding. Any missing id throws a NullPointerException naming it,
 * and the lookups stop at the first failure. The app bar, the layers action button and the library
 * field's input layout are checked for presence only and are not stored. The connectivity bar is
 * wrapped in its own nested binding before being handed over.
 */
package app.startup.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.calvano.digital.library.mobile.android.gui.myloans.LowerCaseMaterialButton
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentLockedOutBinding
import com.bravato.BorrowBoxLibrary.databinding.MultiVariantBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout

// Looks up a child view and reports the first missing id, as generated view bindings do.
private fun <T : View> View.requireChildView(id: Int): T =
    ViewBindings.findChildViewById<T>(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

object LockedOutFragmentInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentLockedOutBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLockedOutBinding {
        // With attachToRoot false, inflated is the layout root and not the parent, so the root
        // cast below applies to this layout.
        val inflated = inflater.inflate(R.layout.fragment_locked_out, parent, false)
        if (attachToParent) {
            // Throws when asked to attach to a null parent.
            parent!!.addView(inflated)
        }
        run {
            inflated.requireChildView<AppBarLayout>(
                R.id.appBarLayout
            )
        }
        // The connectivity bar's root is found by id and turned into a nested binding by
        // MultiVariantBinding.bindConnectivityBar.
        val layoutNoConnectionBar = MultiVariantBinding.bindConnectivityBar(
            inflated.requireChildView<View>(
                R.id.connectivity_bar
            )
        )
        val forgotPasswordButton =
            inflated.requireChildView<LowerCaseMaterialButton>(
                R.id.forgotPasswordButton
            )
        val internalLoginLockedOutContainer =
            inflated.requireChildView<FrameLayout>(
                R.id.internalLoginLockedOutContainer
            )
        val lockedOutContainer =
            inflated.requireChildView<ConstraintLayout>(
                R.id.lockedOutContainer
            )
        run {
            inflated.requireChildView<FloatingActionButton>(
                R.id.lockedOutLayersFab
            )
        }
        val loginLibrary = inflated.requireChildView<EditText>(
            R.id.loginLibrary
        )
        run {
            inflated.requireChildView<TextInputLayout>(
                R.id.loginLibraryLayout
            )
        }
        val loginRetryButton =
            inflated.requireChildView<LowerCaseMaterialButton>(
                R.id.loginRetryButton
            )
        val loginSignInButton =
            inflated.requireChildView<LowerCaseMaterialButton>(
                R.id.loginSignInButton
            )
        val loginSignout =
            inflated.requireChildView<LowerCaseMaterialButton>(
                R.id.loginSignout
            )
        val loginSignoutHelp = inflated.requireChildView<TextView>(
            R.id.loginSignoutHelp
        )
        val loginUpdateInfo = inflated.requireChildView<TextView>(
            R.id.loginUpdateInfo
        )
        val outdatedButton =
            inflated.requireChildView<LowerCaseMaterialButton>(
                R.id.outdatedButton
            )
        val readOnlyId = inflated.requireChildView<EditText>(
            R.id.readOnlyId
        )
        val readOnlyIdLayout = inflated.requireChildView<TextInputLayout>(
            R.id.readOnlyIdLayout
        )
        val toolbar = inflated.requireChildView<Toolbar>(
            R.id.toolbar
        )
        val connectionChange = inflated.requireChildView<Button>(
            R.id.connectionChange
        )
        // Fetched as a plain View, so this lookup only checks that the id exists, not which widget
        // type it is.
        val upgradeTerms = inflated.requireChildView<View>(
            R.id.upgradeTerms
        )

        // Order must match the binding constructor; the five LowerCaseMaterialButton and two
        // EditText arguments share types, so a swap compiles but binds the wrong view, and the
        // cast fails if the root is not a LinearLayout.
        return FragmentLockedOutBinding(
            inflated as LinearLayout,
            layoutNoConnectionBar,
            forgotPasswordButton,
            internalLoginLockedOutContainer,
            lockedOutContainer,
            loginLibrary,
            loginRetryButton,
            loginSignInButton,
            loginSignout,
            loginSignoutHelp,
            loginUpdateInfo,
            outdatedButton,
            readOnlyId,
            readOnlyIdLayout,
            toolbar,
            connectionChange,
            upgradeTerms
        )
    }
}
