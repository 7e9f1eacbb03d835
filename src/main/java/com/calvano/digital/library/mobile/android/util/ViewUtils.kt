/*
 * Holds static view helpers callable from Java, including a gravity converter for older API levels
 * and a process-wide density value shared by any caller.
 */
package com.calvano.digital.library.mobile.android.util

import android.os.Build
import android.view.Gravity

class ViewUtils {

    companion object {

        // Maps relative START/END gravity to absolute LEFT/RIGHT on API 21 and below
        @JvmStatic
        fun getSafeGravity(horizontalGravity: Int): Int {
            var horizontalGravity = horizontalGravity
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                // Only exact START or END values are swapped; a value combined with vertical flags
                // passes through unchanged.
                when (horizontalGravity) {
                    Gravity.END -> horizontalGravity = Gravity.RIGHT
                    Gravity.START -> horizontalGravity = Gravity.LEFT
                }
            }
            return horizontalGravity
        }

        /**
         * Stays 0 until some caller assigns it.
         */
        var density: Float = 0f
    }
}
