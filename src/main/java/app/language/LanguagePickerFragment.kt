/*
 * Shows a resource URL in a web view with the current translation language added to its query. The
 * fragment reads its media, URL, language, language list and background from the arguments that
 * newInstance puts in. It then styles the root view and wires the web view and the language menu
 * in onCreateView. It loads the page once the view exists. The chosen language is kept in saved
 * state, so it comes back after the fragment is recreated.
 */
package app.language

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import app.reader.settings.AppearanceResource
import app.reader.settings.ColorResource
import app.reader.settings.PaperBackgroundResource
import app.startup2.ConnectivityChecker
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.LanguagePickerFragmentBinding
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable

/**
 * Shows a page of the book translated into one of the languages the loan offers, over the
 * reader. The language button opens the list; choosing another language downloads its
 * translation and reloads the page.
 */
class LanguagePickerFragment : HiltFragment() {

    lateinit var binding: LanguagePickerFragmentBinding
    lateinit var printMedia: Downloadable
    lateinit var url: String
    lateinit var language: String
    lateinit var supportedLanguages: Array<String>
    var background: AppearanceResource? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // newInstance always puts these keys, so each non-null assertion here throws only when the
        // fragment is built some other way.
        printMedia = arguments.getParcelable(KEY_MEDIA)!!
        url = arguments.getString(KEY_URL)!!
        // A saved language wins over the argument. A language chosen before the fragment was
        // recreated is kept, and the argument is used only on first creation.
        language = savedInstanceState?.getString(KEY_LANGUAGE) ?: arguments.getString(KEY_LANGUAGE)!!
        // A missing list becomes an empty array rather than failing.
        supportedLanguages = arguments.getStringArray(KEY_LANGUAGES) ?: emptyArray()
        background = arguments.getSerializable(KEY_BACKGROUND) as AppearanceResource?
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LanguagePickerFragmentBinding.inflate(inflater, container, false)
        // A colour background is resolved to a colour, and the paper background is tiled. Any
        // other resource, or null, leaves the layout's own background in place.
        when (val resource = background) {
            is ColorResource -> binding.root.setBackgroundColor(ConnectivityChecker.resolveColor(requireContext(), resource.color))
            is PaperBackgroundResource -> binding.root.setBackgroundResource(R.drawable.paper_background_tiled)
            else -> {}
        }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = PageFinishedClient(this)
        binding.webView.webChromeClient = ProgressChromeClient(this, 0)
        binding.languageButton.setOnClickListener { anchor ->
            val popupMenu = PopupMenu(requireContext(), anchor)
            popupMenu.menuInflater.inflate(R.menu.translation_language, popupMenu.menu)
            popupMenu.setOnMenuItemClickListener(app.titledetails.MenuItemClickHandler(this, 3))
            popupMenu.show()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is assigned in onCreateView, which runs before this. Calling reloadContent
        // before then would throw, because binding is lateinit.
        reloadContent()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate.
        outState.putString(KEY_LANGUAGE, language)
    }

    /**
     * Loads the page again in the current language. The web view stays hidden until the page has
     * finished loading.
     */
    fun reloadContent() {
        binding.webView.visibility = View.INVISIBLE
        // Set to 0 on each reload, so the bar starts empty for every load.
        binding.progressBar.progress = 0
        binding.progressBar.visibility = View.VISIBLE
        binding.webView.loadUrl(translatedUrl())
    }

    /**
     * The local server serves the translation of a resource when asked in translation mode.
     */
    fun translatedUrl(): String {
        // An existing query means the parameters are appended with '&'. For example,
        // "page.xhtml?a=1" with language "de" gives
        // "page.xhtml?a=1&translationMode=true&translationLanguage=de", and "page.xhtml" gives
        // "page.xhtml?translationMode=true&translationLanguage=de".
        val separator = if (url.contains("?")) "&" else "?"
        return "$url${separator}translationMode=true&translationLanguage=$language"
    }

    companion object {
        const val REQUEST_CODE = 1004

        private const val KEY_MEDIA = "KEY_MEDIA"
        private const val KEY_URL = "KEY_URL"
        private const val KEY_LANGUAGE = "KEY_LANGUAGE"
        private const val KEY_LANGUAGES = "KEY_LANGUAGES"
        private const val KEY_BACKGROUND = "KEY_BACKGROUND"

        @JvmStatic
        fun newInstance(
            printMedia: Downloadable,
            url: String,
            language: String,
            background: AppearanceResource,
            supportedLanguages: Array<String>
        ): LanguagePickerFragment {
            val fragment = LanguagePickerFragment()
            fragment.arguments = bundleOf(
                KEY_MEDIA to printMedia,
                KEY_URL to url,
                KEY_LANGUAGE to language,
                KEY_BACKGROUND to background,
                KEY_LANGUAGES to supportedLanguages
            )
            return fragment
        }
    }
}
