/*
 * Builds the complete-registration screen's view binding by hand. It inflates the layout,
 * optionally attaches it to the given parent, then fetches each listed child by id and passes the
 * kept ones to the FragmentCompleteRegistrationBinding constructor. Every lookup goes through
 * requireChildView, so the first id missing from the layout stops construction with a
 * NullPointerException that names that id. Some lookups sit in run blocks whose result is dropped;
 * they only make the build fail fast when those views are absent, since the binding has no slot
 * for them. The nested retry page is wrapped through MultiVariantBinding before it is passed on.
 */
package app.startup.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.calvano.digital.library.mobile.android.gui.myloans.LowerCaseMaterialButton
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentCompleteRegistrationBinding
import com.bravato.BorrowBoxLibrary.databinding.MultiVariantBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputLayout

// Looks up a child view and reports the first missing id, as generated view bindings do.
private fun <T : View> View.requireChildView(id: Int): T =
    ViewBindings.findChildViewById<T>(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/**
 * Implementing the three-argument function type lets this object be passed wherever an inflate
 * function of that shape is expected, in the same form as a generated binding's inflate.
 */
object CompleteRegistrationFragmentInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentCompleteRegistrationBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCompleteRegistrationBinding {
        // Passing false for attachToRoot makes inflate return this layout's own root rather than
        // the parent, which the lookups and the root cast below depend on; the parent still
        // supplies layout params.
        val inflated = inflater.inflate(R.layout.fragment_complete_registration, parent, false)
        if (attachToParent) {
            // The !! throws when attachToParent is true but parent is null; the view is added
            // before any of the lookups below run.
            parent!!.addView(inflated)
        }
        run {
            inflated.requireChildView<AppBarLayout>(
                R.id.appBarLayout
            )
        }
        val calvanoNewsletterContainer =
            inflated.requireChildView<ConstraintLayout>(
                R.id.calvanoNewsletterContainer
            )
        run {
            inflated.requireChildView<ProgressBar>(
                R.id.browse_list_fragment_progressbar
            )
        }
        val completeRegistrationCalvano =
            inflated.requireChildView<TextView>(
                R.id.completeRegistrationCalvano
            )
        val completeRegistrationCalvanoText =
            inflated.requireChildView<TextView>(
                R.id.completeRegistrationCalvanoText
            )
        val completeRegistrationCheckboxCalvano =
            inflated.requireChildView<CheckBox>(
                R.id.completeRegistrationCheckboxCalvano
            )
        val completeRegistrationCheckboxLibrary =
            inflated.requireChildView<CheckBox>(
                R.id.completeRegistrationCheckboxLibrary
            )
        val completeRegistrationDisplayName =
            inflated.requireChildView<EditText>(
                R.id.completeRegistrationDisplayName
            )
        run {
            inflated.requireChildView<TextInputLayout>(
                R.id.completeRegistrationDisplayNameLayout
            )
        }
        val completeRegistrationEmail =
            inflated.requireChildView<EditText>(
                R.id.completeRegistrationEmail
            )
        run {
            inflated.requireChildView<TextInputLayout>(
                R.id.completeRegistrationEmailLayout
            )
        }
        run {
            inflated.requireChildView<TextView>(
                R.id.completeRegistrationHint
            )
        }
        val completeRegistrationLibrary =
            inflated.requireChildView<TextView>(
                R.id.completeRegistrationLibrary
            )
        val completeRegistrationLibraryText =
            inflated.requireChildView<TextView>(
                R.id.completeRegistrationLibraryText
            )
        val completeRegistrationNewslettersHeading = inflated.requireChildView<TextView>(
            R.id.completeRegistration_newslettersHeading
        )
        val completeRegistrationSaveButton =
            inflated.requireChildView<LowerCaseMaterialButton>(
                R.id.completeRegistrationSaveButton
            )
        val completeRegistrationViewFlipper =
            inflated.requireChildView<ViewFlipper>(
                R.id.completeRegistration_viewFlipper
            )
        val libraryNewsletterContainer =
            inflated.requireChildView<ConstraintLayout>(
                R.id.libraryNewsletterContainer
            )
        // The retry page's root is found by id and wrapped in its own nested binding through
        // MultiVariantBinding, rather than being stored as a bare view.
        val retryPage = MultiVariantBinding.bindRetryPage(
            inflated.requireChildView<View>(
                R.id.retry_page
            )
        )

        val toolbar =
            inflated.requireChildView<Toolbar>(
                R.id.toolbar
            )

        // Arguments are positional and several share a type (TextView, CheckBox, EditText), so
        // reordering them still compiles but binds the wrong views; the cast throws
        // ClassCastException if the layout's root is not a LinearLayout.
        return FragmentCompleteRegistrationBinding(
            inflated as LinearLayout,
            calvanoNewsletterContainer,
            completeRegistrationCalvano,
            completeRegistrationCalvanoText,
            completeRegistrationCheckboxCalvano,
            completeRegistrationCheckboxLibrary,
            completeRegistrationDisplayName,
            completeRegistrationEmail,
            completeRegistrationLibrary,
            completeRegistrationLibraryText,
            completeRegistrationNewslettersHeading,
            completeRegistrationSaveButton,
            completeRegistrationViewFlipper,
            libraryNewsletterContainer,
            retryPage,
            toolbar
        )
    }
}
