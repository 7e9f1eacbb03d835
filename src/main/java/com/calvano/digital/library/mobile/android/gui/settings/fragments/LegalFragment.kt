package com.calvano.digital.library.mobile.android.gui.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import app.catalog.ResultDispatcher
import app.context.AppContext
import app.core.AllLegalTexts
import app.settings2.LegalDocumentType
import app.task3.LegalTextsTask
import app.task3.NetworkType2
import com.bravato.BorrowBoxLibrary.databinding.LegalFragmentBinding

/**
 * Shows one legal document (terms, privacy policy or copyright) of the library. The texts are
 * read from the store or, when missing, from the back end; ResultDispatcher (kind 9) hands the
 * result back.
 */
class LegalFragment(type: LegalDocumentType = LegalDocumentType.TERMS) : Fragment() {

    // Kept in the arguments, which the fragment manager puts back when it rebuilds this fragment
    // with the no-argument constructor after a rotation or process death.
    init {
        arguments = bundleOf(ARG_TYPE to type)
    }

    @Suppress("DEPRECATION")
    private val type: LegalDocumentType
        get() = requireArguments().getSerializable(ARG_TYPE) as LegalDocumentType

    var binding: LegalFragmentBinding? = null

    var legalTexts: AllLegalTexts? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LegalFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.includedContent?.actionView?.setOnClickListener { load() }
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun load() {
        refreshContent(true)
        AppContext.getRepository().enqueue(LegalTextsTask(ResultDispatcher(this, 9), NetworkType2.ANY))
    }

    /**
     * Shows the progress while loading, then the text of this fragment's document, or the error
     * page when there is no text.
     */
    fun refreshContent(loading: Boolean) {
        val binding = binding ?: return
        val text = when (type) {
            LegalDocumentType.TERMS -> legalTexts?.termsAndConditions
            LegalDocumentType.POLICY -> legalTexts?.privacyPolicy
            LegalDocumentType.COPYRIGHT -> legalTexts?.copyrightMatters
        }
        when {
            loading -> binding.contentFlipper.displayedChild = PAGE_PROGRESS
            text.isNullOrEmpty() -> binding.contentFlipper.displayedChild = PAGE_ERROR
            else -> {
                binding.legalTextView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
                binding.contentFlipper.displayedChild = PAGE_TEXT
            }
        }
    }

    companion object {
        private const val PAGE_PROGRESS = 0
        private const val PAGE_TEXT = 1
        private const val PAGE_ERROR = 2
        private const val ARG_TYPE = "type"
    }
}
