/*
 * Pairs a keystroke value with an error message, destructurable as (value, error).
 */
package com.pspdfkit.internal.forms

internal class KeystrokeEventResult(val value: String?, val error: String?) {
    operator fun component1(): String? = value

    operator fun component2(): String? = error
}
