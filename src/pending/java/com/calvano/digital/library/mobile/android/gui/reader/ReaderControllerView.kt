/*
 * A ConstraintLayout that inflates the reader's control bar and a chapter/page overlay, sends each
 * button's clicks to a nullable listener, and recolours itself for a theme. Construction runs
 * initViews from the init block, which inflates the layout, looks up the child views into the
 * nullable fields and sizes the overlay text to the screen; onSizeChanged repeats that sizing. The
 * host sets listener after construction; clicks do nothing while it is null, and it is cleared on
 * detach. applyTheme reads chapterView, which only updateOverlayWidths assigns, so it depends on
 * construction having completed. Callers drive history-button visibility and the page caption
 * through the small setter methods.
 */
package com.calvano.digital.library.mobile.android.gui.reader

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bravato.BorrowBoxLibrary.R
import html.buildSpanned
import logging.AppLogger

class ReaderControllerView : ConstraintLayout, ThemeAware {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Set in initViews; applyTheme paints its background with the theme's background colour.
     */
    var container: View? = null
    /**
     * Every click handler calls this through a safe call, so a click before it is set, or after
     * detach, does nothing.
     */
    var listener: ReaderControllerListener? = null
    var historyBackButton: ImageView? = null
    var historyForwardButton: ImageView? = null
    var tocButton: ImageView? = null
    var settingsButton: ImageView? = null
    var searchButton: ImageView? = null
    var bookmarksButton: ImageView? = null
    var previousChapterButton: ImageView? = null
    var nextChapterButton: ImageView? = null
    var progressSeekBar: SeekBar? = null
    var progressStatusText: TextView? = null
    var chapterText: TextView? = null
    var chapterView: View? = null
    var chapterViewText: TextView? = null
    var chapterViewPages: TextView? = null

