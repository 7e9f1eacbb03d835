/*
 * Inflates the internal login password layout and wraps it in a binding with the root plus five
 * required child views. The caller chooses whether the root is attached to the parent, and
 * inflation fails at once if any expected view is missing from the layout.
 */
package app.login

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentInternalLoginPasswordBinding
import com.google.android.material.textfield.TextInputLayout

object LoginPasswordBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentInternalLoginPasswordBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentInternalLoginPasswordBinding {
        // Inflating with attach set to false returns the layout's own root instead of the parent,
        // which the cast below needs. Attaching is then done by hand, and a null parent with
        // attachToParent set throws here.
        val root = inflater.inflate(R.layout.fragment_internal_login_password, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        // Each lookup searches below the root by id, and a missing view throws with the resource
        // name. A layout edit that drops or renames one of these ids therefore fails during
        // inflation, not later on first use.
        val loginIdField = ViewBindings.findChildViewById<EditText> (root, R.id.loginIDField)
        if (loginIdField == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.loginIDField)}")
        val    loginIdFieldLayout = ViewBindings.findChildViewById<TextInputLayout> (root, R.id.loginIDFieldLayout)
        if (loginIdFieldLayout == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.loginIDFieldLayout)}")
        val    pinSubtitle = ViewBindings.findChildViewById<TextView> (root, R.id.loginIDPINFieldSubtitle)
        if (pinSubtitle == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.loginIDPINFieldSubtitle)}")
        val    pinField = ViewBindings.findChildViewById<EditText> (root, R.id.loginPINField)
        if (pinField == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.loginPINField)}")
        val    pinFieldLayout = ViewBindings.findChildViewById<TextInputLayout> (root, R.id.loginPINFieldLayout)
        if (pinFieldLayout == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.loginPINFieldLayout)}")

        // The cast requires the layout's root element to stay a LinearLayout, or a
        // ClassCastException is thrown.
        return FragmentInternalLoginPasswordBinding(
            root as LinearLayout,
            loginIdField,
            loginIdFieldLayout,
            pinSubtitle,
            pinField,
            pinFieldLayout
        )
    }
}
