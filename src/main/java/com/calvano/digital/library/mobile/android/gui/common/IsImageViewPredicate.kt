/*
 * Predicate that accepts a view only when it is an ImageView.
 */
package com.calvano.digital.library.mobile.android.gui.common

import android.view.View
import android.widget.ImageView

internal val IsImageViewPredicate: (View) -> Boolean = { it is ImageView }
