/*
 * Horizontal bar showing the stored credit counts for audiobooks, ebooks and magazine issues. Each
 * constructor first inflates the layout and builds the binding in bindViews, then colours it in
 * applyTheme; that order is required because applyTheme reads binding. bindViews also starts a
 * one-shot load that reads the three counts on the IO dispatcher and writes them on the main
 * thread. While attached, the view listens on the default EventBus and updates the single slot
 * named by each CreditsChangedEvent.
 */
package com.calvano.digital.library.mobile.android.gui.myloans

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.LraInfoBinding
import app.config3.AppConfig
import app.loans.CreditsChangedEvent
import app.access.EntityAccess
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.startup2.ConnectivityChecker

class LRAInfoView : LinearLayout {
    /**
     * Fetched on first use, which is the applyTheme call inside a constructor.
     */
    val appConfig by lazy { com.calvano.digital.library.mobile.android.BorrowBoxApplication.getAppConfig() }
    /**
     * Assigned in bindViews; touching it before then throws, which is why every constructor calls
     * bindViews before applyTheme.
     */
    lateinit var binding: LraInfoBinding

    constructor(context: Context) : super(context) {
        bindViews()
        applyTheme()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        bindViews()
        applyTheme()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        bindViews()
        applyTheme()
    }

    fun applyTheme() {
        val customizedElement = appConfig.getCustomizedElement(StyleDefinition.LOANBAR)
        context?.let {
            var foregroundColor = ConnectivityChecker.resolveColor(it, R.attr.app_LRAInfoView_foreground)
            var backgroundColor = ConnectivityChecker.resolveColor(it, R.attr.app_LRAInfoView_background)
            // The LOANBAR customization wins only when the reader is unavailable and the element
            // exists. If readerAvailable is true, the theme colours stay even when a customization
            // is configured.
            if (!appConfig.readerAvailable && customizedElement != null) {
                foregroundColor = customizedElement.text
                backgroundColor = customizedElement.background
            }
            setBackgroundColor(backgroundColor)
            setTextColor(foregroundColor)
            binding.rootLayout.setColorFilter(foregroundColor)
            binding.debugInfoView.setColorFilter(foregroundColor)
            binding.titleText.setColorFilter(foregroundColor)
        }
    }

    fun bindViews() {
        // Inflating against this view without attaching lets the layout's root take layout params
        // from this parent; addView then attaches it.
        val root = LayoutInflater.from(context).inflate(R.layout.lra_info, this, false)
        addView(root)
        // Each lookup below throws a NullPointerException naming the missing resource, so a layout
        // lacking any of these IDs fails while the view is being constructed.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val audiobookIcon = ViewBindings.findChildViewById<ImageView>(
            root, R.id.lra_info_audiobookIcon
        ) ?: throw missingView(R.id.lra_info_audiobookIcon)
        val audiobookValue = ViewBindings.findChildViewById<TextView>(
            root, R.id.lra_info_audiobookValue
        ) ?: throw missingView(R.id.lra_info_audiobookValue)
        val ebookIcon = ViewBindings.findChildViewById<ImageView>(
            root, R.id.lra_info_ebookIcon
        ) ?: throw missingView(R.id.lra_info_ebookIcon)
        val ebookValue = ViewBindings.findChildViewById<TextView>(
            root, R.id.lra_info_ebookValue
        ) ?: throw missingView(R.id.lra_info_ebookValue)
        val label = ViewBindings.findChildViewById<TextView>(
            root, R.id.lra_info_label
        ) ?: throw missingView(R.id.lra_info_label)
        val magazineIcon = ViewBindings.findChildViewById<ImageView>(
            root, R.id.lra_info_magazineIcon
        ) ?: throw missingView(R.id.lra_info_magazineIcon)
        val magazineValue = ViewBindings.findChildViewById<TextView>(
            root, R.id.lra_info_magazineValue
        ) ?: throw missingView(R.id.lra_info_magazineValue)
        // This view is only checked for presence; it is not passed into the binding.
        ViewBindings.findChildViewById<LinearLayout>(root, R.id.lra_info_values)
            ?: throw missingView(R.id.lra_info_values)
        binding = LraInfoBinding(
            root as RelativeLayout, audiobookIcon,
            audiobookValue, ebookIcon, ebookValue, label, magazineIcon,
            magazineValue
        )
        orientation = HORIZONTAL
        // The launch starts on the main thread; flowOn moves only the loader's body to IO, so the
        // collect block updates the text views on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            // Destructures the Triple in emission order: audiobook, ebook, then magazine.
            lraInfoLoader().collect {(audiobookLoans, ebookLoans, magazineLoans) ->
                setAudiobookText(audiobookLoans)
                setEbookText(ebookLoans)
                setMagazineText(magazineLoans)
            }
        }
    }

    fun setTextColor(color: Int) {
        binding.imageView.setTextColor(color)
        binding.authorText.setTextColor(color)
        binding.loanStatusView.setTextColor(color)
        binding.txtHolder.setTextColor(color)
    }

    /**
     * The stored credits per format, read once from the local loans copy: audiobook, ebook,
     * magazine issue.
     */
    private fun lraInfoLoader(): Flow<Triple<CharSequence, CharSequence, CharSequence>> = flow {
        // Runs on an IO thread because of the flowOn below. It emits exactly once, so later
        // changes arrive only through onCreditsChanged.
        val access = EntityAccess.getInstance()
        // Ebook credits are read under SelleVex.Book, and the magazine slot is filled from
        // MagazineIssue credits only.
        emit(Triple(access.getCredits(SelleVex.Audiobook).toString(), access.getCredits(SelleVex.Book).toString(),
            access.getCredits(SelleVex.MagazineIssue).toString()))
    }.flowOn(Dispatchers.IO)

    fun setAudiobookText(text: CharSequence) {
        binding.authorText.text = text
    }

    fun setEbookText(text: CharSequence) {
        binding.loanStatusView.text = text
    }

    fun setMagazineText(text: CharSequence) {
        binding.txtHolder.text = text
    }

    override fun onAttachedToWindow() {
        // Registers before super; the guard avoids EventBus's exception on a second registration
        // when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Unregistering on detach stops updates and keeps the bus from holding a view that is off
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onCreditsChanged(event: CreditsChangedEvent) {
        val selleVex = event.selleVex
        val newCredits = event.newCredits
        // For example, an event with Book and 3 sets the ebook slot to "3". Formats without a slot
        // are ignored.
        when (selleVex) {
            SelleVex.Audiobook -> setAudiobookText(newCredits.toString())
            SelleVex.Book -> setEbookText(newCredits.toString())
            // Magazine-issue credits share the magazine slot.
            SelleVex.Magazine, SelleVex.MagazineIssue -> setMagazineText(newCredits.toString())
            else -> {}
        }
    }
}
