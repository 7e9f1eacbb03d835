/*
 * Seek bar that reports its progress to an extra listener after every key press it receives. The
 * listener is optional and set once through setDPadChangeListener; until then key handling is
 * unchanged.
 */
package com.calvano.digital.library.mobile.android.readium2.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatSeekBar
import app.navigation3.SeekBarProgressListener

open class DPadSeekbar : AppCompatSeekBar {

    private var dPadChangeListener: SeekBarProgressListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Final so subclasses cannot skip the callback.
     */
    final override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val result = super.onKeyDown(keyCode, event)
        // Fires after the base handling, so it sees the updated progress, and it fires even when
        // the key did not change the value.
        dPadChangeListener?.onProgressChanged2(this, this.progress)

        return result
    }

    fun setDPadChangeListener(dPadListener: SeekBarProgressListener) {
        dPadChangeListener = dPadListener
    }
}
