/*
 * Builds a radio-button list dialog from language codes passed in arguments, showing each code's
 * native name with its name in the default locale as a caption. A matching code is preselected and
 * scrolled into view; otherwise the first shown option is checked. OK and Cancel go to
 * DialogClickHandler with codes 0 and 1, and an info icon opens a second dialog. The view binding
 * lives from onCreateDialog until onDestroyView.
 */
package app.language

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.view.get
import androidx.fragment.app.DialogFragment
import app.dialog.StyledAlertDialogBuilder
import app.reader4.EpubIntents
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.TranslateLanguageChooserDialogBinding
import java.util.Locale

class LanguageChooserDialogFragment : DialogFragment() {
    companion object {
        /**
         * Radio id used when the selected code matches no entry, which is the first language in
         * the argument array.
         */
        const val DEFAULT_VALUE = 0
    }

    private var _binding: TranslateLanguageChooserDialogBinding? = null
    /**
     * Valid only between onCreateDialog and onDestroyView; reading it outside that window throws.
     */
    val binding get() = _binding!!

    @JvmField
    var languageState: LanguageSelectedListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = TranslateLanguageChooserDialogBinding.inflate(layoutInflater)

        // A missing array gives an empty list, so no buttons are added and nothing is checked.
        val languages = (requireArguments().getStringArray("KEY_LANGUAGES")?.toList()) ?: listOf()
        val theme = EpubActivity.currentEpubTheme
        val captionColor = if (EpubIntents.isNightMode()) "#ACACAC" else "#757575"
        // Each code keeps its argument position as index, then the list is sorted by native name.
        // For example, "de" shows "Deutsch" with the caption "German" in an English default
        // locale.
        var languageList = languages.mapIndexed { index, code ->
            val locale = java.util.Locale.forLanguageTag(code)
            // Capitalizes only the first character, for example "français" to "Français".
            val displayName = locale.displayName.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            val displayLanguage = locale.getDisplayName(locale).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            val html = "$displayLanguage<br/><font color=$captionColor><small>$displayName</small></font>"
            // The HTML puts the caption on a second, smaller, grey line.
            val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(html)
            Language(
                index,
                text!!,
                code!!,
                displayLanguage,
                displayName,
            )
        }.sortedWith(compareBy { it.displayLanguage })
        val selectedLanguage = requireArguments().getString("KEY_SELECTED_LANGUAGE")
        val context = requireContext()
        val epubTheme = EpubActivity.currentEpubTheme
        val style = if (EpubIntents.isNightMode()) R.style.CalvanoReader_Dialog_Dark else R.style.CalvanoReader_Dialog
        val dialogBuilder = StyledAlertDialogBuilder(context, style)

        binding.languageChooserDialogTitle.setText(2132083454)
        binding.languageChooserInfoImage.setOnClickListener { showTranslationInfo(style) }
        if (languageList.isNotEmpty()) {
            languageList.forEach { language ->
                val context = requireContext()
                val radioButton = AppCompatRadioButton(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Keep the current side/top margins and add spacing below each option
                    val marginParams = RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // The left, top and right values come from the LinearLayout params just set,
                    // which carry zero margins. The bottom margin is 10dp in pixels, for example
                    // 20 at density 2.0.
                    marginParams.setMargins(
                        (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                        (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                        (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                        (this.context.resources.displayMetrics.density * 10.0f).toInt()
                    )
                    // The RadioGroup params replace the MATCH_PARENT ones, so the button wraps its
                    // width.
                    layoutParams = marginParams
                    // Adds 20dp of start padding and keeps the other paddings.
                    setPadding(
                        (this.context.resources.displayMetrics.density * 20.0f).toInt(),
                        paddingTop,
                        paddingRight,
                        paddingBottom
                    )
                    text = language.fullText
                    tag = "TAG_LANGUAGE_RADIOBUTTON"
                    // The id is the unsorted argument index, so check() and DEFAULT_VALUE refer to
                    // positions in the original array.
                    id = language.index

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        setTextAppearance(android.R.style.TextAppearance_Medium)
                    } else {
                        setTextAppearance(context, android.R.style.TextAppearance_Medium)
                    }
                }
                binding.radioGroupLanguage.addView(radioButton)
            }
            // With a selection, the button whose code equals it is checked, or id 0 if none
            // matches, which may not be the top button after sorting.
            if (!selectedLanguage.isNullOrBlank()) {
                val index = languageList.firstOrNull { it.orgCode == selectedLanguage }
                    ?.index ?: DEFAULT_VALUE
                binding.radioGroupLanguage.check(index)
                // scrollToDescendant exists only from API 29, so on older versions the checked
                // option may stay off screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    binding.radioGroupLanguage.findViewById<AppCompatRadioButton>(binding.radioGroupLanguage.checkedRadioButtonId)
                        ?.let { binding.radioGroupScrollView.scrollToDescendant(it) }
                }
            } else {
                // With no selection, the first child is checked, which is the alphabetically first
                // language.
                if (binding.radioGroupLanguage.childCount > 0) {
                    (binding.radioGroupLanguage[0] as AppCompatRadioButton).isChecked = true
                }
            }
        }
        dialogBuilder.apply {
            setPositiveButton(R.string.ok, DialogClickHandler(this@LanguageChooserDialogFragment, 0))
            setNegativeButton(
                R.string.Cancel,
                DialogClickHandler(this@LanguageChooserDialogFragment, 1)
            )
        }
        app.content.ReaderThemer.applyReaderTheme(binding.languageChooserDialogTitle)
        app.content.ReaderThemer.applyReaderTheme(binding.radioGroupLanguage)
        app.content.ReaderThemer.applyReaderTheme(binding.languageChooserInfoImage)
        val dialog = dialogBuilder.setView(binding.root).create()
        // Tapping outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    /** Explains, over the chooser, that the book's text is translated by machine. */
    private fun showTranslationInfo(style: Int) {
        StyledAlertDialogBuilder(requireContext(), style)
            .setMessage(R.string.translation_info)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so the dialog's views aren't held after destruction.
        _binding = null
    }
}