    /**
     * Only the edit-mode check guards the lookups; in a layout preview just the inflation happens.
     */
    fun initViews() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.reader_controller, this)
        if (!isInEditMode) {
            // Unlike the other buttons, this lookup is cast with "as", so the layout must contain
            // this id as an ImageView or construction throws; the rest stay null if absent.
            historyBackButton = (findViewById<View>(R.id.reader_options_back_icon) as ImageView).apply {
                // Both history buttons start invisible; callers reveal them through the
                // set...Hidden methods.
                visibility = View.INVISIBLE
                setOnClickListener { listener?.onHistoryBack() }
            }
            historyForwardButton =
                    findViewById<ImageView>(R.id.reader_options_forward_icon)?.apply {
                visibility = View.INVISIBLE
                setOnClickListener { listener?.onHistoryForward() }
            }
            settingsButton = findViewById<ImageView>(R.id.reader_options_settings_icon)?.apply {
                setOnClickListener { listener?.onSettings() }
            }
            tocButton = findViewById<ImageView>(R.id.reader_options_toc_icon)?.apply {
                setOnClickListener { listener?.onToc() }
            }
            searchButton = findViewById<ImageView>(R.id.reader_options_search_icon)?.apply {
                setOnClickListener { listener?.onSearch() }
            }
            bookmarksButton = findViewById<ImageView>(R.id.reader_options_bookmarks_icon)?.apply {
                setOnClickListener { listener?.onBookmarks() }
            }
            previousChapterButton = findViewById<ImageView>(R.id.reader_options_prev_chapter)?.apply {
                setOnClickListener { listener?.onPreviousChapter() }
            }
            nextChapterButton = findViewById<ImageView>(R.id.reader_options_next_chapter)?.apply {
                setOnClickListener { listener?.onNextChapter() }
            }
            chapterText = findViewById(R.id.reader_options_chapter_text)
            progressStatusText = findViewById(R.id.reader_options_progress_text)
            progressSeekBar = findViewById<SeekBar>(R.id.reader_options_seekbar)?.apply {
                setOnSeekBarChangeListener(ProgressChangeListener(this@ReaderControllerView))
            }

            // Runs after inflation so the overlay views exist; it also assigns chapterView, which
            // applyTheme needs.
            updateOverlayWidths()

            // This view is so we can apply themes to the entire controller view. It has an opaque background.
            container = findViewById(R.id.reader_controller_opaquepart)

        }
    }

    /**
     * Looks up the overlay views again on each call and sets both text widths to 80% of the
     * display width, e.g. 1080 px wide gives 864 px. The two "as TextView" casts require those ids
     * to exist as TextViews.
     */
    fun updateOverlayWidths() {
        chapterView = findViewById(R.id.chapterview)
        chapterViewText = findViewById<View>(R.id.texttoast) as TextView
        chapterViewPages = findViewById<View>(R.id.pagesOverlay) as TextView
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        val display = wm.defaultDisplay
        display.getMetrics(metrics)
        val screenSize = resources.displayMetrics.widthPixels

        chapterViewText?.width = (screenSize * 0.8f).toInt()
        chapterViewPages?.width = (screenSize * 0.8f).toInt()
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the surrounding layout does not
     * shift when it toggles.
     */
    fun setHistoryBackButtonHidden(hidden: Boolean) {
        if (hidden) {
            historyBackButton?.visibility =
                    View.INVISIBLE
        } else {
            historyBackButton?.visibility = View.VISIBLE
        }
    }

    fun setHistoryForwardButtonHidden(hidden: Boolean) {
        if (hidden) {
            historyForwardButton?.visibility =
                    View.INVISIBLE
        } else {
            historyForwardButton?.visibility = View.VISIBLE
        }
    }

    /**
     * A page of 0 is shown as 1, so page 0 of 12 reads "1 of 12" while page 5 reads "5 of 12";
     * totalPages is printed unchanged.
     */
    fun showPageInfo(caption: String?, page: Int, totalPages: Int) {
        chapterViewText?.text = caption
        val pageNumber = if (page == 0) 1
        else page
        chapterViewPages?.text = "" + pageNumber + " of " + totalPages
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the reference stops the view holding on to its host and makes later clicks
        // no-ops.
        listener = null
    }

    /**
     * Recomputes the widths of the page-number overlay views whenever the size of this view changes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateOverlayWidths()
    }

    /**
     * Requires the view's context to be an Activity, and chapterView to have a GradientDrawable
     * background, since both are cast without a null check.
     */
    override fun applyTheme(theme: ThemeStyle) {
        val textColor1: Int = ContextCompat.getColor(context, theme.textColorRes())
        val overlayBackgroundColor = ContextCompat.getColor(context, theme.backgroundColorRes())

        container?.setBackgroundColor(overlayBackgroundColor)

        // Manual theming of Action/Title Bar.
        val actionBar = (context as Activity).actionBar
        // Drops the alpha byte from the ARGB hex string: an opaque 0xFF333333 becomes "ff333333",
        // then "333333", usable in a font colour attribute.
        val hexTextColor = Integer.toHexString(textColor1)
                .substring(2, 8)
        if (actionBar != null) {
            // Wraps the current title in a font tag so it takes the theme's text colour.
            actionBar.title = buildSpanned("<font color='#$hexTextColor'>${actionBar.title}</font>")
            // Only a subtitle that is already set is recoloured; a null subtitle stays null.
            actionBar.subtitle?.let { subtitle ->
                actionBar.subtitle = buildSpanned("<font color='#$hexTextColor'>$subtitle</font>", 0)
            }

            // Uses the same background colour resource as the container, so the bar matches the
            // controller.
            actionBar.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(context, theme.backgroundColorRes())))
        }
        // Manual theming of chapter overlay
        val toastBG = chapterView?.background as GradientDrawable

        // Theme classes: 0 = day, 1 = night, 2 = parchment
        when (theme.themeClass()) {
            // Each theme branch swaps icons on six buttons only; the search and bookmarks buttons
            // keep their current images.
            0 -> {
                historyBackButton?.setImageResource(R.drawable.history_back_lighttheme)
                historyForwardButton?.setImageResource(R.drawable.history_forward_lighttheme)
                tocButton?.setImageResource(R.drawable.reader_bar_list_lighttheme)
                settingsButton?.setImageResource(R.drawable.reader_bar_displaysettings_lighttheme)
                previousChapterButton?.setImageResource(R.drawable.reader_bar_previous_lighttheme)
                nextChapterButton?.setImageResource(R.drawable.reader_bar_next_lighttheme)
                toastBG.setColor(
                    ContextCompat.getColor(context, R.color.reader_theme_day_background))
            }
            1 -> {
                historyBackButton?.setImageResource(R.drawable.history_back_darktheme)
                historyForwardButton?.setImageResource(R.drawable.history_forward_darktheme)
                tocButton?.setImageResource(R.drawable.reader_bar_list_darktheme)
                settingsButton?.setImageResource(R.drawable.reader_bar_displaysettings_darktheme)
                previousChapterButton?.setImageResource(R.drawable.reader_bar_previous_darktheme)
                nextChapterButton?.setImageResource(R.drawable.reader_bar_next_darktheme)
                toastBG.setColor(
                    ContextCompat.getColor(context, R.color.reader_theme_night_background))
            }
            2 -> {
                historyBackButton?.setImageResource(R.drawable.history_back_sepiatheme)
                historyForwardButton?.setImageResource(R.drawable.history_forward_sepiatheme)
                tocButton?.setImageResource(R.drawable.reader_bar_list_sepiatheme)
                settingsButton?.setImageResource(R.drawable.reader_bar_displaysettings_sepiatheme)
                previousChapterButton?.setImageResource(R.drawable.reader_bar_previous_sepiatheme)
                nextChapterButton?.setImageResource(R.drawable.reader_bar_next_sepiatheme)
                toastBG.setColor(
                    ContextCompat.getColor(context, R.color.reader_theme_parchment_background))
            }
            else -> {
                // An unknown class leaves every button icon unchanged and only gives the overlay a
                // fallback background.
                AppLogger.warn(ReaderControllerView::class.java.simpleName, "unsupported theme class")
                toastBG.setColor(ContextCompat.getColor(context, R.color.reader_old_background))
            }
        }
    }

    /**
     * Placed after the field declarations because Kotlin runs initializers in order; if it came
     * first, the "= null" initializers would run afterwards and erase the views initViews found.
     */
    init {
        initViews()
    }
}
