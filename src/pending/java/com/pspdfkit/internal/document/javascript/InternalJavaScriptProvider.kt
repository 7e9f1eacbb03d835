/*
 * Extends the public JavaScript provider and document script executor with sender-aware script
 * runs, initialization, delegate registration and a silent mode switch.
 */
package com.pspdfkit.internal.document.javascript

import com.pspdfkit.annotations.actions.ActionSender
import com.pspdfkit.javascript.JavaScriptProvider

/** Internal API of the JavaScript provider. */
internal interface InternalJavaScriptProvider :
    JavaScriptProvider, DocumentJavaScriptExecutor {

    fun executeScript(script: String, sender: ActionSender): Boolean

    fun ensureJavaScriptInitialized(): Boolean

    val documentLevelScripts: List<String>

    /**
     * Each JsPlatformDelegate method has a default returning null or false, so a delegate may
     * override only some.
     */
    fun addJsPlatformDelegate(delegate: JsPlatformDelegate)

    fun removeJsPlatformDelegate(delegate: JsPlatformDelegate)

    fun removeAllJsPlatformDelegates()

    fun setJavaScriptSilentModeEnabled(enabled: Boolean)
}
