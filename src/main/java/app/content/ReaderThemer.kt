/*
 * Recolors reader screen views to match the current day or night mode and EPUB theme. It sets
 * backgrounds, text colors, tints, ripples and strokes on the views it is given. applyReaderTheme
 * resolves one palette from the first view's context, then passes each view through a single when
 * in which the first matching branch wins: an ignore list, a long run of id-specific rules, a
 * highlight-tag rule, and a default branch that recolors backgrounds and styles views by type.
 * Some containers are themed by calling applyReaderTheme again on their inner views.
 * pickThemeColor is the helper most id rules use to choose between two color resources.
 */
package app.content

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.view.ContextThemeWrapper
import android.view.View
import android.webkit.WebView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import androidx.viewpager.widget.ViewPager
import app.geofence.ViewHelpers
import app.log.AppLog
import app.reader4.EpubIntents
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelTabLayout
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.views.BookmarkBanner
import com.calvano.digital.library.mobile.android.readium2.views.ReaderCoverProgressContainer
import com.calvano.digital.library.mobile.android.readium2.views.ReaderPageProgressContainer
import com.calvano.digital.library.mobile.android.readium2.views.ThemeButton
import com.bravato.BorrowBoxLibrary.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView

/**
 * Holds no state of its own. Each call reads night mode and the EPUB theme afresh, so views only
 * follow a change in either once they are themed again.
 */
object ReaderThemer {

    /**
     * Exposed as a static method for Java callers. It themes only the views passed in, not their
     * children, except where a branch below reaches into a container explicitly (toolbar action
     * views, the theme group, progress containers).
     */
    @JvmStatic
    @Suppress("ConstantConditionIf")
    fun applyReaderTheme(vararg views: View) {
        // With no views there is no context to resolve colors from, so the call ends before
        // views[0] is read.
        if (views.isEmpty()) return
        // These two names are compared with EpubActivity.currentEpubTheme. Either one makes the
        // constraint and progressBackground views use the sepia background attribute instead of
        // the night or day background.
        val THEME_SEPIA = "readium-sepia-on"
        val THEME_PAPER = "readium-paper-on"
        // Every color is resolved once against the first view's context, so all views in one call
        // get that context's theme attributes even if other views carry a different context.
        val accentColor: Int = ConnectivityChecker.resolveColor(views[0].context, R.attr.app_reader_accent)
        val epubTheme = EpubActivity.currentEpubTheme
        val nightMode = EpubIntents.isNightMode()
        // Night mode picks the dark attribute of each pair. The grey foreground below has a single
        // attribute for both modes.
        val backgroundColor: Int =
            if (nightMode) ConnectivityChecker.resolveColor(views[0].context, R.attr.app_reader_background_dark)
            else ConnectivityChecker.resolveColor(views[0].context, R.attr.app_reader_background_light)
        val foregroundColor: Int =
            if (nightMode) ConnectivityChecker.resolveColor(views[0].context, R.attr.app_reader_foreground_dark)
            else ConnectivityChecker.resolveColor(views[0].context, R.attr.app_reader_foreground_light)
        val foregroundColorGrey: Int =
            ConnectivityChecker.resolveColor(views[0].context, R.attr.app_reader_foreground_grey)
        // Used for the page and chapter labels and for the chapter and article navigation buttons.
        val bottomControllerGrey: Int =
            if (nightMode) ConnectivityChecker.resolveColor(views[0].context, R.attr.app_reader_bottomcontroller_foreground_grey_dark)
            else ConnectivityChecker.resolveColor(views[0].context, R.attr.app_reader_bottomcontroller_foreground_grey_light)
        // Used for the 2-pixel strokes on option buttons and the font spinner, and for the popup
        // card stroke.
        val outlineColor: Int =
            if (nightMode) ConnectivityChecker.resolveColor(views[0].context, R.attr.app_outline_dark) else
                ConnectivityChecker.resolveColor(views[0].context, R.attr.app_outline_light)
        // Each view gets exactly one branch of the when below, so order matters. An earlier id or
        // type check hides every later one; for example, a view with tag_highlighted whose id
        // matches a rule above is never treated as highlighted.
        for (v in views) {

            when {
                // Views that are not themed here
                v is WebView ||
                v is ViewPager || v is BookmarkBanner ||
                v.id == R.id.top_shadow ||
                v.id == R.id.reader_options_seekbar_left ||
                v.id == R.id.firstWebViewDogEar ||
                v.id == R.id.secondWebViewDogEar ||
                v.id == R.id.singleWebViewDogEar ||
                v.id == R.id.toc_container ||
                v.id == R.id.bookmark_item ||
                v.getTag(R.id.tag_ignore_theming) == true ||
                v is ThemeButton                                             -> {
                    // Views on this list keep their current colors. A view can opt out at runtime
                    // by setting tag_ignore_theming to Boolean true, which the == comparison
                    // checks.
                    continue
                }
                // Handle special views (add more as necessary)
                v.id == R.id.reader_options_seekbar                          -> {
                    (v as AppCompatSeekBar).progressBackgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            v.context,
                            if (nightMode) R.color.baseSemiWhite61
                            else R.color.basePaladium
                        )
                    )
                }
                // Right half of the options seekbar. In day mode its background tint depends on
                // the host: the PDF reader gets one color and every other host gets another.
                v.id == R.id.reader_options_seekbar_right                    -> {
                    // The host is recognised by the view's context being a PDFReaderActivity
                    // instance. The background must be non-null, because the !! below throws
                    // otherwise.
                    val pdf = v.context is PDFReaderActivity
                    (v.getBackground() as Drawable?)!!.setTintList(
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                v.context,
                                if (nightMode) R.color.baseSemiWhite61
                                else {
                                    if (pdf) R.color.basePaladium else R.color.basePlatinum
                                }
                            )
                        )
                    )

