package app.startup.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentMigrationBinding
import com.google.android.material.appbar.AppBarLayout

object FragmentMigrationBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentMigrationBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentMigrationBinding {
        // Inflated detached so that attaching happens only below, on request.
        val root = inflater.inflate(R.layout.fragment_migration, parent, false)
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent!!.addView(root)
        }
        // Holds the ID of the first missing view, for the error message.
        var id = R.id.appBarLayout
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(root, R.id.appBarLayout)
        if (appBarLayout != null) {
            id = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<Toolbar>(root, R.id.toolbar)
            if (toolbar != null) {
                // The layout root must be a LinearLayout, or this cast fails.
                return FragmentMigrationBinding(root as LinearLayout, toolbar)
            }
        }
        val name = root.resources.getResourceName(id)
        // Names the missing view, e.g. the toolbar ID when the app bar exists but the toolbar does
        // not.
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }
}
