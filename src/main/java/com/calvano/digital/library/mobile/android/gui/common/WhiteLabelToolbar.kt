/*
 * A Toolbar marked as an accessibility heading with the theme navigation background, which tints
 * its navigation, overflow and menu item icons on every draw. The tint is the theme's
 * selected-navigation color, replaced by the config's toolbar customization background when the
 * reader is unavailable. Overflow and menu icons are tinted only when the hosting activity is not
 * BorrowBoxMainActivity, while the navigation icon is tinted in any activity.
 */
package com.calvano.digital.library.mobile.android.gui.common

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import com.bravato.BorrowBoxLibrary.R
import app.config3.AppConfig
import app.geofence.getActivity
import com.calvano.digital.library.mobile.android.BorrowBoxApplication
import app.startup2.ConnectivityChecker.resolveColor as resolveAttrColor

class WhiteLabelToolbar : Toolbar {

  /**
   * Lazy and first read in onDraw, so the config is fetched on the first draw.
   */
  val appConfig: AppConfig by lazy { BorrowBoxApplication.getAppConfig() }

  constructor(context: Context) : super(context) {
    ViewCompat.setAccessibilityHeading(this, true)
    this.context?.let {
      this.setBackgroundColor(resolveAttrColor(it, R.attr.app_navigation_background))
    }
  }

  /**
   * The color is resolved again on each draw, so config or theme changes and icons replaced later
   * are tinted without further calls.
   */
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    if (navigationIcon != null && context != null) {
      var color = resolveAttrColor(context, R.attr.app_navigation_selected)

      // Example: with readerAvailable false, a TOOLBAR background replaces the theme color, while
      // a missing element or background keeps the theme color.
      if (!appConfig.readerAvailable) {
        color = appConfig.getCustomizedElement(StyleDefinition.TOOLBAR)?.background ?: color
      }

      navigationIcon?.let { DrawableCompat.setTint(it, color) }
    }

    if (overflowIcon != null && context.getActivity() !is BorrowBoxMainActivity) {
      if (context != null) {
        var color = resolveAttrColor(context, R.attr.app_navigation_selected)

        if (!appConfig.readerAvailable) {
          color = appConfig.getCustomizedElement(StyleDefinition.TOOLBAR)?.background ?: color
        }
        overflowIcon?.let { DrawableCompat.setTint(it, color) }
      }
    }

    if (menu != null) {
      for (position in 0 until menu.size()) {
        val menuItem = menu.getItem(position)
        // The activity test gives the same result for every item, so either all item icons are
        // tinted or none are.
        if (context.getActivity() !is BorrowBoxMainActivity) {
          if (context != null) {
            var color = resolveAttrColor(context, R.attr.app_navigation_selected)

            if (!appConfig.readerAvailable) {
              color = appConfig.getCustomizedElement(StyleDefinition.TOOLBAR)?.background ?: color
            }

            menuItem.icon?.let { DrawableCompat.setTint(it, color) }
          }
        }
      }
    }
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    ViewCompat.setAccessibilityHeading(this, true)
    this.context?.let {
      this.setBackgroundColor(resolveAttrColor(it, R.attr.app_navigation_background))
    }
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    ViewCompat.setAccessibilityHeading(this, true)
    this.context?.let {
      this.setBackgroundColor(resolveAttrColor(it, R.attr.app_navigation_background))
    }
  }
}
