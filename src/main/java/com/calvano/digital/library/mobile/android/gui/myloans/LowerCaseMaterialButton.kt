/*
 * A MaterialButton with all-caps turned off so labels show as written; open so other buttons can
 * extend it.
 */
package com.calvano.digital.library.mobile.android.gui.myloans

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

open class LowerCaseMaterialButton : MaterialButton {
    /**
     * Delegates to the two-argument constructor so the all-caps setting applies either way.
     */
    constructor (context: Context) : this(context, null)
    constructor (context: Context, attrs: AttributeSet?) : super(context,
        attrs) {
        setSupportAllCaps(false)
    }
}
