/*
 * Lists the four outcomes a platform delegate's alert can report.
 */
package com.pspdfkit.internal.document.javascript

/** JavaScript `app.alert()` result. */
internal enum class JsAlertResult {
    OK,

    CANCEL,

    NO,

    YES
}
