/*
 * Switches debug drawing on or off for the content editing mode handler and element spans together
 * with one call.
 */
package com.pspdfkit.internal.contentediting.debug

import com.pspdfkit.internal.views.contentediting.ContentEditingElementSpan
import com.pspdfkit.internal.views.page.handler.ContentEditingModeHandler

object ContentEditingDebugHelper {

    fun enableDebugDraw(enabled: Boolean) {
        ContentEditingModeHandler.enableDebugDraw(enabled)
        ContentEditingElementSpan.enableDebugDraw(enabled)
    }
}
