/*
 * Gives a collapsing toolbar a background from a theme colour and can tint the close button of a
 * SearchView that is a direct child. The two constructors that take attributes read the tinting
 * flag from the styled attributes. After inflation, onFinishInflate picks the tint from the
 * configuration or the theme and applies it to the first SearchView among the children.
 */
package com.calvano.digital.library.mobile.android.gui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import app.config3.AppConfig
import app.startup2.ConnectivityChecker.resolveColor
import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import com.bravato.BorrowBoxLibrary.AttrIds
import com.bravato.BorrowBoxLibrary.R
import com.google.android.material.appbar.CollapsingToolbarLayout

class WhiteLabelCollapsingToolbar : CollapsingToolbarLayout {

    val appConfig: AppConfig by lazy { com.calvano.digital.library.mobile.android.BorrowBoxApplication.getAppConfig() }

    /**
     * Stays false for a toolbar built with only a context, so only toolbars built with attributes
     * can tint.
     */
    private var tintSearchClose = false

    constructor(context: Context) : super(context) {
        context?.let { context -> setBackgroundColor(resolveColor(context, R.attr.app_navigation_background)) }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Index 0 of the styled attributes holds the flag, and the array is recycled as soon as
        // the flag is read.
        context.obtainStyledAttributes(attrs, AttrIds.whiteLabelCollapsingToolbar).apply {
            tintSearchClose = getBoolean(0, false)
            recycle()
        }
        context?.let { context -> setBackgroundColor(resolveColor(context, R.attr.app_navigation_background)) }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context,
                                                                                  attrs,
                                                                                  defStyleAttr) {
        context.obtainStyledAttributes(attrs, AttrIds.whiteLabelCollapsingToolbar).apply {
            tintSearchClose =
                getBoolean(0, false)
            recycle()
        }
        context?.let { context -> setBackgroundColor(resolveColor(context, R.attr.app_navigation_background)) }
    }

    /**
     * Runs once the children from XML have been added, so the SearchView can be found here but not
     * in a constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (tintSearchClose) {
            context?.let { context ->
                val selected = resolveColor(context, R.attr.app_navigation_selected)
                // When readerAvailable is true the theme colour is used directly. Otherwise the
                // configured toolbar background is used, falling back to that same theme colour.
                val theSelection = if (appConfig.readerAvailable) {
                    selected
                } else {
                    appConfig.getCustomizedElement(StyleDefinition.TOOLBAR)?.let {
                        it.background
                    } ?: selected
                }
                (0 until childCount)
                    .mapNotNull { index -> getChildAt(index) as? SearchView }
                    .firstOrNull()
                    ?.let { searchView ->
                        try {
                            (searchView.findViewById<ImageView>(com.pspdfkit.R.id.search_close_btn)).run {
                                setColorFilter(theSelection)
                            }
                        } catch (e: Exception) {
                            // Close button missing or not an ImageView: leave it untinted
                        }
                    }
            }
        }
    }
}
