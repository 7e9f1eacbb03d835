/*
 * Ignores requests to become pressed while its parent view is pressed, so pressing a surrounding
 * row doesn't also show this button pressed. Releases always pass through.
 */
package com.calvano.digital.library.mobile.android.gui.myloans

import android.content.Context
import android.util.AttributeSet
import android.view.View

class DontPressWithParentButton : LowerCaseMaterialButton {
    constructor (context: Context) : this(context, null)
    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setPressed(pressed: Boolean) {
        if (pressed && parent is View && (parent as View).isPressed) {
            return
        }
        super.setPressed(pressed)
    }
}
