/*
 * Drives the reader's bottom bar: it hosts the page seek bar, back and forward history arrows, the
 * chapter and page labels, the reading-mode switches and a loading spinner. Visited locators go
 * into historyStack, and historyIndex is the cursor that the arrows and the history jumps move.
 * The seek bar reports its pages through seekProgress and SeekBarHandler events. Loading and
 * settings events come over EventBus and change which buttons are enabled and whether the spinner
 * shows. The lifecycle owner is only known once onStateChanged has run, so every coroutine
 * launched through scope is skipped until the view is registered as a lifecycle observer and
 * receives its first event.
 */
package com.calvano.digital.library.mobile.android.readium2.views

import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.SeekBar
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.context.AppContext
import app.config.FormatterPickerListener as BalloonTarget
import app.config.runTooltipCoroutine
import app.bookmarks.NavigationViewModel
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.BottomControllerBinding
import app.navigation3.ActivityCallback
import app.navigation3.BottomControllerClickListener
import app.navigation3.DoublePage
import app.navigation3.ItemCallbacks
import app.navigation3.OnLoadingChapterEvent
import app.navigation3.OnReaderSettingsEvent
import app.navigation3.PageSelection
import app.navigation3.PageSide
import app.navigation3.SectionClickListener
import app.navigation3.SeekBarHandler
import app.navigation3.SeekBarProgressListener
import app.navigation3.SinglePage
import app.navigation3.SeekBarComplete
import app.navigation3.SeekBarPartial
import app.covers.CoverRequest
import dagger.hilt.EntryPoints
import app.dispatch2.ActionDispatcher
import app.epub.Locator
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch
import app.log.AppLog
import navigation.model.EmptyModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.reflow.ReflowRepository
import sysavik.LoanPaths
import app.content.ReaderThemer
import app.analytics.TimedCallback
import app.geofence.AppContextUtils
import java.io.File
import java.io.IOException
import kotlin.math.max

/**
 * Acts as a lifecycle observer, as the seek bar's change listener and as the
 * SeekBarProgressListener passed to the seek bar's D-pad hook, so touch, programmatic and D-pad
 * progress all land in the same seekProgress field.
 */
class BottomControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs,
    defStyleAttr
),
    LifecycleEventObserver,
    SeekBar.OnSeekBarChangeListener,
    SeekBarProgressListener {

    /**
     * Bound in init to the child view inflated from reader2_bottom_controller; every other member
     * reaches the widgets through it.
     */
    val binding: BottomControllerBinding
    
    /**
     * Fetched once, at construction, from the application's Hilt entry point; setSection searches
     * its mapItems to find a section title for a locator.
     */
    val publication: ReflowRepository? =
        EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).reflowRepositoryProvider.get() as ReflowRepository

    /**
     * Locators pushed in order of visit. pushHistory sets historyIndex to the stack size, which is
     * one past the newest entry, while a jump sets it to the index of the entry jumped to.
     */
    val historyStack = mutableListOf<Locator>()
    /**
     * Tags of chapter loads still pending, held without duplicates; while any remain, the spinner
     * stays visible and the chapter buttons stay disabled.
     */
    private val loadingFragments = ArrayList<String>()
    var historyIndex = INITIAL_STATE
    var historyHeadListener: ActivityCallback? = null
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Zero-based page from the seek bar, which is the progress minus one, floored at 0; it stays
     * -1 until the first progress change.
     */
    var seekProgress: Int = -1
    /**
     * Stays false until a loading event reports that every load has finished; from then on, page
     * and chapter label changes are announced for accessibility.
     */
    private var announceEnabled = false
    /**
     * While true, the spinner stays visible even after loadingFragments empties.
     */
    private var pageCounting = false
    /**
     * Each assignment launches a new collector in the hosting activity's lifecycleScope, which
     * forwards every currentTitle value to currentTitleListener as that listener stands at
     * emission time. If the context does not resolve to an AppCompatActivity, nothing is
     * collected.
     */
    var datasource: NavigationViewModel? = null
        set(value) {
            field = value
            val activity = AppContextUtils.getActivity(context) as? AppCompatActivity
            activity?.lifecycleScope?.launch {
                datasource?.currentTitle?.collect { currentTitleListener?.invoke(it) }
            }
        }
    /**
     * Called with true when the first pending load appears and with false when none remain, once
     * per loading event.
     */
    var onLoadingUiStateChange: ((Boolean) -> Unit)? = null
    /**
     * Receives a SeekBarPartial event while the user drags and a SeekBarComplete event when
     * progress is committed.
     */
    @JvmField var onProgressListener: SeekBarHandler? = null
    var tocPopup: ItemCallbacks? = null
    var pageNumbers: List<navigation.model.BaseModel2> = listOf(EmptyModel.EMPTY)
    val keyHandler: TimedCallback
    var popupWindow: PopupWindow? = null
    /**
     * Set through setCurrentTitleListener and invoked by the collector started in the datasource
     * setter.
     */
    private var currentTitleListener: ((Any?) -> Unit)? = null

    /**
     * Null until onStateChanged stores an owner, so every scope?.launch before that is silently
     * dropped.
     */
    private val scope: LifecycleCoroutineScope?
        get() = lifecycleOwner?.lifecycleScope


    /**
     * The val fields binding and keyHandler must be assigned here. The seek bar listeners and the
     * click listeners need binding, so it is bound before any of them are set.
     */
    init {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with attachToRoot false and then added by hand, so that its own
        // root view, not this ConstraintLayout, is what gets bound.
        val contentView = inflater.inflate(R.layout.reader2_bottom_controller, this, false)
        addView(contentView)
        binding = BottomControllerBinding.bind(contentView)
        binding.readerOptionsSeekbar.setOnSeekBarChangeListener(this)
        binding.readerOptionsSeekbar.setDPadChangeListener(this)


        val forwardClickListener = BottomControllerClickListener(this, 0)
        binding.historyForward.setOnClickListener(forwardClickListener)
        binding.historyBack.setOnClickListener(BottomControllerClickListener(this, 1))

        // The chapter label and, on landscape layouts, the page label share one action
        val chapterClickAction = ActionDispatcher(this, 22)
        binding.chapter.setOnClickListener(SectionClickListener(0, chapterClickAction))
        // page is nullable in the binding, so that label exists only in some layout variants; it
        // shares the chapter label's action only in landscape.
        if (AppContextUtils.isLandscape(context)) {
            binding.page?.setOnClickListener(SectionClickListener(1, chapterClickAction))
        }


        // The stack is empty at this point, so both history arrows start invisible.
        updateHistoryButtons()
        keyHandler = TimedCallback(0)
    }

    /**
     * A null resource clears every compound drawable on the chapter label. Otherwise the drawable
     * is scaled to a square of the section-arrow dimension and placed at the end (right) slot.
     * setCompoundDrawables is used rather than the intrinsic variant so that the bounds set
     * manually are kept, and the theme is then reapplied to the label.
     */
    private fun setChapterDrawable(@DrawableRes chapterRes: Int?) {
        if (chapterRes == null) {
            binding.chapter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            return
        }
        val drawable = ContextCompat.getDrawable(getContext(), chapterRes)
        val dimension =
            resources.getDimensionPixelSize(R.dimen.reader_bottombar_section_arrow)
        drawable?.setBounds(0, 0, dimension, dimension)
        binding.chapter.setCompoundDrawables(null, null, drawable, null)
        ReaderThemer.applyReaderTheme(binding.chapter)
    }


    /**
     * Drops every entry at or after historyIndex, ignores a location equal to the entry just
     * before the cursor, and otherwise appends it. For example, with [A,B,C] and index 2 after
     * going back once, pushing D removes C, compares B with D, and gives [A,B,D] with index 3.
     */
    fun pushHistory(location: Locator) {
        val stack = historyStack
        while (stack.isNotEmpty() && stack.size > historyIndex) {
            stack.removeAt(stack.size - 1)
        }
        if (stack.isNotEmpty()) {
            val size = historyIndex - 1
            if (size >= 0 && stack[size] == location) {
                AppLog.logDebugWithTag("READER", "Duplicate entry. Ignore.")
                return
            }
        }
        stack.add(location)
        historyIndex = stack.size
        updateHistoryButtons()
    }

    /**
     * Back shows whenever historyIndex is above 0; forward shows only when at least two entries
     * lie at or beyond the cursor. For example, with 3 entries, index 1 shows both arrows, while
     * index 2 or 3 shows only back.
     */
    fun updateHistoryButtons() {
        val binding = binding
        val stack = historyStack
        binding.historyBack.visibility =
            if (stack.isNotEmpty() && historyIndex > 0) View.VISIBLE else View.INVISIBLE
        binding.historyForward.visibility =
            if (stack.isNotEmpty() && stack.size > historyIndex + 1) View.VISIBLE else View.INVISIBLE
    }


    /**
     * The parameters come right first and then left. They map to the forward arrow's end margin
     * and the back arrow's start margin.
     */
    fun setButtonMargins(right: Int, left: Int) {
        val bottomControllerBinding = binding
        (bottomControllerBinding.historyBack.layoutParams as MarginLayoutParams).marginStart = left
        (bottomControllerBinding.historyForward.layoutParams as MarginLayoutParams).marginEnd = right
    }


    /**
     * Fits the bar to the system insets. bottomPadding sizes the bottom inset view, and the start
     * and end offsets move the guidelines, pad the seek bar and widen the two spacer views beside
     * it.
     */
    fun layoutSeekBar(
        seekBarStartOffset: Int,
        seekBarEndOffset: Int,
        bottomPadding: Int
    ) {
        val binding = binding

        binding.bottomInset.layoutParams.height = bottomPadding
        binding.bottomInset.setPadding(0, 0, 0, bottomPadding)

        binding.leftInsetGuide.setGuidelineBegin(seekBarStartOffset)
        binding.rightInsetGuide.setGuidelineEnd(seekBarEndOffset)


        // In portrait, 4 dp is added on top of the start offset; at a density of 2.0, an offset of
        // 20 gives a margin of 28 px.
        val historyBackMargin = if (AppContextUtils.isLandscape(context)) {
            seekBarStartOffset
        } else {
            seekBarStartOffset + (4 * resources.displayMetrics.density).toInt()
        }
        (binding.historyBack.layoutParams as LayoutParams).leftMargin = historyBackMargin

        val horizontalPadding =
            resources.getDimensionPixelSize(R.dimen.reader_seek_margin)

        val isPageViewVisible = binding.pageViewSwitch.visibility == VISIBLE

        // When the page switch is visible, it already sits between the seek bar and the edge, so
        // the end offset is only added to the end padding when the switch is hidden.
        val paddingStart = horizontalPadding
        val paddingEnd =
            if (isPageViewVisible)
                horizontalPadding
            else
                horizontalPadding + seekBarEndOffset

        binding.readerOptionsSeekbar.setPadding(
            seekBarStartOffset + paddingStart,
            0,
            paddingEnd,
            0
        )


        // measuredWidth comes from the last measure pass, so it is 0 if the switch has not been
        // measured yet.
        val pageViewSwitchWidth = binding.pageViewSwitch.measuredWidth
        val pageViewSwitchMarginEnd =
            (binding.pageViewSwitch.layoutParams as MarginLayoutParams).marginEnd
        val pageViewSwitchTotalWidth = pageViewSwitchWidth + pageViewSwitchMarginEnd


        binding.readerOptionsSeekbarLeft.layoutParams.width =
            seekBarStartOffset + horizontalPadding

        // This checks for GONE rather than VISIBLE, so an INVISIBLE switch still reserves its
        // width and end margin here even though the seek bar padding above ignores it.
        binding.readerOptionsSeekbarRight.layoutParams.width =
            horizontalPadding +
                    seekBarEndOffset +
                    if (binding.pageViewSwitch.visibility != GONE)
                        pageViewSwitchTotalWidth
                    else 0
    }


    /**
     * A negative index, or one past the end, leaves the cursor unchanged, but the arrows are still
     * refreshed. The companion object launches this suspend function in scope for both arrows, and
     * the listener is given the locator at the new cursor.
     */
    suspend fun jumpToHistoryIndex(index: Int) {
        if (index >= 0) {
            val stack = historyStack
            if (index < stack.size) {
                historyIndex = index
                val listener = historyHeadListener
                if (listener != null) {
                    val locator = stack[index]
                    listener.onHistoryHeadChanged(locator)
                }
            }
        }
        updateHistoryButtons()
    }


    /**
     * Sets the seek bar's range and position and the page label for fixed-layout pages, or for
     * reflow it looks up the contents item of the current chapter. It then announces the label
     * once loading has finished.
     */
    fun updatePageIndicator(
        format: ProductShort_OLD.Format,
        isReflowMode: Boolean,
        pageState: PageSelection,
        totalPages: Int,
        isSpread: Boolean,
        orientation: Int,
        currentLocation: Locator?
    ) {
        // The reflow path is taken only for an ePub that is in reflow mode.
        val showReflowIndicator =
            format == ProductShort_OLD.Format.ePub && isReflowMode

        // Fixed-layout numbering needs a known page count and a non-spread layout; otherwise the
        // seek bar and its two spacers are hidden.
        val showFixedLayoutIndicator =
            totalPages != 0 && !isSpread

        val hideSeekBarAndLabel = !showFixedLayoutIndicator

        val visibility = if (hideSeekBarAndLabel) View.INVISIBLE else View.VISIBLE

        val binding = binding

        binding.readerOptionsSeekbar.visibility = visibility
        binding.readerOptionsSeekbarLeft.visibility = visibility
        binding.readerOptionsSeekbarRight.visibility = visibility

        val pageLabel = binding.page

        // With neither indicator, the label gets a fixed string resource and the seek bar is left
        // hidden without being updated.
        if (!showReflowIndicator && hideSeekBarAndLabel) {
            pageLabel?.text = getContext().getString(2132083498)
            return
        }

        // (page shown on the seek bar, left page, right page)
        val (currentDisplayPage, leftPage, rightPage) = when (pageState) {
            is SinglePage -> Triple(pageState.pageIndex + 1, 0, 0)
            is DoublePage -> {
                val left = pageState.pageIndexLeft + 1
                val right = pageState.pageIndexRight + 1
                val active = when (pageState.activePage) {
                    PageSide.LEFT -> left
                    PageSide.RIGHT -> right
                }
                Triple(active, left, right)
            }
            else -> Triple(0, 0, 0)
        }


        // totalPages of 0 becomes a max of 1. Progress is one-based here, which is why the
        // progress handlers subtract one.
        val safeTotalPages = max(1, totalPages)
        val seekBar = binding.readerOptionsSeekbar
        seekBar.max = safeTotalPages
        seekBar.progress = currentDisplayPage

        if (!showReflowIndicator) {

            if (pageState is SinglePage) {

                // In landscape, one fixed-layout step shows two pages: step 3 of 10 is labelled as
                // pages 5 and 6 of 20.
                val text =
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        getContext().getString(
                            R.string.double_page_fixed_layout,
                            (currentDisplayPage * 2) - 1,
                            currentDisplayPage * 2,
                            totalPages * 2
                        )
                    } else {
                        getContext().getString(
                            R.string.single_page_fixed_layout,
                            currentDisplayPage,
                            totalPages
                        )
                    }
                pageLabel?.text = text
            } else if (pageState is DoublePage) {

                val text = getContext().getString(
                    R.string.double_page_fixed_layout,
                    leftPage,
                    rightPage,
                    totalPages
                )

                // The active number is searched with a space on each side, so that 1 does not
                // match inside 12. The bold span then covers the number together with both spaces.
                val startIndex = when (pageState.activePage) {
                    PageSide.LEFT -> text.indexOf(" ${leftPage} ")
                    PageSide.RIGHT -> text.indexOf(" ${rightPage} ")
                }

                val endIndex = startIndex + when (pageState.activePage) {
                    PageSide.LEFT -> " ${leftPage} ".length
                    PageSide.RIGHT -> " ${rightPage} ".length
                }

                val spannableText = SpannableString(text)

                spannableText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                pageLabel?.text = spannableText
            }
        } else if (currentLocation != null) {
            // In reflow mode, the datasource is asked for the contents item of the current href.
            // Nothing happens while scope is null or the locator has no href.
            val chapterHref = currentLocation.href
            if (chapterHref != null) {
                scope?.launch {
                    datasource?.getTocItem(chapterHref)
                }
            }

        }

        // The width is reset to wrap content so that the label resizes to fit the new text.
        pageLabel?.updateLayoutParams { width = ViewGroup.LayoutParams.WRAP_CONTENT }

        if (announceEnabled) {
            announceForAccessibility(pageLabel?.text)
        }
    }

    /**
     * Fills the page-view switch. Outside reflow mode, a cached thumbnail named
     * bookId-pageNumber.jpg in the loan's thumbnail folder is decoded directly. With no request, a
     * centred placeholder icon is shown; otherwise the request is handed to the view's
     * coverViewData.
     */
    fun loadPageImage(
        imageRequest: CoverRequest?,
        bookId: String,
        pageNumber: Int,
        isReflowMode: Boolean
    ) {


        val bookFolder = LoanPaths.thumbnailFolder(bookId)
        val imageFile = File(bookFolder, "$bookId-$pageNumber.jpg")
        val binding = binding

        try {
            if (!isReflowMode && imageFile.exists()) {
                binding.pageViewSwitch.scaleType = ImageView.ScaleType.FIT_XY
                binding.pageViewSwitch.imageTintList = null
                // The placeholder is set first; the decoded bitmap below replaces it.
                // BitmapFactory.decodeFile returns null rather than throwing when decoding fails.
                binding.pageViewSwitch.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.imagesmode))

                val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
                binding.pageViewSwitch.setImageBitmap(bitmap)
                return
            }

            if (imageRequest == null) {
                binding.pageViewSwitch.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.pageViewSwitch.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.imagesmode))
                return
            }


            binding.pageViewSwitch.scaleType = ImageView.ScaleType.FIT_XY
            binding.pageViewSwitch.imageTintList = null
            binding.pageViewSwitch.coverViewData = imageRequest
        } catch (e: IOException) {
            AppLog.reportExceptionWithMessage("setPageViewImage", e)
        }
    }

    /**
     * Always hides the page-view switch and pins the seek bar's right edge to the parent. The text
     * switch, chapter arrow, clickable chapter and chapter navigation then follow isReflowMode,
     * and the arrow also requires hasReflow.
     */
    fun applyReaderMode(isReflowMode: Boolean, hasReflow: Boolean) {
        binding.pageViewSwitch.visibility = View.GONE

        binding.textViewSwitch.visibility = if (isReflowMode) VISIBLE else GONE
        (binding.readerOptionsSeekbar.layoutParams as LayoutParams).rightToRight = LayoutParams.PARENT_ID
        (binding.readerOptionsSeekbar.layoutParams as LayoutParams).rightToLeft = NO_ID

        if (isReflowMode && hasReflow) {
            setChapterDrawable(R.drawable.outline_keyboard_arrow_down_24)
        } else {
            setChapterDrawable(null)
        }

        binding.chapter.setClickable(isReflowMode)
        if (isReflowMode) {
            binding.textViewSwitch.let {
                // The reflow-availability flag is stored as a view tag before theming, so that
                // ReaderThemer can read it.
                it.setTag(R.id.tag_reflow_available, hasReflow)
                ReaderThemer.applyReaderTheme(it)
            }
        }

        binding.prevArticle!!.visibility = View.GONE
        binding.nextArticle!!.visibility = View.GONE
        binding.prevChapter.visibility = if (isReflowMode) View.GONE else View.VISIBLE
        binding.nextChapter.visibility = if (isReflowMode) View.GONE else View.VISIBLE
    }

    fun setOnHistoryHeadChangedListener(listener: ActivityCallback) {
        this.historyHeadListener = listener
    }

    /**
     * A null or blank label hides the chapter view without collapsing it. The content description
     * is still rebuilt from the label and announced once loading has finished.
     */
    fun setChapter(label: String?) {
        val binding = binding
        binding.chapter.text = label
        binding.chapter.visibility = if (label.isNullOrBlank()) INVISIBLE else VISIBLE

        val contentDescription = context.getString(R.string.access_has_chapter, label)
        binding.chapter.contentDescription = contentDescription
        if (announceEnabled) {
            announceForAccessibility(contentDescription)
        }
    }

    /**
     * Uses the section title of the first reflow map item whose reading-order href matches. With no
     * location, no repository or no match, the chapter label is cleared and hidden.
     */
    fun setSection(location: Locator?) {
        val readingOrderItem = location?.href?.let { href ->
            publication?.mapItems?.firstOrNull {
                it.readingOrderHref == href
            }
        }
        setChapter(readingOrderItem?.sectionTitle)
        // Updated even when no map item matched, so the contents popup follows the latest
        // location.
        currentHref = location?.href
    }

    /** Href of the section last shown in the chapter label; the contents popup marks its entry. */
    var currentHref: String? = null

    /**
     * Opens the contents popup over the chapter label, marking the contents entry of the section
     * shown. Does nothing before the first lifecycle event, while scope is still null.
     */
    fun launchTocPopup() {
        scope?.launch {
            app.navigation3.TocPopupJob(this@BottomControllerView) {
                currentHref?.let { datasource?.getTocItem(it) }
            }(this)
        }
    }

    /**
     * Enabling shows the page-view switch and the article buttons, hides the chapter buttons and
     * the spinner, and anchors the seek bar's right edge to the left of the switch container in
     * landscape or of the page switch otherwise. Disabling restores the parent anchor.
     */
    fun setTextViewMode(enabled: Boolean) {
        val binding = binding
        binding.textViewSwitch.visibility = View.GONE
        binding.pageViewSwitch.visibility = if (enabled) View.VISIBLE else View.GONE

        if (!enabled) {
            (binding.readerOptionsSeekbar.layoutParams as LayoutParams).rightToRight = LayoutParams.PARENT_ID
            (binding.readerOptionsSeekbar.layoutParams as LayoutParams).rightToLeft = NO_ID
        } else {
            (binding.readerOptionsSeekbar.layoutParams as LayoutParams).rightToRight = NO_ID
            ((binding.readerOptionsSeekbar.layoutParams as LayoutParams).rightToLeft) =
                if (AppContextUtils.isLandscape(context)) R.id.textViewSwitchContainer else R.id.pageViewSwitch
        }

        binding.chapter.setClickable(enabled)

        if (enabled) {
            setChapterDrawable(R.drawable.outline_keyboard_arrow_down_24)
        } else {
            setChapterDrawable(null)
        }

        binding.prevArticle!!.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.nextArticle!!.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.prevChapter.visibility = if (enabled) View.GONE else View.VISIBLE
        binding.nextChapter.visibility = if (enabled) View.GONE else View.VISIBLE
        // The spinner follows only this flag here and ignores pending loads and pageCounting.
        binding.countingProgress.visibility = if (enabled) View.INVISIBLE else View.VISIBLE
    }


    fun setPageViewButtonClickListener(listener: OnClickListener) {
        binding.pageViewSwitch.setOnClickListener(listener)
    }

    fun setTextViewButtonClickListener(listener: OnClickListener) {
        binding.textViewSwitch.setOnClickListener(listener)
    }

    fun setSearchButtonClickListener(listener: OnClickListener) {
        binding.search.setOnClickListener(listener)
    }

    /**
     * The chapter button and the article button share one listener, so either one triggers the
     * same action in both modes.
     */
    fun setPreviousChapterButtonClickListener(listener: OnClickListener) {
        val binding = binding
        binding.prevChapter.setOnClickListener(listener)
        binding.prevArticle!!.setOnClickListener(listener)
    }

    fun setNextChapterButtonClickListener(listener: OnClickListener) {
        val binding = binding
        binding.nextChapter.setOnClickListener(listener)
        binding.nextArticle!!.setOnClickListener(listener)
    }

    fun setChapterListButtonClickListener(listener: OnClickListener) {
        binding.listOptions.setOnClickListener(listener)
    }


    /**
     * Only the TOC target opens a tooltip, anchored on the list button; every other target is
     * ignored.
     */
    fun handleBalloonTarget(target: BalloonTarget) {
        when (target) {
            BalloonTarget.TOC -> {
                binding.listOptions.showBalloon(BalloonTarget.TOC, lifecycleOwner)
            }

            else -> {}
        }
    }


    // Shows the tooltip over this anchor once the owner's scope runs it; the tooltip's own record
    // decides whether it was shown before.
    private fun View.showBalloon(target: BalloonTarget, owner: LifecycleOwner?) {
        val anchor = this
        owner?.lifecycleScope?.launch {
            // The cache store is fetched from the Hilt entry point each time a tooltip launches.
            val dataSource = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getCacheStore()
            runTooltipCoroutine(target, dataSource, false, anchor, owner)
        }
    }

    /**
     * The style button and its progress twin share the listener, since onReaderSettingsEvent swaps
     * which of the two is visible.
     */
    fun setStyleButtonClickListener(listener: OnClickListener) {
        val binding = binding
        binding.styleOptions.setOnClickListener(listener)
        binding.styleOptionsProgress.setOnClickListener(listener)
    }

    /**
     * The listener is wrapped together with this view into an ItemCallbacks held in tocPopup.
     */
    fun setTocPopupClickListener(listener: (Any?) -> Unit) {
        this.tocPopup = ItemCallbacks(listener, this)
    }

    fun setCurrentTitleListener(listener: (Any?) -> Unit) {
        this.currentTitleListener = listener
    }

    /**
     * seekProgress is updated for every change, including changes set from code, but only user
     * drags emit a SeekBarPartial event. For example, progress 1 and progress 0 both give page 0.
     * Without a lifecycle owner, nothing is emitted.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar != null) {
            this.seekProgress = max(0, progress - 1);
            val progressValue = this.seekProgress;
            if (!fromUser) {
            } else {
                val mainScope = (lifecycleOwner?.lifecycleScope ?: return);
                mainScope.launch {
                    onProgressListener?.handleEvent(SeekBarPartial(seekBar, progressValue))
                }
            }
        }
    }

    /**
     * Called by the seek bar's D-pad hook, this emits a SeekBarComplete event at once. The event
     * carries seekProgress as read when the coroutine runs, not the value captured here.
     */
    override fun onProgressChanged2(seekBar: SeekBar, progress: Int) {
        this.seekProgress = max(0, progress - 1);
        val progressValue = this.seekProgress;
        if (progressValue > -1) {
            val scope2 = scope ?: return
            scope2.launch {
                onProgressListener?.handleEvent(SeekBarComplete(seekBar, seekProgress))
            }
        }
    }


    override fun onStartTrackingTouch(seekbar: SeekBar?) {
    }


    /**
     * A touch drag ends with one SeekBarComplete event holding the latest seekProgress, after the
     * partial events sent during the drag.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar != null) {
            val progressValue = this.seekProgress;
            if (progressValue > -1) {


                val mainScope: LifecycleCoroutineScope? = scope;

                mainScope?.launch {
                    onProgressListener?.handleEvent(SeekBarComplete(seekBar, seekProgress))
                }
            }
        }
    }


    /**
     * Turning counting off hides the spinner only if no chapter load is pending, so the two
     * sources never hide each other's spinner.
     */
    fun setPageCounting(counting: Boolean) {
        pageCounting = counting
        val binding = binding
        if (counting) {
            binding.countingProgress.visibility = View.VISIBLE
        } else if (loadingFragments.isEmpty()) {
            binding.countingProgress.visibility = View.INVISIBLE
        }
    }

    /**
     * Preview hides search and both mode switches, makes the chapter label inert without an arrow,
     * and keeps the chapter arrows only for ePub; article buttons are always hidden.
     */
    fun setPreviewMode(format: ProductShort_OLD.Format) {
        val binding = binding
        binding.search.visibility = View.INVISIBLE
        binding.textViewSwitch.visibility = View.INVISIBLE
        binding.pageViewSwitch.visibility = View.GONE

        binding.chapter.setClickable(false)
        setChapterDrawable(null)

        val visibility = when (format) {
            ProductShort_OLD.Format.ePub -> VISIBLE
            else -> GONE
        }
        binding.prevArticle!!.visibility = View.GONE
        binding.prevChapter.visibility = visibility
        binding.nextArticle!!.visibility = View.GONE
        binding.nextChapter.visibility = visibility
    }

    fun setOnProgressListener(listener: SeekBarHandler) {
        this.onProgressListener = listener
    }

    /**
     * Runs on the main thread. A tag is added at most once and removed when its load ends. For
     * example, loads for A and B followed by the end of A keep the spinner on, while B is pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadingChapterEvent(event: OnLoadingChapterEvent) {
        val fragments = loadingFragments
        val isLoading = event.loading
        val tag = event.tag
        if (isLoading) {
            if (!fragments.contains(tag)) {
                AppLog.logDebug("onLoadingChapterEvent; add $tag fragments: $fragments")
                fragments.add(tag)
            }
        } else {
            AppLog.logDebug("onLoadingChapterEvent; remove $tag fragments: $fragments")
            fragments.remove(tag)
        }

        val isLoadingChapters = fragments.isNotEmpty()
        val binding = binding

        if (isLoadingChapters) {
            binding.countingProgress.visibility = View.VISIBLE
            binding.prevChapter.isEnabled = false
            binding.nextChapter.isEnabled = false

            onLoadingUiStateChange?.invoke(true)

            // Announcements are muted while loading, so intermediate labels are not read out.
            this.announceEnabled = false
        } else {
            if (!pageCounting) {
                binding.countingProgress.visibility = View.INVISIBLE
            }
            binding.prevChapter.isEnabled = true
            binding.nextChapter.isEnabled = true

            onLoadingUiStateChange?.invoke(false)

            this.announceEnabled = true
        }
    }



    /**
     * Stores the owner on every event, which is what makes scope available. The bus is joined on
     * resume and left on stop, so events posted while stopped are missed. The isRegistered checks
     * guard against EventBus throwing on a double registration.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        this.lifecycleOwner = source
        val eventBus = EventBus.getDefault()
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (!eventBus.isRegistered(this)) {
                    eventBus.register(this)
                }
            }
            Lifecycle.Event.ON_STOP -> {
                if (eventBus.isRegistered(this)) {
                    eventBus.unregister(this)
                }
            }
            else -> {
            }
        }
    }

    /**
     * While settings are being applied, the style button is swapped for its progress indicator so
     * that it cannot be pressed again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReaderSettingsEvent(event: OnReaderSettingsEvent) {
        val binding = binding
        if (event.inProgress) {
            binding.styleOptions.visibility = View.INVISIBLE
            binding.styleOptionsProgress.visibility = View.VISIBLE
        } else {
            binding.styleOptions.visibility = View.VISIBLE
            binding.styleOptionsProgress.visibility = View.INVISIBLE
        }
    }

    companion object {
        /**
         * Starting history cursor, which also makes the back arrow hidden at first.
         */
        const val INITIAL_STATE = 0

        @JvmStatic
        fun launchHistoryForward(view: BottomControllerView) {
            view.scope?.launch {
                view.jumpToHistoryIndex(view.historyIndex + 1)
            }
        }


        @JvmStatic
        fun applyChapterDrawable(view: BottomControllerView, @DrawableRes chapterRes: Int) {
            view.setChapterDrawable(chapterRes)
        }

        @JvmStatic
        fun resetChapterArrow(view: BottomControllerView) {
            view.setChapterDrawable(R.drawable.outline_keyboard_arrow_down_24)
        }

        /**
         * Moves the cursor back by one inside scope. At index 0 the target is -1, which is ignored
         * apart from refreshing the arrows.
         */
        @JvmStatic
        fun launchHistoryBack(view: BottomControllerView) {
            view.scope?.launch {
                view.jumpToHistoryIndex(view.historyIndex - 1)
            }
        }
    }
}
