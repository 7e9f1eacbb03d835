/*
 * Makes a MaterialButton with pill-shaped ends by setting the corner radius to half the view's
 * height, in a task posted from the constructor.
 */
package com.calvano.digital.library.mobile.android.gui.common

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

class PillMaterialButton : MaterialButton {

    companion object{
        val DEFAULT_VALUE = 0
    }

    /**
     * Delegates with null attributes so that buttons built in code get the same rounding.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // rounds the ends fully once the height is known
        post { cornerRadius = height / 2 }
    }
}