                    // Outside the PDF reader the raised look is removed by zeroing translationZ.
                    // Inside it, translationZ is left as it was.
                    if (!pdf)
                        v.translationZ = 0f
                }

                // Reader option buttons: the last drawable of a StateListDrawable background gets
                // the reader background and a 2-pixel outline, and the icon or label takes the
                // foreground color.
                v.id == R.id.font_increase ||
                v.id == R.id.font_decrease ||
                v.id == R.id.columns_one ||
                v.id == R.id.columns_two ||
                v.id == R.id.columns_auto ||
                v.id == R.id.align_left ||
                v.id == R.id.align_justify ||
                v.id == R.id.align_original ||
                v.id == R.id.margin_wider ||
                v.id == R.id.margin_thinner ||
                v.id == R.id.line_spacing_smaller ||
                v.id == R.id.line_spacing_larger                             -> {
                    val stateListDrawable =
                        v.background as? StateListDrawable
                    // Only the last state entry is recolored; other states keep their drawables. A
                    // background that is not a StateListDrawable, or whose last entry is not a
                    // GradientDrawable, is left alone because the safe casts yield null.
                    val state =
                        stateListDrawable?.getStateDrawable(stateListDrawable.stateCount - 1)
                    val gd = state as? GradientDrawable
                    if (gd != null) {
                        gd.setColor(backgroundColor)
                        gd.setStroke(2, outlineColor)
                    }
                    (v as? ImageButton)?.imageTintList =
                        ColorStateList.valueOf(foregroundColor)
                    (v as? ImageView)?.imageTintList = ColorStateList.valueOf(foregroundColor)
                    (v as? AppCompatButton)?.setTextColor(foregroundColor)
                }
                // Page and chapter labels take the bottom controller grey. Any other view type
                // with these ids is left unchanged by the safe cast.
                v.id == R.id.page || v.id == R.id.chapter                    -> {
                    val textView = v as? TextView
                    // For the chapter label, the end compound drawable (index 2 in left, top,
                    // right, bottom order) is tinted too when present. The text color is set again
                    // just below for both ids.
                    if (textView != null && v.id == R.id.chapter) {
                        val compoundDrawables = textView.compoundDrawables
                        if (compoundDrawables.size == 4 && compoundDrawables[2] != null) {
                            textView.setTextColor(bottomControllerGrey)
                            val drawable = DrawableCompat.wrap(textView.compoundDrawables[2])
                            DrawableCompat.setTint(drawable, bottomControllerGrey)
                        }
                    }
                    (v as? TextView)?.setTextColor(bottomControllerGrey)
                }
                // Divider between the two pages: the grey foreground with its alpha replaced by 50
                // out of 255, about a fifth opaque.
                v.id == R.id.central_divider                                 -> {
                    v.setBackgroundColor(ColorUtils.setAlphaComponent(foregroundColorGrey, 50))
                }
                // The font spinner background is expected to be a StateListDrawable whose last
                // entry is a LayerDrawable with a GradientDrawable at layer 0. Only that layer is
                // filled and outlined; any other shape is skipped.
                v.id == R.id.font_spinner                                    -> {
                    val stateListDrawable = v.background as? StateListDrawable
                    val state =
                        stateListDrawable?.getStateDrawable(stateListDrawable.stateCount - 1)
                    val gd = (state as? LayerDrawable)?.getDrawable(0) as? GradientDrawable
                    if (gd != null) {
                        gd.setColor(backgroundColor)
                        gd.setStroke(2, outlineColor)
                    }
                    // The adapter must be a BaseAdapter, or the cast throws. notifyDataSetChanged
                    // makes the spinner ask the adapter for its item views again, and the dropdown
                    // popup gets a flat background in the reader color.
                    if (v is Spinner) {
                        (v.adapter as BaseAdapter).notifyDataSetChanged()
                        v.setPopupBackgroundDrawable(ColorDrawable(backgroundColor))
                    }
                }
                // Container identified by an id from the PDF library's resources. Its background
                // is replaced only when it already has one: sepia and paper themes use the sepia
                // attribute, and every other theme uses the mode background.
                v.id == com.pspdfkit.R.id.constraint                         -> {
                    if (v.background != null) {
                        v.setBackgroundColor(
                            if (epubTheme != THEME_SEPIA
                                && epubTheme != THEME_PAPER
                            )
                                backgroundColor
                            else
                                ConnectivityChecker.resolveColor(
                                    v.context,
                                    R.attr.app_reader_background_sepia
                                )
                        )
                    }
                }
                // Search result text: the first BackgroundColorSpan marks the match. The text is
                // rebuilt as HTML so the match shows in bold on the search highlight color for the
                // current mode.
                v.id == com.pspdfkit.R.id.text                               -> {
                    if (v is TextView) {
                        // v.text must be a SpannedString; the cast throws for any other
                        // CharSequence, including a plain String.
                        val spannedString = v.text as SpannedString
                        val spansWithClass =
                            spannedString.getSpans(0, spannedString.length,
                                BackgroundColorSpan::class.java)
                        if (spansWithClass != null) {
                            // Only the first span becomes the new highlight. The text is rebuilt
                            // from plain strings, so every other span is dropped. With no span,
                            // the text stays as it is.
                            var span = spansWithClass.firstOrNull()
                            if (span != null) {
                                val start = spannedString.getSpanStart(span)
                                val end = spannedString.getSpanEnd(span)
                                val substring =
                                    spannedString.subSequence(start, end).toString()
                                // The text before and after the match is HTML-escaped, so
                                // characters such as < or & display literally instead of being
                                // read as markup.
                                val stringBefore = spannedString.subSequence(0, start).toString()
                                val stringAfter = spannedString.subSequence(end, spannedString.length).toString()
                                // The highlight color is masked with 0xFFFFFF to drop alpha before
                                // "#%06X" formatting. For example, 0x80FFEE00 becomes 0xFFEE00 and
                                // prints as #FFEE00. Night mode is read here from
                                // EpubIntents.isNightMode, the same source as nightMode.
                                v.text = HtmlCompat.fromHtml(TextUtils.htmlEncode(stringBefore) +
                                        "<span style=\"background:" + "#%06X".format(ConnectivityChecker.resolveColor(v.context,
                                                if (EpubIntents.isNightMode()) R.attr.app_search_highlight_background_dark else R.attr.app_search_highlight_background_light).and(0xFFFFFF))
                                        + ";\">" + "<b>" + TextUtils.htmlEncode(substring) + "</b></span>" + TextUtils.htmlEncode(stringAfter), HtmlCompat.FROM_HTML_MODE_COMPACT)
                            }

                        }
                        // The foreground text color is set whether or not a span was found.
                        v.setTextColor(foregroundColor)
                    }
                }
                // Handled like the PDF container: a non-null background is replaced, and the sepia
                // and paper themes share the sepia attribute. A view without a background keeps
                // none.
                v.id == R.id.progressBackground                              -> {
                    if (v.background != null) {
                        v.setBackgroundColor(
                            if (epubTheme != THEME_SEPIA
                                && epubTheme != THEME_PAPER
                            ) backgroundColor else
                                ConnectivityChecker.resolveColor(
                                    v.context,
                                    R.attr.app_reader_background_sepia
                                )
                        )
                    }
                }
                // Matching here keeps the page view switch out of the default branch, so it is
                // neither recolored nor given a ripple.
                v.id == R.id.pageViewSwitch                                  -> {
                    // Left untouched
                }

                // History navigation buttons. The ripple color is colorControlHighlight resolved
                // from the standard dark or light app theme wrapped around the view's context, so
                // it follows the reader mode rather than the activity's own theme.
                v.id == R.id.history_back || v.id == R.id.history_forward    -> {
                    val rippleColor = ConnectivityChecker.resolveColor(
                            if (nightMode) ContextThemeWrapper(v.context, R.style.Theme_BorrowBoxStandardTheme_Dark)
                            else ContextThemeWrapper(v.context, R.style.Theme_BorrowBoxStandardTheme_Light),
                            android.R.attr.colorControlHighlight)
                    (v as? FloatingActionButton)?.let {
                        // Only FloatingActionButton instances are recolored; any other view with
                        // these ids passes through unchanged.
                        it.backgroundTintList = ColorStateList.valueOf(backgroundColor)
                        it.imageTintList = ColorStateList.valueOf(foregroundColor)
                        it.rippleColor = rippleColor
                    }
                }

                // Language chooser entries are matched by a string tag or by id. Each safe cast
                // below applies only to its own type, so one branch serves radio buttons, the
                // title text and the info image.
                v.tag == "TAG_LANGUAGE_RADIOBUTTON" || (v.id == R.id.language_chooser_dialog_title ) ||
                v.id == R.id.language_chooser_info_image      -> {

                    // ColorStateList uses the first state set that matches. Unchecked buttons
                    // match the first set and get the foreground color; checked ones get the
                    // accent.
                    val checkedStates = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
                    val colors = intArrayOf(foregroundColor, accentColor)
                    (v as? AppCompatRadioButton)?.let {
                        it.buttonTintList = ColorStateList(checkedStates, colors)
                        it.setTextColor(foregroundColor) }
                    (v as? MaterialTextView)?.setTextColor(foregroundColor)
                    (v as? AppCompatImageView)?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(v.context, if (nightMode) R.color.baseSemiWhiteDE else R.color.baseSemiBlackDE ) )
                }
                // Throughout these rules pickThemeColor receives the night color first and the day
                // color second.
                v.id == R.id.al_item_container                          -> {
                    v.setBackgroundColor(pickThemeColor(v, R.color.baseNero26, R.color.baseWhite, nightMode))
                }
                v.id == R.id.al_divider                                 -> {
                    v.setBackgroundColor(pickThemeColor(v, R.color.baseSemiWhite1E, R.color.baseSemiBlack1E, nightMode))
                }
                // These casts assume the ids belong to TextViews; any other type throws
                // ClassCastException.
                v.id == R.id.al_bottomsheet_header
                        || v.id == R.id.al_no_article_text
                        || v.id == R.id.al_item_title
                        || v.id == R.id.al_item_subTitle                    -> {
                    (v as TextView).setTextColor(pickThemeColor(v, R.color.baseSemiWhiteDE, R.color.baseSemiBlackDE, nightMode))
                }
                v.id == R.id.al_no_article_instruction_text     -> {
                    (v as TextView).setTextColor(pickThemeColor(v, R.color.baseSemiWhite99, R.color.baseSemiBlack99, nightMode))
                }
                // The rounded bottom sheet shape is loaded, tinted and set, replacing whatever
                // background the layout had. If the resource cannot be loaded, the old background
                // stays.
                v.id == R.id.bottomsheet_layout                              -> {
                    val background = ContextCompat.getDrawable(v.context, R.drawable.bottomsheet_shape_rounded)
                    background?.let {
                        DrawableCompat.setTint(background, pickThemeColor(v, R.color.baseNero26, R.color.baseWhite, nightMode))
                        v.background = background
                    }
                }
                // Next-page button: text and stroke colors come from separate resource pairs, and
                // the view must be a MaterialButton.
                v.id == R.id.al_next_page_btn                   -> {
                    (v as MaterialButton).setTextColor(ContextCompat.getColor(v.context, if (nightMode) R.color.baseSemiWhiteDE else R.color.baseSemiBlack99))
                    (v as MaterialButton).strokeColor = ColorStateList.valueOf(ContextCompat.getColor(v.context, if (nightMode) R.color.baseSemiWhite61 else R.color.baseSemiBlack1E))
                }
                v.id == R.id.al_item_chevron_left                   -> {
                    (v as AppCompatImageView).imageTintList = ColorStateList.valueOf(pickThemeColor(v, R.color.baseSemiWhiteDE, R.color.baseSemiBlackDE, nightMode))
                }
                v.id == R.id.chapterTitle                   -> {
                    (v as TextView).setTextColor(pickThemeColor(v, R.color.baseSemiWhiteDE, R.color.baseSemiBlackDE, nightMode))
                }
                // The popup card keeps its fill; only its stroke takes the outline color.
                v.id == R.id.popup_card_view   -> {
                    (v as MaterialCardView).strokeColor = outlineColor
                }
                v.id == R.id.headline
                        ||  v.id == R.id.pagenumber
                        || v.id == R.id.header_subheadline              -> {
                    // Disabled entries get a dimmed text color
                    val disabled = v.getTag(R.id.tag_disabled) as? Boolean
                    // tag_disabled counts only when it is Boolean true. A missing tag, false, or a
                    // tag of another type (which the safe cast turns into null) all get the normal
                    // text color.
                    val textColorRes: Int = if (disabled == true) {
                        if (nightMode) R.color.baseSemiWhite61 else R.color.baseSemiBlack61
                    } else if (nightMode) R.color.baseSemiWhiteDE else R.color.baseSemiBlackDE
                    (v as TextView).setTextColor(ContextCompat.getColor(v.context, textColorRes))
                }
                // Chevrons and overflow icons use pairs of different strength from the headline
                // text, so their tints are chosen separately.
                v.id == R.id.chevron                                    -> {
                    (v as ImageView).imageTintList = ColorStateList.valueOf(pickThemeColor(v, R.color.baseSemiWhite99, R.color.baseSemiBlack61, nightMode))
                }
                v.id == R.id.chevron_up_down                                    -> {
                    (v as ImageView).imageTintList = ColorStateList.valueOf(pickThemeColor(v, R.color.baseSemiWhiteDE, R.color.baseSemiBlackDE, nightMode))
                }
                v.id == R.id.subheadline                                -> {
                    (v as TextView).setTextColor(pickThemeColor(v, R.color.baseSemiWhite8A, R.color.baseSemiBlack8A, nightMode))
                }
                // The TOC section background comes from its own color pair, distinct from the
                // bottom sheet and item container colors.
                v.id == R.id.toc_section_container                                -> {
                    v.setBackgroundColor(pickThemeColor(v, R.color.baseNero1E, R.color.baseGray97White, nightMode))
                }
                // The color resource is shown as the ImageView's image rather than as its
                // background, so the divider fills the image bounds.
                v.id == R.id.divider                                    -> {
                    (v as ImageView).setImageResource(
                        if (nightMode) R.color.baseDavysGrey
                        else R.color.baseMercury
                    )
                }
                v.id == R.id.overflow                                    -> {
                    (v as ImageView).imageTintList = ColorStateList.valueOf(pickThemeColor(v, R.color.baseSemiWhite99, R.color.baseSemiBlack99, nightMode))
                }

                // Read-aloud highlight: any view carrying tag_highlighted lands here unless an
                // earlier branch matched. The tag must be a Boolean. True sets the mode's
                // highlight background; false changes nothing, so an earlier highlight color stays
                // until something else resets it.
                v.getTag(R.id.tag_highlighted) != null                       -> {
                    val selectedReadAloudSentence: Int? = if (v.getTag(R.id.tag_highlighted) as Boolean) {
                        if (nightMode) R.color.baseNero27 else R.color.baseRevell32164White
                    } else null
                    selectedReadAloudSentence?.let {
                        v.setBackgroundColor(
                            ContextCompat.getColor(v.context, it)
                        )
                    }
                }
                // Default case: if it can have a color type, set
                // based on background or foreground type
                else                                                         -> {
                    // A plain ColorDrawable background is recolored. Any other non-null background
                    // is replaced by a flat color, which discards its shape, states or ripple. A
                    // null background stays null, and the status and navigation bar background
                    // views keep any background that is not a ColorDrawable.
                    if (v.background != null && v.background is ColorDrawable) {
                        v.setBackgroundColor(backgroundColor)
                    } else if (v.background != null) {
                        if (v.id != android.R.id.statusBarBackground && v.id != android.R.id.navigationBarBackground)
                            v.setBackgroundColor(backgroundColor)
                    }

/* ================================ */
/* Start of default theming section */
/* ================================ */

                    when {
                        // Handle views to style based on foreground
                        v is AppCompatButton ||
                        v is ImageButton ||
                        v.id == R.id.more ||
                        v.id == R.id.bookmark                                      -> {
                            // Foreground-styled buttons get a ripple whose mask is an inset oval
                            // or rectangle. The ripple color is resolved the same way as for the
                            // history buttons.
                            val accent: Int = ConnectivityChecker.resolveColor(
                                if (nightMode) ContextThemeWrapper(v.context, R.style.Theme_BorrowBoxStandardTheme_Dark)
                                else ContextThemeWrapper(v.context, R.style.Theme_BorrowBoxStandardTheme_Light),
                                android.R.attr.colorControlHighlight)
                            // The top padding is read before the background is replaced, then
                            // applied to all four sides afterwards.
                            val previousPaddingTop = v.paddingTop
                            // Toolbar image buttons are inset by a sixth of their size, other
                            // buttons by a fifteenth. Sizes come from the last layout pass, so
                            // before the first layout every inset is 0 and the mask fills the
                            // view.
                            val horizontalPadding = if (v is ImageButton && v.parent is Toolbar) v.getWidth() / 6 else v.getWidth() / 15
                            val verticalPadding = if (v is ImageButton && v.parent is Toolbar) v.getHeight() / 6 else v.getHeight() / 15
                            val horizontalMargin: Int
                            val verticalMargin: Int
                            // The longer side gets extra inset to bring the mask toward a square.
                            // A 120×60 button outside a toolbar gets paddings 8 and 4, so the
                            // horizontal margin is 8 + 30 = 38 and the vertical margin is 4,
                            // leaving a 44×52 area for the shape.
                            if (v.getWidth() >= v.getHeight()) {
                                horizontalMargin = horizontalPadding + (v.getWidth() - v.getHeight()) / 2
                                verticalMargin = verticalPadding
                            } else {
                                horizontalMargin = horizontalPadding
                                verticalMargin = verticalPadding + (v.getHeight() - v.getWidth()) / 2
                            }
                            // Only settings_advanced gets a rectangular mask; every other button
                            // gets an oval.
                            val circle = v.id != R.id.settings_advanced
                            // The view's current background becomes the ripple's content layer.
                            // Each call wraps whatever background the view has at that moment,
                            // including a ripple from an earlier call.
                            @Suppress("RedundantSamConstructor")
                            val ripple = RippleDrawable(ColorStateList.valueOf(accent), v.getBackground(),
                                InsetDrawable(GradientDrawable().apply {
                                    // A ripple mask only contributes its alpha. Opaque white
                                    // therefore bounds the ripple to the whole shape and never
                                    // shows as a color.
                                    setColor(Color.WHITE)
                                    shape = if (circle) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
                                }, horizontalMargin, verticalMargin, horizontalMargin, verticalMargin))
                            v.background = ripple
                            v.setPadding(previousPaddingTop, previousPaddingTop, previousPaddingTop,
                                previousPaddingTop)
                            // resId serves only as a marker: a nonzero value sends the previous
                            // and next chapter and article buttons to the bottom controller grey
                            // below.
                            val resId: Int = if (v.id == R.id.prev_chapter || v.id == R.id.prev_article ||
                                v.id == R.id.next_chapter || v.id == R.id.next_article) R.color.baseSemiBlack61
                            else 0
                            val secondaryColor: Int = ConnectivityChecker.resolveColor(
                                v.context, R.attr.app_reader_foreground_grey
                            )
                            // Marks the two settings buttons in the same way; they take the grey
                            // foreground attribute.
                            val secondResId: Int = if (v.id == R.id.settings_goto_main || v.id == R.id.settings_advanced) R.color.baseSemiBlackDE else 0
                            // Branch order is navigation grey, then settings grey, then the
                            // reflow-dependent tint, then plain foreground. The safe casts leave
                            // views that are not ImageButtons, such as an AppCompatButton,
                            // untinted here. textViewSwitch must be an AppCompatImageButton, and
                            // it is dimmed unless tag_reflow_available is Boolean true.
                            when {
                                // Chapter and article navigation buttons
                                resId != 0                                   -> {
                                    (v as? ImageButton)?.imageTintList = ColorStateList.valueOf(bottomControllerGrey)
                                }
                                // Settings buttons
                                secondResId != 0                             -> {
                                    (v as? ImageButton)?.imageTintList = ColorStateList.valueOf(secondaryColor)
                                }
                                // Handle this one ImageButton specifically
                                v.id == R.id.textViewSwitch                  -> {
                                    (v as AppCompatImageButton).imageTintList =
                                        ColorStateList.valueOf(
                                            if (v.getTag(R.id.tag_reflow_available) as? Boolean == true)
                                                foregroundColor
                                            else foregroundColorGrey
                                        )
                                }
                                // Just style all other buttons based on foreground
                                else                                         -> {
                                    (v as? ImageButton)?.imageTintList =
                                        ColorStateList.valueOf(foregroundColor)
                                }
                            }
                        }
                        else                                                       -> {
                            // Toolbars get the popup theme for their overflow menus, title and
                            // subtitle colors, and a foreground tint on menu icons, action view
                            // images, and the navigation, overflow and collapse icons.
                            if (v is Toolbar) {
                                // Popup theme
                                @Suppress("ConstantConditionIf")
                                val popupTheme: Int = if (nightMode) R.style.ReaderPopupMenu_Dark else R.style.ReaderPopupMenu
                                (v as Toolbar).popupTheme = popupTheme
                                // Title colors
                                v.setTitleTextColor(foregroundColor)
                                v.setSubtitleTextColor(foregroundColor)
                                // Menu item colors
                                val menu = v.menu
                                (0 until menu.size()).forEach {
                                    // SRC_ATOP keeps each icon's alpha and paints its visible
                                    // pixels in the foreground color. Items without an icon are
                                    // skipped.
                                    val menuItem = menu.getItem(it)
                                    menuItem.icon?.setColorFilter(PorterDuffColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP))
                                    // Action views are walked through the views
                                    // ViewHelpers.wrapView yields for them. Image views get both a
                                    // color filter and a tint list.
                                    menuItem.actionView?.let { actionView: View ->
                                        val children: Sequence<View> = ViewHelpers.wrapView(actionView)
                                        for (c in children) {
                                            if (c is ImageView) {
                                                c.setColorFilter(PorterDuffColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP))
                                                c.imageTintList = ColorStateList.valueOf(foregroundColor)
                                            }
                                            if (c is SearchView.SearchAutoComplete) {
                                                // The hint icon is only reachable through private fields
                                                val searchView = try {
                                                    // Reads the private mSearchView field of the search
                                                    // field. Any failure, such as a missing field or a
                                                    // different type, is reported through
                                                    // AppLog.reportMessage and yields null, so the hint
                                                    // icon step is skipped.
                                                    val privateField =
                                                        c.javaClass.getDeclaredField("mSearchView")
                                                    privateField.isAccessible = true
                                                    privateField.get(c) as SearchView
                                                } catch (e: Exception) {
                                                    AppLog.reportMessage("SearchAutoComplete: $e")
                                                    null
                                                }
                                                searchView?.let { s: SearchView ->
                                                    val mIcon: Drawable? = try {
                                                        // Reads the search view's private mSearchHintIcon
                                                        // field the same way. On failure the icon keeps its
                                                        // colors.
                                                        val privateField =
                                                            s.javaClass.getDeclaredField("mSearchHintIcon")
                                                        privateField.isAccessible = true
                                                        privateField.get(s) as Drawable
                                                    } catch (e: Exception) {
                                                        AppLog.reportMessage("SearchView: $e")
                                                        null
                                                    }
                                                    mIcon?.apply {
                                                        colorFilter = PorterDuffColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP)
                                                        setTintList(ColorStateList.valueOf(foregroundColor))
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Each of these icons may be null, and a null icon is skipped.
                                val nagImg: Drawable? = v.navigationIcon
                                nagImg?.setTintList(ColorStateList.valueOf(foregroundColor))
                                val overImg: Drawable? = v.overflowIcon
                                overImg?.setTintList(ColorStateList.valueOf(foregroundColor))
                                val collapseImg: Drawable? = v.collapseIcon
                                collapseImg?.setTintList(ColorStateList.valueOf(foregroundColor))
                            }
                            // Outline the cards of the theme buttons
                            if (v.id == R.id.theme_group) {
                                // ThemeButton views themselves are on the ignore list, so
                                // outlining their cards from the group is the only way their
                                // stroke follows the mode.
                                ViewHelpers.wrapView(v).forEach {
                                    (it as? ThemeButton)?.cardView?.strokeColor = foregroundColor
                                }
                            }
                            // The inner background view goes through the same branch checks by a
                            // recursive call, which resolves the palette again from that view's
                            // context. Exceptions are printed and swallowed, so the remaining
                            // views are still themed.
                            if (v is ReaderPageProgressContainer) {
                                try {
                                    applyReaderTheme(v.progressBackgroundView)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // The inner text is themed recursively, the foreground container is
                            // tinted with the background color, and invalidate requests a redraw.
                            if (v is ReaderCoverProgressContainer) {
                                try {
                                    applyReaderTheme(v.foregroundText)
                                    v.foregroundContainer.setBackgroundTintList(ColorStateList.valueOf(backgroundColor))
                                    v.invalidate()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Runs after the background handling above. Any TextView in this
                            // branch gets the foreground color, which the page number rule below
                            // may replace.
                            if (v is TextView) {
                                v.setTextColor(foregroundColor)
                            }
                            if (v is EditText) {
                                v.setTextColor(foregroundColor)
                            }
                            // The white-label tab layout gets its unselected text color, no
                            // elevation and the reader background, after which updateColors is
                            // called. A plain TabLayout uses the accent for selected text, the
                            // indicator and icons.
                            if (v is TabLayout) {
                                if (v is WhiteLabelTabLayout) {
                                    v.textColorUnselected = foregroundColor
                                    v.elevation = 0f
                                    v.updateColors(false)
                                    v.setBackgroundColor(backgroundColor)
                                } else {
                                    val accent: Int = ConnectivityChecker.resolveColor(v.context, R.attr.app_reader_accent)
                                    v.setTabTextColors(foregroundColor, accent)
                                    v.setSelectedTabIndicatorColor(accent)
                                    v.tabIconTint = ColorStateList.valueOf(accent)
                                }
                            }
                            // Tab dividers take their color from a fixed resource pair instead of
                            // the resolved palette.
                            if (v.id == R.id.tab_divider_top || v.id == R.id.tab_divider_bottom) {
                                v.setBackgroundColor(
                                    ContextCompat.getColor(
                                        v.context,
                                        if (nightMode) R.color.baseSemiWhite55 else R.color.baseSemiBlack1E
                                    )
                                )
                            }
                            if (v.id == R.id.pageView
                                    || v.id == R.id.pageViewRight
                                    || v.id == R.id.book_title) {
                                // The foreground with alpha 138 out of 255, about 54% opaque. It
                                // is set after the plain foreground color above, so these labels
                                // end up dimmed.
                                val foreground: Int = ColorUtils.setAlphaComponent(foregroundColor, 138)
                                (v as? TextView)?.setTextColor(foreground)
                            }
                        }
                    }

/* ================================ */
/* End of default theming section   */
/* ================================ */
                }
            }
        }
    }

    /**
     * When isDarkMode is true, the color of lightColorRes is returned; otherwise the color of
     * darkColorRes. Callers in this object pass the night color as lightColorRes.
     */
    @JvmStatic
    @ColorInt
    fun pickThemeColor(view: View, @ColorRes lightColorRes: Int, @ColorRes darkColorRes: Int, isDarkMode: Boolean): Int {
        return ContextCompat.getColor(view.context, if (isDarkMode) lightColorRes else darkColorRes)
    }
}
