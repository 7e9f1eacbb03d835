/*
 * A TabLayout whose indicator and label colors come from theme attributes or, when the reader is
 * unavailable, from the app config's toolbar customization. Property initializers resolve the
 * theme colors before each constructor body registers a WhiteLabelTabListener and calls
 * updateColors(null). updateColors sets the background and indicator but not the labels, which
 * updateTabTextColor colors one at a time and refreshTabColors recolors from each tab's selection
 * state.
 */
package com.calvano.digital.library.mobile.android.gui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import com.bravato.BorrowBoxLibrary.R
import com.google.android.material.tabs.TabLayout
import app.config3.AppConfig
import app.geofence.ViewHelpers
import app.startup2.ConnectivityChecker.resolveColor as resolveAttrColor
import com.calvano.digital.library.mobile.android.BorrowBoxApplication

class WhiteLabelTabLayout : TabLayout {
  companion object {
    const val DEFAULT_STATE: Int = 0
  }

  /**
   * Lazy, yet read during construction because updateColors(null) consults readerAvailable.
   */
  val appConfig: AppConfig by lazy { BorrowBoxApplication.getAppConfig() }
  var targetForegroundColor: Int =
    resolveAttrColor(context, R.attr.app_navigation_selected)
  var targetBackgroundColor = resolveAttrColor(context, R.attr.app_navigation_background)
  var textColorUnselected = resolveAttrColor(context, R.attr.app_navigation_unselected)

  constructor(context: Context) : super(context) {
    addOnTabSelectedListener(WhiteLabelTabListener(this))
    updateColors(null)
  }

  constructor(context: Context, attrs: AttributeSet) :
    super(context, attrs) {
    addOnTabSelectedListener(WhiteLabelTabListener(this))
    updateColors(null)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
    super(context, attrs, defStyleAttr) {
    addOnTabSelectedListener(WhiteLabelTabListener(this))
    updateColors(null)
  }

  fun updateTabTextColor(position: Int, selected: Boolean) {
    val tab = getTabAt(position)
    // Custom tab views are expected to hold an item_text TextView; if neither lookup finds a
    // TextView the call does nothing.
    val item_text = tab?.customView?.findViewById<TextView>(R.id.item_text)
    // Fall back to the first TextView inside the default tab view
    val textView =
      item_text
        ?: getTabAt(position)?.view?.let { ViewHelpers.wrapView(it) }?.firstOrNull { it is TextView }
          as TextView?
    if (textView != null) {
      if (selected) {
        textView.setTextColor(targetForegroundColor)
      } else {
        textView.setTextColor(textColorUnselected)
      }
    }
  }

  fun updateColors(useDefaultTheme: Boolean?) {
    // A null argument defers to the config, where readerAvailable false picks the customized
    // branch. Example: a TOOLBAR background that is present becomes the foreground, while a
    // missing element or background keeps the current foreground.
    if (useDefaultTheme ?: !appConfig.readerAvailable) {
      this.targetForegroundColor =
        appConfig.getCustomizedElement(StyleDefinition.TOOLBAR)?.background
          ?: this.targetForegroundColor
    } else {
      this.targetForegroundColor = resolveAttrColor(context, R.attr.app_navigation_selected)
    }
    this.setBackgroundColor(this.targetBackgroundColor)
    this.setSelectedTabIndicatorColor(this.targetForegroundColor)
  }

  /**
   * Run after updateColors so that labels pick up a changed foreground.
   */
  fun refreshTabColors() {
    for (i in 0 until tabCount) {
      getTabAt(i)?.let { updateTabTextColor(i, it.isSelected) }
    }
  }
}
