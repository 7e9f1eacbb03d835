package com.pspdfkit.internal.document.javascript

/**
 * JavaScript platform delegate that relies on the default implementations of all [JsPlatformDelegate] callbacks.
 */
internal open class SimpleJsPlatformDelegate : JsPlatformDelegate
