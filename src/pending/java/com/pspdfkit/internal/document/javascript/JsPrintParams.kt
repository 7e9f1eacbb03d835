package com.pspdfkit.internal.document.javascript

import com.pspdfkit.datastructures.Range
import com.pspdfkit.document.printing.PrintOptions

/** Parameters which will be passed to print actions in a PDF document. */
internal class JsPrintParams(
    val printRange: Range = Range(0, Int.MAX_VALUE),
    val uiEnabled: Boolean = true,
    val printAnnotations: Boolean = true
) {

    /** @return [PrintOptions] based on contents of this [JsPrintParams]. */
    val printOptions: PrintOptions
        get() = PrintOptions(printAnnotations, listOf(printRange))
}
