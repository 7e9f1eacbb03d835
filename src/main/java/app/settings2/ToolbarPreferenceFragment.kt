/*
 * Base preference fragment that places a toolbar at the top of the preference list view. The
 * toolbar holds a back button and a single-line title, and list rendering goes through
 * SettingsPreferenceAdapter. The three overrides are final, so every subclass gets this layout and
 * adapter. Subclasses set the title through titleTextView, which exists only after onCreateView.
 * Before a screen is handed to the base class, icon space reservation is cleared on it and on all
 * of its descendants.
 */
package app.settings2

import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import androidx.recyclerview.widget.RecyclerView
import app.geofence.ViewHelpers
import theme.ThemeUtils
import com.calvano.digital.library.mobile.android.util.ViewUtils
import com.calvano.digital.library.mobile.android.util.dpToPx
import com.bravato.BorrowBoxLibrary.R

abstract class ToolbarPreferenceFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener
{
    // Both lateinit fields are assigned in onCreateView; reading either before that throws
    // UninitializedPropertyAccessException.
    lateinit var toolbar: Toolbar
    lateinit var titleTextView: TextView

    final override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> {
        return SettingsPreferenceAdapter(preferenceScreen, this)
    }

    final override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {

        val prefHeadingView = super.onCreateView(inflater, parent, savedInstanceState)

        // The background colour is resolved from the theme attribute, so it follows the active
        // theme.
        prefHeadingView.setBackgroundColor(ThemeUtils.getColorFromAttr(requireContext(), R.attr.windows_background_default))
        ViewHelpers.logViewTree(1, prefHeadingView)

        // Content insets of 4dp on each side replace the toolbar's default start and end insets.
        toolbar = Toolbar(requireContext()).also {
            it.setContentInsetsAbsolute(
                ViewUtils.dpToPx(requireContext(), 4), ViewUtils.dpToPx(requireContext(), 4))
        }


        val backButton = ImageButton(requireContext()).also {
            val typedValue = TypedValue()
            val theme: Resources.Theme = requireContext().theme
            // Passing true resolves the attribute through references down to a resourceId, which
            // supplies the theme's press-feedback background.
            theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            it.setBackgroundResource(typedValue.resourceId)
            it.setImageResource(R.drawable.arrow_left)
            it.setOnClickListener { _ -> activity?.onBackPressed() }
            // SRC_IN replaces the arrow's own colours with the theme text colour while keeping its
            // shape.
            it.setColorFilter(PorterDuffColorFilter(ThemeUtils.getColorFromAttr(requireContext(), R.attr.app_text_default), PorterDuff.Mode.SRC_IN))
        }

        // Index 0 puts the back button first, as a 48dp square with a 20dp gap before the title.
        toolbar.addView(backButton, 0, Toolbar.LayoutParams(ViewUtils.dpToPx(requireContext(), 48), ViewUtils.dpToPx(requireContext(), 48)).apply {
            rightMargin = ViewUtils.dpToPx(requireContext(), 20)
        })

        // One line with an end ellipsis keeps long titles from wrapping the toolbar.
        titleTextView = TextView(requireContext(), null, R.attr.textAppearanceHeadline6).also {
            it.isSingleLine = true
            it.maxLines = 1
            it.ellipsize = TextUtils.TruncateAt.END
        }
        // Index 1 places the title right after the back button.
        toolbar.addView(this.titleTextView, 1)



        // When the base view is not a LinearLayout, the toolbar is built but never shown, so title
        // text set on titleTextView is not visible.
        if (prefHeadingView is LinearLayout) {

            prefHeadingView.addView(toolbar, 0);
        }

        return prefHeadingView
    }

    final override fun setPreferenceScreen(preferenceScreen: PreferenceScreen?) {

        // Clearing runs over the whole tree before super stores the screen, and a null screen is
        // passed through unchanged.
        preferenceScreen?.apply(Companion::setIconSpaceReservedRecursively)

        super.setPreferenceScreen(preferenceScreen)
    }

    companion object {
        const val initialValue = 0

        /**
         * This recurses depth-first over the preference and every descendant; for example, a
         * screen holding one category with two preferences gives four calls.
         */
        @JvmStatic fun setIconSpaceReservedRecursively(preference: Preference) {
            preference.isIconSpaceReserved = false
            if (preference is PreferenceGroup) {
                // Because until excludes preferenceCount, the indices run from 0 to count minus 1,
                // and an empty group makes no calls.
                for (index in initialValue until preference.preferenceCount) {
                    setIconSpaceReservedRecursively(preference.getPreference(index))
                }
            }
        }
    }
}
